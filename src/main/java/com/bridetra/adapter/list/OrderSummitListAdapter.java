/*
 * Binds the order-submit list, where each row is one store's group of goods. A row shows the store
 * name, promotion savings with a summary of gifts, coupons and points, a subtotal, one sub-row per
 * cart item, two delivery options and a coupon picker. Rows are recycled through a ViewHolder in
 * the row tag, so every bind first clears or overwrites what the previous group left. Delivery
 * choices, coupon taps, the default coupon and credit pricing are reported through
 * OrderExpressClickListener. Several paths call that listener without a null check, so it should
 * be set before the list is shown.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.CouponsListBean;
import com.bridetra.bean.OrderCartInfo;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.bean.OrderExpress;
import com.bridetra.bean.OrderGoods;
import com.bridetra.bean.promotions.OrderPromotionBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class OrderSummitListAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderGoods> datas;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Index strings copied from the delivery text tags while binding. These fields are shared by
     * all rows, keep the last value any row set, and only decide whether the click listeners get
     * attached.
     */
    private String commonExpressPosition;
    private String jiajiExpressPosition;
    private OrderExpressClickListener orderExpressClickListener;
    private View rootView;
    /**
     * When true, each bind hides the coupon row and asks the listener for credit pricing; a change
     * made through setLjlPay shows on the next bind.
     */
    private boolean ljl_pay;

    public void setLjlPay(boolean flag) {
        ljl_pay = flag;
    }

    public void setOrderExpressClickListener(OrderExpressClickListener orderExpressClickListener) {
        this.orderExpressClickListener = orderExpressClickListener;
    }

    /**
     * The list is kept by reference. A null list makes getCount return 0, but getItem and getView
     * read it directly. ImageLoader is the shared singleton, set up here with default settings and
     * RGB_565 options.
     */
    public OrderSummitListAdapter(Context mContext, List<OrderGoods> datas, View root) {
        this.mContext = mContext;
        this.datas = datas;
        this.rootView = root;
        inflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);

    }

    @Override
    public int getCount() {
        if (datas == null)
            return 0;
        else
            return datas.size();

    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Inflating against the parent without attaching gives the row the parent's layout params;
        // the lookups run once per new row and are cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater
                    .inflate(R.layout.item_order_root_list, parent, false);
            holder.tvStoreName = (TextView) view
                    .findViewById(R.id.tv_order_item_store);
            holder.tvPeisongCommonType = (TextView) view
                    .findViewById(R.id.tv_peisong_common_type);
            holder.tvPeisongJiajiType = (TextView) view
                    .findViewById(R.id.tv_peisong_jiaji_type);
            holder.tv_car_goods_store_price = (TextView) view
                    .findViewById(R.id.tv_car_goods_store_price);
            holder.tv_car_goods_store_sale = (TextView) view
                    .findViewById(R.id.tv_car_goods_store_sale);
            holder.tv_sale_type = (TextView) view.findViewById(R.id.tv_sale_type);

            holder.ivPeisongJiaji = (ImageView) view
                    .findViewById(R.id.iv_peisong_jiaji);
            holder.ivPeisongCommon = (ImageView) view
                    .findViewById(R.id.iv_peisong_common);

            holder.llPeisongCommon = (LinearLayout) view
                    .findViewById(R.id.ll_peisong_common);
            holder.llPeisongJiaji = (LinearLayout) view
                    .findViewById(R.id.ll_peisong_jiaji);

            holder.itemListLayout = (LinearLayout) view
                    .findViewById(R.id.order_goods_list_layout);
            holder.rl_order_coupons = (RelativeLayout) view
                    .findViewById(R.id.rl_order_coupons);

            holder.tv_order_coupons = (TextView) view
                    .findViewById(R.id.tv_order_coupons);

            holder.ll_promotion_rule = (LinearLayout) view
                    .findViewById(R.id.ll_promotion_rule);
            holder.ll_promotion_list = (LinearLayout) view.findViewById(R.id.ll_promotion_list);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        OrderGoods good = datas.get(position);

        holder.tvStoreName.setText(good.getCompanyName());
        double usePrice = good.getBalanceCredit();
        try {
            double totalPriceDou = Double.parseDouble(good.getTotalPayPriceTemp());
            String usedPriceStr = "";

            if (totalPriceDou > usePrice) {
                usedPriceStr = usePrice + "";
            }
        } catch (Exception e) {
        }

        // The promotion area is hidden and emptied first because a recycled row may still show the
        // previous group's summary; only an active group with promotions shows it again.
        holder.ll_promotion_rule.setVisibility(View.GONE);
        holder.ll_promotion_list.removeAllViews();
        // A group with isActivity 1 shows its saving as "(省¥amount)" unless the amount is empty or
        // StringUtils.isPriceNull accepts it; any other group hides the saving.
        if (good.getIsActivity() == 1) {
            String saleMoney = good.getPrivilegeAmount();
            if (StringUtils.isEmpty(saleMoney) || StringUtils.isPriceNull(saleMoney)) {
                holder.tv_car_goods_store_sale.setVisibility(View.GONE);
            } else {
                holder.tv_car_goods_store_sale.setVisibility(View.VISIBLE);
                holder.tv_car_goods_store_sale.setText("(省¥" + good.getPrivilegeAmount() + ")");
            }
            List<OrderPromotionBean> promotionsList = good.getPromotionsList();
            if (!ListUtils.isListEmpty(promotionsList)) {
                // All promotions of the group are folded into one text view with up to three
                // sections: gifts, coupons and points.
                View promotionRuleContent = inflater.inflate(R.layout.item_promotion_rule_content, null);
                TextView tvPromotionRuleContent = (TextView) promotionRuleContent.findViewById(R.id.tv_promotion_rule_content);
                holder.ll_promotion_rule.setVisibility(View.VISIBLE);
                //转化成string
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringBuffer1 = new StringBuffer();
                StringBuffer stringBuffer2 = new StringBuffer();
                StringBuffer stringBuffer3 = new StringBuffer();
                for (OrderPromotionBean promotionBean : promotionsList) {
                    // A promotion whose hasGive is 0 adds nothing to any section.
                    int hasGive = promotionBean.getHasGive();
                    if (hasGive == 0)
                        continue;
                    //赠品
                    List<OrderPromotionBean.PromotionGiftsBean> promotionGifts = promotionBean.getPromotionGifts();
                    if (!ListUtils.isListEmpty(promotionGifts)) {
                        for (OrderPromotionBean.PromotionGiftsBean promotionGiftsBean : promotionGifts) {
                            stringBuffer1.append(promotionGiftsBean.getTitle());
                            stringBuffer1.append(" * ");
                            stringBuffer1.append(promotionGiftsBean.getQuantity());
                            // Each gift is written as "title * quantity", followed by a semicolon
                            // only when this promotion has more than one gift, so gifts A of 1 and
                            // B of 2 give "A * 1;B * 2;" while a lone gift gives "A * 1".
                            if (promotionGifts.size() > 1)
                                stringBuffer1.append(";");

                        }

                    }
                    //优惠卷
                    List<OrderPromotionBean.PromotionCouponBean> promotionCoupon = promotionBean.getPromotionCoupon();
                    if (!ListUtils.isListEmpty(promotionCoupon)) {
                        for (OrderPromotionBean.PromotionCouponBean promotionCouponBean : promotionCoupon) {
                            // Coupons follow the same pattern, using the coupon description in
                            // place of a title.
                            stringBuffer2.append(promotionCouponBean.getDesc());
                            stringBuffer2.append(" * ");
                            stringBuffer2.append(promotionCouponBean.getQuantity());
                            if (promotionCoupon.size() > 1)
                                stringBuffer2.append(";");

                        }

                    }

                    //积分
                    int promotionPoint = promotionBean.getPromotionPoint();
                    // Only positive point amounts count; the first is written bare as "N积分" and
                    // each later one carries a trailing semicolon.
                    if (promotionPoint > 0) {

                        if (StringUtils.isEmpty(stringBuffer3.toString())) {
                            stringBuffer3.append(promotionPoint + "积分");
                        } else {
                            stringBuffer3.append(promotionPoint + "积分" + ";");
                        }

                    }


                }

                // A newline is added only between non-empty sections: with no gifts, coupon text
                // "C * 1" and points "10积分", the result is "C * 1\n10积分" with no leading newline.
                if (stringBuffer1.length() > 0) {
                    stringBuffer.append(stringBuffer1);
                }

                if (stringBuffer2.length() > 0) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("\n");
                    }
                    stringBuffer.append(stringBuffer2);
                }

                if (stringBuffer3.length() > 0) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("\n");
                    }
                    stringBuffer.append(stringBuffer3);
                }


                tvPromotionRuleContent.setText(stringBuffer.toString());
                holder.ll_promotion_list.addView(promotionRuleContent);

            }

        } else {
            holder.tv_car_goods_store_sale.setVisibility(View.GONE);
        }
        holder.tv_car_goods_store_price.setText("小计：¥"
                + StringUtils
                .isEmptyInitPrice(good.getTotal_pay_price()));
        // Item sub-rows are rebuilt on every bind; cartInfoList must not be null because its size
        // is read directly.
        holder.itemListLayout.removeAllViews();
        // 子视图的循环遍历
        List<OrderCartInfo> cartInfoList = good.getCartInfoList();
        int size = cartInfoList.size();
        for (int i = 0; i < size; i++) {
            OrderCartInfo info = cartInfoList.get(i);
            View itemView = inflater.inflate(R.layout.item_order_list,
                    holder.itemListLayout, false);
            TextView tvGoodsName = (TextView) itemView
                    .findViewById(R.id.tv_order_goods_name);
            TextView tvOrderGoodsSalePrice = (TextView) itemView
                    .findViewById(R.id.tv_car_goods_price);
            TextView tvOrderItemNum = (TextView) itemView
                    .findViewById(R.id.tv_order_item_num);
            TextView tvTeshu = (TextView) itemView.findViewById(R.id.tv_sale_title);
            TextView tvOrderGoodsPrice = (TextView) itemView
                    .findViewById(R.id.tv_car_goods_sale_price);
            TextView tvOrderGoodsSku = (TextView) itemView.findViewById(R.id.tv_order_goods_sku);
            LinearLayout llPromotionGifts = (LinearLayout) itemView.findViewById(R.id.ll_goods_promotion_gifts);
            // An item with isActivity 1 shows its promotion type and puts the struck-through
            // regular price next to the promotion price. The struck price is hidden when the two
            // strings from isEmptyInitPrice are equal. Any other item shows only the regular
            // price.
            if (info.getIsActivity() == 1) {
                tvTeshu.setVisibility(View.VISIBLE);
                tvTeshu.setText(info.getPromotionType());
                String price = StringUtils
                        .isEmptyInitPrice(info.getPrice());
                String promPrice = StringUtils
                        .isEmptyInitPrice(info.getPromotionPrice());

                tvOrderGoodsSalePrice.setText("¥" + price);
                tvOrderGoodsSalePrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                tvOrderGoodsPrice.setText("¥" + promPrice);
                if (price.equals(promPrice)) {
                    tvOrderGoodsSalePrice.setVisibility(View.GONE);
                } else {
                    tvOrderGoodsSalePrice.setVisibility(View.VISIBLE);
                }

            } else {
                tvOrderGoodsSalePrice.setVisibility(View.GONE);
                tvTeshu.setVisibility(View.GONE);
                String price = StringUtils
                        .isEmptyInitPrice(info.getPrice());
                tvOrderGoodsPrice.setText("¥" + price);
            }
            //嵌套赠品信息
            List<OrderDetailPromotionGifts> orderPromotionInfo = info.getPromotionGifts();
            // Gift rows sit inside the item sub-row. They are cleared first, then a divider and
            // one row per gift with its title and price are added. Each is inflated against
            // itemListLayout only for layout params and is added to the item's own gift container.
            llPromotionGifts.removeAllViews();
            if (!StringUtils.isEmpty(orderPromotionInfo)) {
                int promotionsSize = orderPromotionInfo.size();
                llPromotionGifts.addView(inflater.inflate(R.layout.view_line, null));
                for (int i1 = 0; i1 < promotionsSize; i1++) {
                    OrderDetailPromotionGifts promotionBean = orderPromotionInfo.get(i1);
                    View itemSubView = inflater.inflate(R.layout.item_order_sumit_goods_gifts, holder.itemListLayout, false);
                    TextView tv_promotion_gift_name = (TextView) itemSubView.findViewById(R.id.tv_promotion_gift_name);
                    TextView tv_promotion_gift_price = (TextView) itemSubView.findViewById(R.id.tv_promotion_gift_price);
                    tv_promotion_gift_name.setText(StringUtils.isEmptyInit(promotionBean.getGiftTitle()));
                    tv_promotion_gift_price.setText("¥" + StringUtils.isEmptyInitPrice(promotionBean.getGiftPrice()));
                    llPromotionGifts.addView(itemSubView);

                }
            }

            ImageView ivOrderGoods = (ImageView) itemView
                    .findViewById(R.id.iv_order_img);
            tvGoodsName.setText(info.getGoodsName());
            tvOrderItemNum.setText("X" + info.getQuantity());

            String standardName = info.getGoodsStandardName();
            // A missing spec name uses INVISIBLE rather than GONE, so the sub-row keeps the same
            // height.
            if (StringUtils.isEmpty(standardName)) {
                tvOrderGoodsSku.setVisibility(View.INVISIBLE);
            } else {
                tvOrderGoodsSku.setVisibility(View.VISIBLE);
                tvOrderGoodsSku.setText(standardName);
            }
            imageLoader.displayImage(info.getGoodsIamge(), ivOrderGoods,
                    options);
            holder.itemListLayout.addView(itemView);
            // A divider follows every item except the last, so three items get two dividers and a
            // single item gets none.
            if (i < cartInfoList.size() - 1 && cartInfoList.size() != 1) {
                View lineView = inflater.inflate(R.layout.item_line, null);
                holder.itemListLayout.addView(lineView);
            }

        }

        // Each delivery entry fills one of the two fixed option rows: distributionType "0" fills
        // the common row and "1" the jiaji row, and with several entries of one type the last one
        // wins. isFree "1" appends the free-shipping label and "0" the price; any other value
        // leaves the text from an earlier bind.
        List<OrderExpress> orderExpress = datas.get(position)
                .getOrderExpress();
        if (!StringUtils.isEmpty(orderExpress)) {
            for (int j = 0; j < orderExpress.size(); j++) {
                OrderExpress orderExpressRoot = orderExpress.get(j);
                String orderExpressType = orderExpressRoot
                        .getDistributionType();
                if ("0".equals(orderExpressType)) {
                    String typeExpressCommon = orderExpressRoot
                            .getIsFree();

                    if ("1".equals(typeExpressCommon)) {
                        holder.tvPeisongCommonType
                                .setText(mContext
                                        .getString(R.string.is_peisong_common_type)
                                        + "（包邮）");
                    } else if ("0".equals(typeExpressCommon)) {
                        String price = StringUtils.isEmptyInitPrice(orderExpressRoot
                                .getPrice());

                        holder.tvPeisongCommonType
                                .setText(mContext
                                        .getString(R.string.is_peisong_common_type)
                                        + "（¥" + price + "）");
                    }
                    // The entry's index in orderExpress is kept as a string in the text tag. The
                    // option layout's tag holds "1" when selected and "0" otherwise, and the click
                    // handlers below read that state.
                    holder.tvPeisongCommonType.setTag(j + "");
                    if (orderExpressRoot.isChecked()) {
                        holder.llPeisongCommon.setTag("1");
                        holder.ivPeisongCommon
                                .setBackgroundResource(R.drawable.circle_checked_green);
                    } else {
                        holder.llPeisongCommon.setTag("0");
                        holder.ivPeisongCommon
                                .setBackgroundResource(R.drawable.ic_pay_normal);
                    }

                } else if ("1".equals(orderExpressType)) {
                    String type = orderExpressRoot.getIsFree();
                    if ("1".equals(type)) {
                        holder.tvPeisongJiajiType
                                .setText(mContext
                                        .getString(R.string.is_peisong_jiaji_type)
                                        + "（包邮）");
                    } else if ("0".equals(type)) {
                        String price = StringUtils.isEmptyInitPrice(orderExpressRoot
                                .getPrice());
                        holder.tvPeisongJiajiType
                                .setText(mContext
                                        .getString(R.string.is_peisong_jiaji_type)
                                        + "（¥" + price + "）");
                    }
                    holder.tvPeisongJiajiType.setTag(j + "");
                    if (orderExpressRoot.isChecked()) {
                        holder.llPeisongJiaji.setTag("1");
                        holder.ivPeisongJiaji
                                .setBackgroundResource(R.drawable.circle_checked_green);
                    } else {
                        holder.llPeisongJiaji.setTag("0");
                        holder.ivPeisongJiaji
                                .setBackgroundResource(R.drawable.ic_pay_normal);
                    }
                }

            }

        }

        // The field takes this row's tag when the row has one; because the field is shared and
        // never cleared, once any row has set it, every later row gets the listener.
        if (!StringUtils.isEmpty(holder.tvPeisongCommonType.getTag())) {
            commonExpressPosition = holder.tvPeisongCommonType.getTag()
                    .toString();
        }

        if (!StringUtils.isEmpty(commonExpressPosition))
            holder.llPeisongCommon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only an unselected option reacts: it turns its icon green, resets the other
                    // icon, flips both tags and reports the row position with type 0. Tapping the
                    // option that is already selected does nothing.
                    String currPosition = v.getTag().toString().trim();
                    if ("0".equals(currPosition)) {
                        holder.ivPeisongCommon
                                .setBackgroundResource(R.drawable.circle_checked_green);
                        holder.ivPeisongJiaji
                                .setBackgroundResource(R.drawable.ic_pay_normal);
                        v.setTag("1");
                        holder.llPeisongJiaji.setTag("0");
                        orderExpressClickListener.commonExpressClick(position,
                                0);
                    }

                }
            });

        if (!StringUtils.isEmpty(holder.tvPeisongJiajiType.getTag())) {
            jiajiExpressPosition = holder.tvPeisongJiajiType.getTag()
                    .toString();
        }
        if (!StringUtils.isEmpty(jiajiExpressPosition))
            holder.llPeisongJiaji.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirrors the common option, marking this one selected and reporting type 1.
                    String currPosition = v.getTag().toString().trim();
                    if ("0".equals(currPosition)) {
                        holder.ivPeisongCommon
                                .setBackgroundResource(R.drawable.ic_pay_normal);
                        holder.ivPeisongJiaji
                                .setBackgroundResource(R.drawable.circle_checked_green);
                        v.setTag("1");
                        holder.llPeisongCommon.setTag("0");
                        orderExpressClickListener.jiajiExpressClick(position,
                                1);
                    }

                }
            });

        // The coupon text carries the row position in its tag, so the click handler can report
        // which group was tapped.
        final List<CouponsListBean> couponsList = good.getCouponsList();
        holder.tv_order_coupons.setTag(position);

        if (couponsList != null && couponsList.size() > 0) {
            holder.tv_order_coupons.setText("");
            // The first coupon with is_selected 1 is displayed and reported as the default: type 2
            // shows the amount followed by 折, any other type shows "- ¥amount". This report
            // repeats every time the row is bound. With no selected coupon the text stays empty.
            for (CouponsListBean bean : couponsList) {
                int selected = bean.getIs_selected();
                if (selected == 1) {
                    int couponType = bean.getType();
                    if (couponType == 2) {
                        holder.tv_order_coupons.setText(bean.getAmount() + "折");
                    } else {
                        holder.tv_order_coupons.setText("- ¥" + bean.getAmount());
                    }
                    orderExpressClickListener.onDefaultCouponsSelect(bean);
                    break;
                }
            }

            holder.tv_order_coupons.setClickable(true);
            holder.tv_order_coupons.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The Integer tag is turned back into an int through its string form; any
                    // parse or listener exception is caught and the tap ignored.
                    try {
                        String position = v.getTag().toString()
                                .trim();
                        if (!StringUtils.isEmpty(position)) {
                            int pos = Integer.parseInt(position);
                            orderExpressClickListener.onCouponsSelect((TextView) v,
                                    pos, couponsList);
                        }

                    } catch (Exception e) {

                    }
                }
            });

        } else {
            // Without coupons the text reads "暂无可用" and the view is made unclickable.
            holder.tv_order_coupons.setText("暂无可用");
            holder.tv_order_coupons.setClickable(false);

        }
        // In ljl_pay mode the coupon row is hidden and, when a listener is set, setCreditPrice
        // runs on every bind.
        if (ljl_pay) {
            holder.rl_order_coupons.setVisibility(View.GONE);
            if (orderExpressClickListener != null) {

                orderExpressClickListener.setCreditPrice();
            }
        } else {
            holder.rl_order_coupons.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        TextView tvStoreName, tvPeisongCommonType, tvPeisongJiajiType, tv_car_goods_store_price, tv_car_goods_store_sale, tv_sale_type, tv_order_coupons;
        ImageView ivPeisongCommon, ivPeisongJiaji;
        LinearLayout llPeisongCommon, llPeisongJiaji, itemListLayout, ll_promotion_rule, ll_promotion_list;
        RelativeLayout rl_order_coupons;
    }

    /**
     * The express clicks pass the row position and 0 for the common option or 1 for jiaji.
     * onCouponsSelect gets the coupon text view, the row position and that group's coupon list.
     * onDefaultCouponsSelect gets the preselected coupon while binding, and setCreditPrice is
     * called on binds in ljl_pay mode.
     */
    public interface OrderExpressClickListener {
        public void commonExpressClick(int position, int type);

        public void jiajiExpressClick(int position, int type);

        public void onCouponsSelect(TextView tv, int position, List<CouponsListBean> couponsList);

        public void onDefaultCouponsSelect(CouponsListBean bean);

        public void setCreditPrice();


    }


}
