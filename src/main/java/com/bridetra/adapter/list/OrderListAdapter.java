/*
 * Binds a list of orders into rows showing the order number, creation date, shipping type and fee,
 * total paid, status text and a points-order badge. Each row also has action buttons and an
 * expandable list of its goods. The pay, cancel, confirm and online-pay buttons pass the row
 * position to IOnOrderListListener. The detail button and each goods row pass the order number.
 * The expanded state is stored on each OrderItemBean: the arrow toggles it, and
 * notifyDataSetChanged rebinds the row so the goods list is shown or hidden.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.OrderExpressCommon;
import com.bridetra.bean.OrderGoodsBean;
import com.bridetra.bean.OrderItemBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * The caller's list; getView and the click handlers index it directly by position.
     */
    private List<OrderItemBean> mDatas;

    /**
     * Row action callbacks. Detail taps receive the order number; the pay, cancel, confirm and
     * online-pay buttons receive the adapter position, which the implementer maps back to its own
     * list.
     */
    public interface IOnOrderListListener {
        public void onShowOrderDetail(String orderId);

        public void onPayOrder(int position);

        public void onCancelOrder(int position);

        public void onCommitOrder(int position);

        public void onPayOnLine(int position);

        public void onGoodsDetail(String goodsId);
    }

    /**
     * Public and may be null; each click handler that calls it checks for null first.
     */
    public IOnOrderListListener mListener;

    public void setListener(IOnOrderListListener listener) {
        mListener = listener;
    }

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Initialises the shared Universal Image Loader singleton with a default configuration, and
     * builds options that use a loading placeholder and RGB_565 bitmaps.
     */
    public OrderListAdapter(Context context, List<OrderItemBean> list) {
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
        // Ids are just positions, so they do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View currentView = null;
        // Click listeners are attached only once, when a row is first inflated. They read the
        // position or order number from the view's tag at click time, and getView rewrites those
        // tags on every bind, so a recycled row reports its current order.
        if (convertView == null) {
            holder = new ViewHolder();
            currentView = mInflater.inflate(R.layout.item_order, null);
            holder.tv_order_num = (TextView) currentView
                    .findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) currentView
                    .findViewById(R.id.tv_order_status);
            holder.tv_order_date = (TextView) currentView
                    .findViewById(R.id.tv_order_date);
            holder.iv_order_expend = (ImageView) currentView
                    .findViewById(R.id.iv_order_expend);

            holder.tv_carriage = (TextView) currentView
                    .findViewById(R.id.tv_carriage);
            holder.tv_total = (TextView) currentView.findViewById(R.id.tv_total);

            holder.btn_pay_online = (Button) currentView.findViewById(R.id.btn_pay_online);
            holder.btn_pay = (Button) currentView.findViewById(R.id.btn_pay);
            holder.btn_cancel = (Button) currentView.findViewById(R.id.btn_cancel);

            holder.btn_show_order_detail = (Button) currentView
                    .findViewById(R.id.btn_show_order_detail);
            holder.btn_commit = (Button) currentView.findViewById(R.id.btn_commit);

            holder.ll_btn = (LinearLayout) currentView.findViewById(R.id.ll_btn);
            holder.rl_order = (RelativeLayout) currentView.findViewById(R.id.rl_order);
            holder.tv_is_point_order = (TextView) currentView.findViewById(R.id.tv_is_point_order);

            holder.ll_goods_list = (LinearLayout) currentView
                    .findViewById(R.id.ll_goods_list);
            holder.btn_show_order_detail
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tagStr = (String) v.getTag();
                            if ((mListener != null) && !StringUtils.isEmpty(tagStr)) {
                                mListener.onShowOrderDetail(tagStr);
                            }
                        }
                    });
            // Flips the expanded flag on the bean at the tagged position, then calls
            // notifyDataSetChanged so the rebind shows or hides the goods list for that row.
            holder.iv_order_expend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    boolean isExpend = !mDatas.get(position).isExpend();
                    mDatas.get(position).setExpend(isExpend);
                    notifyDataSetChanged();
                }
            });

            holder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = (int) v.getTag();
                        mListener.onPayOrder(position);
                    }
                }
            });

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = (int) v.getTag();
                        mListener.onCancelOrder(position);
                    }
                }
            });

            holder.btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = (int) v.getTag();
                        mListener.onCommitOrder(position);
                    }
                }
            });
            holder.btn_pay_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = (int) v.getTag();
                        mListener.onPayOnLine(position);
                    }
                }
            });
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            currentView = convertView;
        }
        OrderItemBean bean = mDatas.get(position);
        if (null != bean) {
            String orderNo = bean.getOrderNo();
            // orderNo 可能为空

            holder.iv_order_expend.setTag(position);
            // Position tags for the action buttons; their handlers cast the tag back to int.
            holder.btn_pay.setTag(position);
            holder.btn_cancel.setTag(position);
            holder.btn_commit.setTag(position);
            holder.btn_pay_online.setTag(position);
            // The detail button is tagged with the order number, and its handler ignores an empty
            // tag.
            String orderNoStr = StringUtils.isEmptyInit(bean.getOrderNo());
            holder.btn_show_order_detail.setTag(orderNoStr);
            holder.tv_order_num.setText(bean.getOrderNo());
            String dateStr = bean.getCreatedAt();

            // createdAt is in seconds and is multiplied by 1000 to get the millisecond value the
            // formatter takes, e.g. "60" becomes 60000. An empty value clears the date text.
            if (!StringUtils.isEmpty(dateStr)) {
                long longDate = Long.parseLong(dateStr) * 1000l;
                dateStr = Utils.transferLongToDate(longDate);
                holder.tv_order_date.setText(dateStr);
            } else {
                holder.tv_order_date.setText("");
            }

            OrderExpressCommon express = bean.getExpress();
            // Distribution type "0" is labelled 普通 (standard) and "1" is labelled 加急 (express). A
            // fee of exactly "0.00" shows 包邮 (free shipping); any other fee string is shown as
            // given, e.g. "8.00" gives 普通（¥8.00）.
            if (express != null) {
                String expressType = express.getDistributionType();
                if (!StringUtils.isEmpty(expressType)) {
                    if ("0".equals(expressType)) {
                        String price = express.getPrice();
                        if ("0.00".equals(price)) {
                            holder.tv_carriage.setText("普通（包邮）");
                        } else {
                            holder.tv_carriage.setText("普通（¥" + price + "）");
                        }

                    } else if ("1".equals(expressType)) {
                        String price = express.getPrice();
                        if ("0.00".equals(price)) {
                            holder.tv_carriage.setText("加急（包邮）");
                        } else {
                            holder.tv_carriage.setText("加急（¥" + price + "）");
                        }
                    }
                }
            }

            String realPay = bean.getRealAmount();
            realPay = StringUtils.isEmptyInitPrice(realPay);
            holder.tv_total.setText("¥" + realPay);

            holder.rl_order.setVisibility(View.VISIBLE);

            // All three action buttons start hidden on each bind because rows are recycled; the
            // status and flag checks below show the ones that apply.
            holder.btn_commit.setVisibility(View.GONE);
            holder.btn_pay.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);

            // Status 1 (待付款, awaiting payment) and 2 (待发货, awaiting shipment) both show the cancel
            // button. Status 3 (待收货, awaiting receipt) shows the confirm button. Status 4 is
            // received, 6 cancelled and 7 completed. Any other code clears the status text.
            int temPos = Integer.valueOf(StringUtils.isEmptyInitZero(bean.getOrderStatus()));
            boolean pointOrder = false;
            // A points order shows the points badge, and its goods prices below switch to points.
            if (bean.getIsPointOrder() == 1) {
                pointOrder = true;
                holder.tv_is_point_order.setVisibility(View.VISIBLE);
            } else {
                holder.tv_is_point_order.setVisibility(View.GONE);
            }
            if (4 == temPos) {
                holder.tv_order_status.setText("已收货");
            } else if (temPos == 1) {
                holder.tv_order_status.setText("待付款");
                holder.btn_cancel.setVisibility(View.VISIBLE);
            } else if (temPos == 2) {
                holder.tv_order_status.setText("待发货");
                holder.btn_cancel.setVisibility(View.VISIBLE);
            } else if (temPos == 3) {
                holder.tv_order_status.setText("待收货");
                holder.btn_commit.setVisibility(View.VISIBLE);
            } else if (temPos == 7) {
                holder.tv_order_status.setText("已完成");
            } else if (temPos == 6) {
                holder.tv_order_status.setText("已取消");
            } else {
                holder.tv_order_status.setText("");
            }

            int payType = bean.getPayType();
            // Runs after the status text is set, so an order with the offline-online flag and pay
            // type 7 gets its text replaced by the (货到付款)待付款 (cash on delivery, awaiting payment)
            // label and shows the online-pay button.
            if ((bean.getIsShowOfflineOnlinePay() == 1) && (payType == 7)) {
                holder.btn_pay_online.setVisibility(View.VISIBLE);
                holder.tv_order_status.setText("(货到付款)待付款");
            } else {
                holder.btn_pay_online.setVisibility(View.GONE);
            }

            // The pay button depends only on this flag, not on the status, so it can appear
            // alongside cancel or confirm.
            if (bean.getIsShowOnlinePay() == 1) {
                holder.btn_pay.setVisibility(View.VISIBLE);
            } else {
                holder.btn_pay.setVisibility(View.GONE);
            }

            // Applies the expanded flag that the arrow toggles.
            if (bean.isExpend()) {
                holder.ll_goods_list.setVisibility(View.VISIBLE);
            } else {
                holder.ll_goods_list.setVisibility(View.GONE);
            }

            // Goods rows are rebuilt on each bind. The container is emptied, then one row per
            // goods bean is inflated and appended in list order; an order with no goods only gets
            // the container emptied.
            if (!StringUtils.isEmpty(bean.getGoods())) {
                int size = bean.getGoods().size();

                holder.ll_goods_list.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View temView = mInflater.inflate(R.layout.item_order_goods, null);
                    OrderGoodsBean goodsBean = bean.getGoods().get(i);

                    ImageView goodImage = (ImageView) temView.findViewById(R.id.goods_images);
                    TextView goodTitle = (TextView) temView.findViewById(R.id.goods_name);
                    TextView goodVip = (TextView) temView.findViewById(R.id.tv_vip_price_tip);
                    TextView goodStand = (TextView) temView.findViewById(R.id.goods_sku);
                    TextView goodPrice = (TextView) temView
                            .findViewById(R.id.tv_vip_price);
                    TextView goodCount = (TextView) temView.findViewById(R.id.tv_count);

                    String defaultImg = goodsBean.getDefaultImg();
                    String goodStandard = goodsBean.getGoodsStandardName();

                    imageLoader.displayImage(defaultImg,
                            goodImage, options);

                    goodTitle.setText(goodsBean.getGoodsTitle());
                    // Points are parsed as a float and truncated, e.g. "15.8" shows 15.
                    // Unparseable text shows 0, and an empty value leaves the price view as
                    // inflated.
                    if (pointOrder) {
                        goodVip.setText("积分：");
                        String goodPiont = goodsBean.getGoodsUnitPoint();
                        if (!StringUtils.isEmpty(goodPiont)) {
                            int tempFinalPoint = 0;
                            try {
                                tempFinalPoint = (int) Float.parseFloat(goodPiont);
                            } catch (Exception e) {
                                tempFinalPoint = 0;
                            }
                            goodPrice.setText("" + tempFinalPoint);
                        }

                    } else {
                        // Non-points orders label the price 会员价 (member price) and show the unit
                        // price string with a yen sign.
                        goodVip.setText("会员价：");
                        goodPrice.setText("¥" + goodsBean.getGoodsUnitPrice());
                    }
                    goodCount.setText("X" + goodsBean.getGoodsQuantity());
                    if (!StringUtils.isEmpty(goodStandard)) {
                        goodStand.setVisibility(View.VISIBLE);
                        goodStand.setText(goodStandard);
                    } else {
                        // INVISIBLE rather than GONE, so the row keeps the space the spec line
                        // would take.
                        goodStand.setVisibility(View.INVISIBLE);
                    }
                    holder.ll_goods_list.addView(temView);
                    // Each goods row carries the raw order number, so tapping it opens the order's
                    // detail rather than the goods; an empty number makes the tap do nothing.
                    temView.setTag(orderNo);
                    temView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (mListener != null) {
                                    String tagStr = (String) v.getTag();
                                    if (!StringUtils.isEmpty(tagStr))
                                        mListener.onShowOrderDetail(tagStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                holder.ll_goods_list.removeAllViews();
            }
        }
        return currentView;
    }

    /**
     * The row's child views, looked up once when the row is inflated and kept in the row's tag.
     */
    static class ViewHolder {
        TextView tv_order_num;
        TextView tv_order_status;
        TextView tv_order_date;
        ImageView iv_order_expend;

        TextView tv_carriage;
        TextView tv_total;

        LinearLayout ll_btn;
        RelativeLayout rl_order;

        TextView tv_is_point_order;

        Button btn_pay_online;
        Button btn_pay;
        Button btn_cancel;

        Button btn_show_order_detail;
        Button btn_commit;
        LinearLayout ll_goods_list;
    }
}
