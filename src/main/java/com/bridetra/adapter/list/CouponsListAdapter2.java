/*
 * Coupon list for the coupons screen and for choosing a coupon at checkout: each row shows the
 * amount formatted by coupon type, the agent name, a start-to-end date range and a status that
 * also picks the row background. The adapter sets no click listeners of its own, and every field
 * is rebound on each getView so recycled rows carry nothing over.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.CouponsListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 我的优惠券列表适配器（也用于下单时选择优惠券）
 */
public class CouponsListAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CouponsListBean> mDataList;

	public CouponsListAdapter2(Context context, List<CouponsListBean> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_coupons_list_adapter2, parent, false);
			// Only the background of this view is changed, so it is kept as a plain View.
			holder.llBg = convertView.findViewById(R.id.ll_coupons_limit);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
			holder.tvAgentName = (TextView) convertView.findViewById(R.id.tv_coupon_agentname);
			holder.tvUseDate = (TextView) convertView.findViewById(R.id.tv_use_date);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_coupon_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponsListBean bean = mDataList.get(position);
		// Type 2 shows the amount as a discount rate, e.g. 8 gives "8折"; every other type shows
		// money, e.g. 20 gives "¥20".
		if (bean.getType() == 2) {
			holder.tvMoney.setText(bean.getAmount() + "折");
		} else {
			holder.tvMoney.setText("¥" + bean.getAmount());
		}
		holder.tvAgentName.setText(StringUtils.isEmptyInit(bean.getAgentName()));
		holder.tvUseDate.setText(StringUtils.isEmptyInit(bean.getStartTime()) + " - " + StringUtils.isEmptyInit(bean.getEndTime()));

		// Used is checked before expired, so a coupon flagged as both shows as used; used and
		// expired share the bg_coupons_getted background, and only unused coupons get the yellow
		// one.
		if (bean.getIsUsed() == 1) {
			holder.tvStatus.setText("已使用");
			holder.llBg.setBackgroundResource(R.drawable.bg_coupons_getted);
		} else if (bean.getIsExpired() == 1) {
			holder.tvStatus.setText("已过期");
			holder.llBg.setBackgroundResource(R.drawable.bg_coupons_getted);
		} else {
			holder.tvStatus.setText("未使用");
			holder.llBg.setBackgroundResource(R.drawable.bg_l_coupons_yellow);
		}
		return convertView;
	}

	static class ViewHolder {
		View llBg;
		TextView tvMoney;
		TextView tvAgentName;
		TextView tvUseDate;
		TextView tvStatus;
	}
}
