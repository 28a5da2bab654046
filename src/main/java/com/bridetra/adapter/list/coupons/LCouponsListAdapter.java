/*
 * Binds a list of coupon beans to list rows, each showing the discount amount, the spending
 * threshold, a scope label, a validity date range and a claim button. getView inflates a row only
 * once, keeps its child views in a ViewHolder stored as the row's tag, and rebinds every shown
 * field on each call, so a recycled row keeps no stale state. Tapping an enabled claim button
 * hands that row's bean and position to the listener registered through setListener. With no
 * listener set, the tap does nothing.
 */
package com.bridetra.adapter.list.coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.coupons.LCouponListBean;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;

import java.util.List;

public class LCouponsListAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * Backing rows, kept as the reference passed to the constructor; getCount treats null as an
     * empty list.
     */
    private List<LCouponListBean> mDataList;

    /**
     * Receives claim taps; it stays null until setListener is called, and taps are ignored while
     * it is null.
     */
    private LCouponsGetListener mListener;

    public LCouponsListAdapter(Context mContext , List<LCouponListBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget draws nothing instead of failing on size().
        if(mDataList == null){
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift whenever items are added to or removed from
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LCouponListBean currentBean = (LCouponListBean) mDataList.get(position);
        // Child views are looked up only for a newly inflated row; a recycled convertView brings
        // its ViewHolder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_l_coupons_list, null);
            holder.tvCouponMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.tvCouponMoneyTip = (TextView) convertView.findViewById(R.id.tv_coupon_money_tip);
            holder.tvCouponLimit = (TextView) convertView.findViewById(R.id.tv_coupon_limit);
            holder.tvCouponAgentName = (TextView) convertView.findViewById(R.id.tv_coupon_agentname);
            holder.tvCouponUseDate = (TextView) convertView.findViewById(R.id.tv_use_date);
            holder.ivUseStatus = (ImageView) convertView.findViewById(R.id.iv_use_status);
            holder.llCouponLimit = (LinearLayout) convertView.findViewById(R.id.ll_coupons_limit);
            holder.tvCouponSaleUnit = (TextView) convertView.findViewById(R.id.tv_coupon_money_unit);
            holder.tvGetCoupons = (TextView) convertView.findViewById(R.id.tv_get_coupons);
            holder.tvCouponsEntityType = (TextView) convertView.findViewById(R.id.tv_coupon_entity_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are reset to the default state first, because a recycled row may still show
        // the type 2 layout, where the tip is hidden and the unit is shown.
        holder.tvCouponMoneyTip.setVisibility(View.VISIBLE);
        holder.tvCouponSaleUnit.setVisibility(View.GONE);

        // Builds the threshold line: use_amount 100 gives "满100元", then "可用" is added for type 2
        // and "可减" for any other type.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("满");
        mBuffer.append(currentBean.getUse_amount());
        mBuffer.append("元");
        if(currentBean.getType() == 2){
            mBuffer.append("可用");
            holder.tvCouponMoney.setText(currentBean.getDiscount());
            holder.tvCouponSaleUnit.setVisibility(View.VISIBLE);
            holder.tvCouponMoneyTip.setVisibility(View.GONE);
        }else{
            mBuffer.append("可减");
            holder.tvCouponMoney.setText(currentBean.getDiscount());
        }
        holder.tvCouponLimit.setText(mBuffer.toString());
        // entity_type 1 gets the yellow theme and the all-goods label; every other value gets the
        // blue theme and the partial label.
        if(currentBean.getEntity_type() == 1){
            holder.tvCouponsEntityType.setText("全部商品可用");
            holder.llCouponLimit.setBackgroundResource(R.drawable.bg_l_coupons_yellow);
            holder.tvGetCoupons.setBackgroundResource(R.drawable.bg_coupons_get_yellow);
        }else{
            holder.tvCouponsEntityType.setText("部分商品可用");
            holder.llCouponLimit.setBackgroundResource(R.drawable.bg_l_coupons_blue);
            holder.tvGetCoupons.setBackgroundResource(R.drawable.bg_coupons_get_blue);
        }
        holder.tvCouponAgentName.setText(StringUtils.isEmptyInit(currentBean.getTitle()));
        String startString = currentBean.getStart_at();
        String endString = currentBean.getEnd_at();

        // A value that contains a dash is taken as an already formatted date; any other value is
        // parsed as a long and formatted by Utils.transferLongToYyMmSs, so non-numeric text
        // without a dash makes Long.parseLong throw NumberFormatException.
        if(!StringUtils.isEmpty(startString) && !startString.contains("-")){
            startString = Utils.transferLongToYyMmSs(Long.parseLong(startString));
        }

        if(!StringUtils.isEmpty(endString) && !endString.contains("-")){
            endString = Utils.transferLongToYyMmSs(Long.parseLong(endString));
        }

        holder.tvCouponUseDate.setText(StringUtils.isEmptyInit(startString) + " - " + StringUtils.isEmptyInit(endString));

        int getCount = currentBean.getGet_count();
        int totalCount = currentBean.getLimit_count();
        // The button stays claimable when limit_count is 0 or get_count is below it. With a limit
        // of 3 and 2 taken, it is claimable; with 3 of 3 taken, it switches to the grey, disabled
        // "已领取" state.
        if(totalCount == 0 || (getCount < totalCount)){
            holder.tvGetCoupons.setBackgroundResource(R.drawable.bg_coupons_get_blue);
            holder.tvGetCoupons.setText("点击领取");
            holder.tvGetCoupons.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvGetCoupons.setEnabled(true);
        }else{
            holder.tvGetCoupons.setBackgroundResource(R.drawable.bg_coupons_getted);
            holder.tvGetCoupons.setText("已领取");
            holder.tvGetCoupons.setTextColor(mContext.getResources().getColor(R.color.gray_88));
            holder.tvGetCoupons.setEnabled(false);
        }

        // Position and bean are stored on the button as keyed tags, and the click handler reads
        // them when the tap happens. A recycled row therefore reports the row it currently shows.
        holder.tvGetCoupons.setTag(R.id.tag_coupons_current_position , position);
        holder.tvGetCoupons.setTag(R.id.tag_coupons_current_bean , currentBean);
        holder.tvGetCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LCouponListBean currentBean = (LCouponListBean) v.getTag(R.id.tag_coupons_current_bean);
                int currentPosition = (Integer) v.getTag(R.id.tag_coupons_current_position);
                // A missing bean tag or an unset listener makes the tap a no-op.
                if(currentBean != null && mListener != null){
                    mListener.onCouponsGet(currentBean , currentPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView tvCouponMoney;
        TextView tvCouponMoneyTip;
        TextView tvCouponLimit;
        TextView tvCouponAgentName;
        TextView tvCouponUseDate;
        ImageView ivUseStatus;
        LinearLayout llCouponLimit;
        TextView tvCouponSaleUnit;
        TextView tvGetCoupons;
        TextView tvCouponsEntityType;
    }

    /**
     * Callback for claim taps, given the tapped bean and its position in the list.
     */
    public interface LCouponsGetListener{
        void onCouponsGet(LCouponListBean currentBean , int position);
    }

    public void setListener(LCouponsGetListener listener){
        this.mListener = listener;
    }
}
