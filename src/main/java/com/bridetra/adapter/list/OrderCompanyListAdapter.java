/*
 * Lists one row per seller with the company name and a pay button. Tapping the button passes that
 * row's seller id to the OnPayClickListener set through setOnPayClickListener. A null data list
 * counts as zero rows.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.OrderCompanyBean;

import java.util.List;

/**
 * 购物车 按商家分别结算的公司列表适配器
 */
public class OrderCompanyListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderCompanyBean> mDatas;
	private OnPayClickListener mOnPayClickListener;

	public interface OnPayClickListener {
		/** 结算该商家的商品 */
		void companyPay(String sellerId);
	}

	public OrderCompanyListAdapter(Context context, List<OrderCompanyBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public void setOnPayClickListener(OnPayClickListener listener) {
		mOnPayClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_company_list_adapter, parent, false);
		}
		// Declared final so the click listener below captures the bean this row shows now.
		final OrderCompanyBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_company_name)).setText(bean.getCompanyName());
		// A new listener is attached on every bind and replaces the one from the row's previous
		// position, so a recycled row pays for the seller it currently shows.
		convertView.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener has been set.
				if (mOnPayClickListener != null) {
					mOnPayClickListener.companyPay(bean.getSellerId());
				}
			}
		});
		return convertView;
	}
}
