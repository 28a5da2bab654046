/*
 * Binds the goods lines of one order into list rows, showing each item's title, price, quantity,
 * spec, image and promotion title, plus nested rows for its promotion gifts. The price is in yuan,
 * or in points when setIsPointOrder(true) was called; the flag is read at bind time, so changing
 * it only affects rows bound afterwards. Depending on the item's status and its refund or exchange
 * flags, each row shows either an after-sales button or a status message. Taps on the title or
 * image are forwarded to OnDetailClickListener.onGoodsDetail, and taps on the after-sales button
 * go to onRefundClick. Each of these callbacks receives the bean stored in the tapped view's tag.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.OrderDatailBean;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.image.EqualSidesImageView;

import java.util.List;

public class OrderDeatilListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The caller's list, held by reference; getCount treats null as empty, and row positions index
     * straight into it.
     */
    private List<OrderDatailBean> mDatas;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private int mOrderStatus;

    /**
     * When true, rows show the item's goods points instead of a yuan price.
     */
    private boolean mIsPointOrder;

    public void setIsPointOrder(boolean isPointOrder) {
        mIsPointOrder = isPointOrder;
    }

    /**
     * Tap callbacks; each receives the OrderDatailBean taken from the tapped view's tag, not a row
     * position.
     */
    public interface OnDetailClickListener {
        public void onRefundClick(OrderDatailBean bean);

        public void onGoodsDetail(OrderDatailBean bean);
    }

    /**
     * May stay null; every click handler below checks it and then does nothing.
     */
    private OnDetailClickListener mOnDetailClickListener;

    public void setOnDetailClickListener(
            OnDetailClickListener onDetailClickListener) {
        mOnDetailClickListener = onDetailClickListener;
    }

    /**
     * Initialises the shared Universal Image Loader singleton with a default configuration, and
     * builds options that use a loading placeholder and RGB_565 bitmaps (two bytes per pixel
     * instead of four).
     */
    public OrderDeatilListAdapter(Context context, List<OrderDatailBean> list) {
        mDatas = list;
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = ImageLoaderUtils.getDefaultOptions(
                R.drawable.image_loading, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View currentView = null;
        // A row is inflated and its child views cached in a ViewHolder only when no recycled view
        // is given; otherwise the holder comes from the recycled view's tag, so everything set
        // below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            currentView = mInflater.inflate(R.layout.item_order_detail_goods, null);
            holder.tv_goods_name = (TextView) currentView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) currentView.findViewById(R.id.tv_goods_price);
            holder.tv_count = (TextView) currentView.findViewById(R.id.tv_count);

            holder.iv_goods_images = (EqualSidesImageView) currentView.findViewById(R.id.iv_order_detail_goods_images);
            holder.tv_goods_sku = (TextView) currentView.findViewById(R.id.tv_goods_sku);
            holder.tv_refund = (TextView) currentView.findViewById(R.id.tv_refund);
            holder.tv_goods_promotion_title = (TextView) currentView.findViewById(R.id.tv_goods_promotion_title);
            holder.ll_promotion_gifts = (LinearLayout) currentView.findViewById(R.id.ll_promotion_gifts);
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            currentView = convertView;
        }
        final OrderDatailBean bean = mDatas.get(position);

        // Hidden and disabled first, so a recycled row never keeps the previous item's after-sales
        // button; a disabled view does not react to taps, and only the refundable case below
        // enables it again.
        holder.tv_refund.setVisibility(View.GONE);
        holder.tv_refund.setEnabled(false);

        if (null != bean) {
            String goodsTitle = bean.getGoodsTitle();
            goodsTitle = StringUtils.isEmptyInit(goodsTitle);
            holder.tv_goods_name.setText(goodsTitle);
            String payPrice = bean.getPayUnitPrice();
            if (mIsPointOrder) {
                float temGoodsPoint = bean.getGoodsPoint();
                // The int cast truncates the points, e.g. 12.9 shows as 12积分 (points).
                int finalGoodPoint = (int) temGoodsPoint;
                holder.tv_goods_price.setText(finalGoodPoint + "积分");

            } else {
                // An empty price or exactly "0" becomes "0.00", so "0" shows ¥0.00; other strings
                // such as "0.0" are shown as given.
                if (StringUtils.isEmpty(payPrice) || "0".equals(payPrice)) {
                    payPrice = "0.00";
                }
                holder.tv_goods_price.setText("¥" + payPrice);
            }

            // Hidden by default, and shown when the item is flagged as an activity (isActivity 1)
            // or has a non-empty promotion title.
            holder.tv_goods_promotion_title.setVisibility(View.GONE);
            String promotionTitle = bean.getPromotionTitle();
            if (bean.getIsActivity() == 1 || !StringUtils.isEmpty(promotionTitle)) {
                holder.tv_goods_promotion_title.setVisibility(View.VISIBLE);
                promotionTitle = StringUtils.isEmptyInit(promotionTitle);
                holder.tv_goods_promotion_title.setText(promotionTitle);
            }


            holder.tv_count.setText("数量:" + bean.getGoodsQuantity());

            String stand = bean.getGoodsStandardName();

            // A missing spec name falls back to 默认 (default).
            if (StringUtils.isEmpty(stand)) {
                stand = "默认";
            }
            holder.tv_goods_sku.setText("规格:" + stand);
            // The bean goes into the tags of the title and image, so their click handlers pass the
            // item bound now, not the one bound when a handler was created.
            holder.tv_goods_name.setTag(bean);
            holder.iv_goods_images.setTag(bean);
            String defaultImg = bean.getDefaultImg();
            holder.tv_refund.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(defaultImg)) {
                imageLoader.displayImage(defaultImg,
                        holder.iv_goods_images, options);
            }
            int goodsStatus = bean.getGoodsStatus();
            OrderDatailBean tempTag = null;
            // Status 1 shows a tappable 申请售后 (after-sales) button only when the item allows
            // exchange or refund. A status above 1 shows the item's status message on the same
            // view, which stays disabled. Any status below 1 hides it.
            if (goodsStatus == 1) {
                if (bean.getIsExchange() == 1 || bean.getIsRefund() == 1) {
                    holder.tv_refund.setVisibility(View.VISIBLE);
                    holder.tv_refund.setText("申请售后");
                    holder.tv_refund.setEnabled(true);
                    tempTag = bean;
                    holder.tv_refund.setTag(tempTag);
                    holder.tv_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                OrderDatailBean tempTag2 = (OrderDatailBean) v.getTag();
                                if (tempTag2 != null) {
                                    if (mOnDetailClickListener != null) {
                                        mOnDetailClickListener.onRefundClick(tempTag2);
                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else {
                if (goodsStatus > 1) {
                    holder.tv_refund.setVisibility(View.VISIBLE);
                    String goodsStatusMsg = bean.getGoodsStatusMsg();
                    goodsStatusMsg = StringUtils.isEmptyInit(goodsStatusMsg);
                    holder.tv_refund.setText(goodsStatusMsg);
                } else {
                    holder.tv_refund.setVisibility(View.GONE);
                }
            }
            holder.iv_goods_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OrderDatailBean tempTag2 = (OrderDatailBean) v.getTag();
                        if (tempTag2 != null) {
                            if (mOnDetailClickListener != null) {
                                mOnDetailClickListener.onGoodsDetail(tempTag2);
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            });

            holder.tv_goods_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OrderDatailBean tempTag2 = (OrderDatailBean) v.getTag();
                        if (tempTag2 != null) {
                            if (mOnDetailClickListener != null) {
                                mOnDetailClickListener.onGoodsDetail(tempTag2);
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }

        // A null bean skips all the binding above and only clears the gift rows.
        List<OrderDetailPromotionGifts> promotionGifts = null == bean ? null : bean.getPromotionGifts();
        // Gift rows are rebuilt on each bind. The container is emptied first because a recycled
        // holder still holds the previous item's gifts; then one row per gift is inflated and
        // appended in list order.
        if (promotionGifts != null && !StringUtils.isEmpty(promotionGifts)) {
            holder.ll_promotion_gifts.removeAllViews();
            for (int i = 0; i < promotionGifts.size(); i++) {
                View inflate = mInflater.inflate(R.layout.item_order_detail_gifts_goods, null);
                TextView tv_gift_goods_name = (TextView) inflate.findViewById(R.id.tv_gift_goods_name);
                EqualSidesImageView iv_gift_goods_images = (EqualSidesImageView) inflate.findViewById(R.id.iv_gift_goods_images);
                TextView tv_gift_goods_price = (TextView) inflate.findViewById(R.id.tv_gift_goods_price);

                OrderDetailPromotionGifts gift = promotionGifts.get(i);
                String giftTitle = gift.getGiftTitle();
                giftTitle = StringUtils.isEmptyInit(giftTitle);
                tv_gift_goods_name.setText(giftTitle);

                String giftPrice = gift.getGiftPrice();
                giftPrice = StringUtils.isEmptyInit(giftPrice);
                tv_gift_goods_price.setText("¥" + giftPrice);

                String defaultImg = bean.getDefaultImg();
                if (!StringUtils.isEmpty(defaultImg)) {
                    imageLoader.displayImage(defaultImg, iv_gift_goods_images, options);
                }
                holder.ll_promotion_gifts.addView(inflate);
            }
        } else {
            holder.ll_promotion_gifts.removeAllViews();
        }
        return currentView;
    }

    /**
     * The row's child views, looked up once when the row is inflated and kept in the row's tag.
     */
    static class ViewHolder {
        TextView tv_goods_name;
        TextView tv_count;
        TextView tv_goods_sku;
        TextView tv_goods_price;
        TextView tv_refund;
        TextView tv_goods_promotion_title;
        LinearLayout ll_promotion_gifts;

        EqualSidesImageView iv_goods_images;
    }
}
