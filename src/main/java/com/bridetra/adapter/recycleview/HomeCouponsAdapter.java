/*
 * Binds a list of LCouponListBean coupons to RecyclerView rows inflated from item_home_coupons,
 * showing the coupon value, a spending threshold and two action buttons. Each button carries its
 * row's bean and position in view tags set at bind time, so the click handlers read the current
 * row's data from the clicked view. Clicks go to an optional OnCouponListener registered with
 * setOnCouponListener; while none is set, clicks do nothing.
 */
package com.bridetra.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.coupons.LCouponListBean;

import java.util.List;

public class HomeCouponsAdapter extends RecyclerView.Adapter<HomeCouponsAdapter.MyViewHolder> {
    private Context mContext;
    private List<LCouponListBean> mDatas;
    /**
     * Null until setOnCouponListener is called; the handlers check it on each click, so it can be
     * set after rows are bound.
     */
    private OnCouponListener mListener;


    public HomeCouponsAdapter(Context context, List<LCouponListBean> isLingQuBeanList) {
        this.mContext = context;
        this.mDatas = isLingQuBeanList;
    }

    public void setOnCouponListener(OnCouponListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LCouponListBean bean = mDatas.get(position);

        int couponType = bean.getType();
        // Both suffix views are hidden first because holders are recycled; without this a row
        // could keep a suffix left visible by an earlier coupon of the other type.
        holder.tv_coupon_zhe.setVisibility(View.GONE);
        holder.tv_coupon_unit.setVisibility(View.GONE);
        // Type 1 shows the unit suffix, and any other type, 0 included, shows the zhe suffix; the
        // value text is set the same way in both branches.
        if (couponType == 1) {
            holder.tv_coupon_value.setText(bean.getDiscount());
            holder.tv_coupon_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coupon_value.setText(bean.getDiscount());
            holder.tv_coupon_zhe.setVisibility(View.VISIBLE);
        }

        // For example a use_amount of 100 renders as 满100元可用.
        holder.tv_coupon_target.setText("满" + bean.getUse_amount() + "元可用");

        // The tags are rewritten on every bind so a reused button always refers to the bean and
        // position it now shows.
        holder.tv_get_coupons.setTag(R.id.tag_coupons_current_bean, bean);
        holder.tv_get_coupons.setTag(R.id.tag_coupons_current_position, position);

        holder.tv_use_coupons.setTag(R.id.tag_coupons_current_bean, bean);
        holder.tv_use_coupons.setTag(R.id.tag_coupons_current_position, position);

        final int get_count = bean.getGet_count();
        int limit_count = bean.getLimit_count();
        // A limit_count of 0 leaves the get button enabled whatever get_count is; otherwise it
        // stays enabled only while get_count is below the limit, so 2 of 3 is enabled and 3 of 3
        // is disabled with the is_yilingqu text.
        if (limit_count == 0) {
            holder.tv_get_coupons.setEnabled(true);
            holder.tv_get_coupons.setText(R.string.is_lingqu);
        } else {
            if (get_count < limit_count) {
                holder.tv_get_coupons.setEnabled(true);
                holder.tv_get_coupons.setText(R.string.is_lingqu);
            } else {
                holder.tv_get_coupons.setEnabled(false);
                holder.tv_get_coupons.setText(R.string.is_yilingqu);
            }
        }

        // A new listener is made on each bind, but it reads the bean and position from the view's
        // tags, so it stays correct after the holder is reused.
        holder.tv_get_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LCouponListBean getTag = (LCouponListBean) v.getTag(R.id.tag_coupons_current_bean);
                int getTagPosition = (int) v.getTag(R.id.tag_coupons_current_position);
                if (getTag != null) {
                    if (mListener != null) {
                        mListener.onCouponsGet(getTag, getTagPosition);
                    }
                }
            }
        });

        holder.tv_use_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LCouponListBean useTag = (LCouponListBean) view.getTag(R.id.tag_coupons_current_bean);
                int useTagPosition = (int) view.getTag(R.id.tag_coupons_current_position);
                if (useTag != null) {
                    if (mListener != null) {
                        mListener.useCouponsNow(useTag);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts straight from the list given to the constructor; the adapter keeps that same
        // list, not a copy, so changes made to it show after a RecyclerView notify call.
        return mDatas.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text,
     * visibility, tags and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_coupon_value;
        TextView tv_coupon_target;
        TextView tv_get_coupons;
        TextView tv_use_coupons;
        TextView tv_coupon_unit;
        TextView tv_coupon_zhe;
        View view_blur;

        public MyViewHolder(View holderView) {
            super(holderView);
            this.tv_coupon_value = (TextView) holderView.findViewById(R.id.tv_coupon_value);
            this.tv_coupon_target = (TextView) holderView.findViewById(R.id.tv_coupon_target);
            this.tv_get_coupons = (TextView) holderView.findViewById(R.id.tv_get_coupons);
            this.tv_use_coupons = (TextView) holderView.findViewById(R.id.tv_use_coupons);

            this.tv_coupon_unit = (TextView) holderView.findViewById(R.id.tv_coupon_unit);
            this.tv_coupon_zhe = (TextView) holderView.findViewById(R.id.tv_coupon_zhe);
            view_blur = holderView.findViewById(R.id.view_blur);
        }
    }

    /**
     * Callbacks for the two row buttons: onCouponsGet receives the bean and its adapter position,
     * useCouponsNow receives only the bean.
     */
    public static interface OnCouponListener {
        void onCouponsGet(LCouponListBean currentBean, int position);

        void useCouponsNow(LCouponListBean currentBean);
    }
}
