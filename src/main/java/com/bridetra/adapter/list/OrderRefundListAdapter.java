/*
 * Turns a list of refund records into list rows, each showing the order number, the refund status
 * message, a detail button and a block with one sub-row per refunded item. Rows are recycled
 * through a ViewHolder kept in the row's tag. Each bind stores the record being shown as the tag
 * of both the button and the goods block, so a click can hand that record to the registered
 * IOnOrderListListener. Item images go through the shared Universal Image Loader instance set up
 * in the constructor.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.OrderGoodsBean;
import com.bridetra.bean.OrderRefundItemBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.image.EqualSidesImageView;

import java.util.List;

public class OrderRefundListAdapter extends BaseAdapter {
    private List<OrderRefundItemBean> mDatas;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Receives detail clicks; while it is null, taps on the button or the goods block do nothing.
     */
    public IOnOrderListListener mListener;


    public void setListener(IOnOrderListListener listener) {
        mListener = listener;
    }

    /**
     * Called with the bean from the adapter's list that the tapped row is showing.
     */
    public interface IOnOrderListListener {
        void onShowDetail(OrderRefundItemBean goods);
    }


    /**
     * The list is kept by reference and read on every getCount and getView call, so it must not be
     * null.
     */
    public OrderRefundListAdapter(Context context, List<OrderRefundItemBean> datas
    ) {
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Sets up the process-wide ImageLoader singleton with default settings; images then load
        // with the image_loading drawable and RGB_565 bitmaps, which take two bytes per pixel
        // instead of four.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);


    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // Only a new row gets its child lookups and button listener; a recycled row reuses both
        // from its holder.
        if (convertView == null) {
            holder = new ViewHolder();

            v = mInflater.inflate(R.layout.item_refund_order, null);
            holder.tv_order_num = (TextView) v.findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) v.findViewById(R.id.tv_order_status);
            holder.btn_show_refund_detail = (Button) v.findViewById(R.id.btn_show_refund_detail);
            holder.rl_btn = (RelativeLayout) v.findViewById(R.id.rl_btn);
            holder.ll_goods_list = (LinearLayout) v.findViewById(R.id.ll_goods_list);
            // The listener captures no record; it reads the bean from the button's tag, which
            // every bind below resets, so a recycled row reports the record it currently shows.
            holder.btn_show_refund_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        try {
                            Object tag = view.getTag();
                            OrderRefundItemBean bean = (OrderRefundItemBean) tag;
                            mListener.onShowDetail(bean);
                        } catch (Exception e) {

                        }
                    }
                }
            });
            v.setTag(holder);
        } else {

            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        OrderRefundItemBean goods = mDatas.get(position);
        holder.tv_order_num.setText(goods.getOrderNo());
        String refundTime = goods.getCreatedAt();

        holder.tv_order_status.setText(StringUtils.isEmptyInit(goods.getRefundStatusMsg()));

        int refundType = goods.getRefundType();
        String buttonText = "";
        holder.btn_show_refund_detail.setTag(goods);
        // Types 1, 2 and 3 label the button as refund, return and exchange details; any other
        // value leaves it blank.
        switch (refundType) {
            case 1:
                buttonText = "退款详情";
                break;
            case 2:
                buttonText = "退货详情";
                break;
            case 3:
                buttonText = "换货详情";
                break;
        }
        holder.btn_show_refund_detail.setText(buttonText);
        // A recycled row still holds the previous record's goods sub-rows, so they are cleared
        // first; without this they would pile up while scrolling.
        holder.ll_goods_list.removeAllViews();
        holder.ll_goods_list.setTag(goods);
        if (!StringUtils.isEmpty(goods.getGoods())) {
            int goodsSize = goods.getGoods().size();
            // One sub-row is inflated per goods entry, and each shows the same application time,
            // the record's createdAt.
            for (int i = 0; i < goodsSize; i++) {
                View itemView = mInflater.inflate(R.layout.item_refund_order_goods, null);
                OrderGoodsBean good = goods.getGoods().get(i);
                EqualSidesImageView equalSidesImageView = (EqualSidesImageView) itemView.findViewById(R.id.goods_images);
                TextView goodsName = (TextView) itemView.findViewById(R.id.goods_name);
                    TextView tv_refund_time = (TextView) itemView.findViewById(R.id.tv_refund_time);
                String goodsImages = good.getDefaultImg();
                imageLoader.displayImage(goodsImages, equalSidesImageView, options);
                goodsName.setText(good.getGoodsTitle());
                tv_refund_time.setText("申请时间："+ StringUtils.isEmptyInit(refundTime));
                holder.ll_goods_list.addView(itemView);
            }

            holder.ll_goods_list.setTag(goods);
            // Tapping the goods block opens the same detail as the button, reading the record from
            // the block's tag; this listener is attached only when the record has goods.
            holder.ll_goods_list.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                try {
                                                                    Object tag = v.getTag();
                                                                    OrderRefundItemBean bean = (OrderRefundItemBean) tag;
                                                                    mListener.onShowDetail(bean);
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        }
                                                    }
            );
        }

        return v;
    }

    static class ViewHolder {
        TextView tv_order_num, tv_order_status;
        Button btn_show_refund_detail;
        RelativeLayout rl_btn;
        LinearLayout ll_goods_list;
    }

}
