/*
 * Lists the gifts, coupons and points an order earns from its promotions in a dialog that is full
 * width and three fifths of the screen height. initView sets up the row container and the close
 * icon, and setPromotionList relies on that container being set. setPromotionList clears the
 * container and inflates one row per gift for each promotion whose gift flag is not 0. Coupon and
 * point texts are gathered across all those promotions and added last as two plain text views, and
 * the inflater made in the constructor is reused for every row.
 */
package com.bridetra.view.promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.promotions.OrderPromotionBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.BaseDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 订单确认界面--订单详情里的促销活动
 */

public class OrderDetailPromotionDialog extends BaseDialog implements View.OnClickListener {

    private LayoutInflater mInflater;
    private LinearLayout mLlPromotion;
    private ImageView mIvClose;

    public OrderDetailPromotionDialog(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dlg_order_detail_promotions);
        int screenHeight = BaseUtils.getScreenHeight(mContext);
        Window window = getWindow();
        // Same integer division as the goods dialog: 2400 / 5 * 3 = 1440 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 5 * 3);
        mLlPromotion = (LinearLayout) findViewById(R.id.ll_promotions);
        mIvClose = (ImageView) findViewById(R.id.iv_close_dlg);
        mIvClose.setOnClickListener(this);
    }

    /**
     * setdata
     */
    public void setPromotionList(List<OrderPromotionBean> promotionList) {
        // An empty list returns before the clear below, so rows from an earlier call stay visible.
        if (ListUtils.isListEmpty(promotionList)) {
            return;
        }

        //请空数据
        mLlPromotion.removeAllViews();

        if (!ListUtils.isListEmpty(promotionList)) {
            // The buffers span all promotions, so coupons and points each end up as one line after
            // every gift row.
            StringBuffer couponBuffer = new StringBuffer();
            StringBuffer pointBuffer = new StringBuffer();

            for (OrderPromotionBean bean : promotionList) {
                //不参与赠品活动跳过
                if (bean.getHasGive() == 0) {
                    continue;
                }

                //赠品
                List<OrderPromotionBean.PromotionGiftsBean> promotionGifts = bean.getPromotionGifts();
                if (!ListUtils.isListEmpty(promotionGifts)) { //赠品
                    for (OrderPromotionBean.PromotionGiftsBean lBean : promotionGifts) {
                        // With a null root the item layout's own layout_* attributes are not
                        // applied, and addView then gives the row the container's default
                        // parameters.
                        View view = mInflater.inflate(R.layout.item_order_detait_promotion, null);
                        ImageView ivGoodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
                        TextView tvPromotionName = (TextView) view.findViewById(R.id.tv_gift_name);
                        //展示
                        if (!StringUtils.isEmpty(lBean.getFileName())) {
                            Picasso.get().load(lBean.getFileName()).into(ivGoodsImage);
                        }
                        // Every gift is labelled with a fixed " * 1", whatever the source data
                        // holds.
                        tvPromotionName.setText(StringUtils.isEmptyInit(lBean.getTitle()) + " * 1");
                        mLlPromotion.addView(view);
                    }
                }

                //优惠券
                List<OrderPromotionBean.PromotionCouponBean> promotionCoupon = bean.getPromotionCoupon();
                if (!ListUtils.isListEmpty(promotionCoupon)) {
                    for (OrderPromotionBean.PromotionCouponBean cBean : promotionCoupon) {
                        couponBuffer.append(cBean.getDesc());
                        couponBuffer.append(" * ");
                        couponBuffer.append(cBean.getQuantity());
                        // The separator depends on this promotion's coupon count and follows every
                        // entry, including the last: coupons A qty 1 and B qty 2 give "A * 1;B *
                        // 2;", while a single coupon gets no separator.
                        if (promotionCoupon.size() > 1) {
                            couponBuffer.append(";");
                        }
                    }
                }

                //积分
                if (bean.getPromotionPoint() > 0) {
                    // The first amount gets no semicolon and each later one gets a trailing one,
                    // so 100 then 50 give "100积分50积分;".
                    if (StringUtils.isEmpty(pointBuffer.toString())) {
                        pointBuffer.append(bean.getPromotionPoint() + "积分");
                    } else {
                        pointBuffer.append(bean.getPromotionPoint() + "积分" + ";");
                    }
                }
            }

            //拼接优惠券
            if (couponBuffer.length() > 0) {
                // The coupon line is always added before the point line.
                mLlPromotion.addView(getTextView(couponBuffer.toString()));
            }
            //拼接积分
            if (pointBuffer.length() > 0) {
                mLlPromotion.addView(getTextView(pointBuffer.toString()));
            }
        }
    }


    /**
     * Builds a plain gray text line. setTextSize(float) takes scaled sp units, while the padding
     * values are raw pixels for top and right.
     */
    private TextView getTextView(String content){
        TextView tv = new TextView(mContext);
        tv.setTextSize(14);
        tv.setTextColor(mContext.getResources().getColor(R.color.gray_88));
        tv.setPadding(0, 10, 10, 0);
        tv.setText(content);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has a case, and it dismisses the dialog.
        switch (v.getId()){
            case R.id.iv_close_dlg:
                this.dismiss();
                break;
        }
    }
}
