/*
 * Builds the order-submission list, where each row is one store's group of goods paid in points. A
 * row shows the store name, an optional promotion badge with the savings, a nested list of goods
 * rows rebuilt on every bind, a points subtotal, and a choice between common and urgent delivery.
 * The delivery choice is remembered per position in jiajiCheckedStates (true means urgent);
 * getView reads it to draw the two radio icons, and the click handlers write it when the user
 * switches. A switch is reported through OrderExpressClickListener with the row position and the
 * index of the chosen entry in that row's express list. Tapping the badge opens SelectPopWindow1,
 * which lists the row's promotions through GoodsDetailSaleListAdapter and dims the Activity while
 * it is open.
 */
package com.bridetra.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.CreditsOrderCartInfo;
import com.bridetra.bean.CreditsOrderGoods;
import com.bridetra.bean.GoodsPromotionsBean;
import com.bridetra.bean.OrderExpress;
import com.bridetra.bean.PromotionsBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单界面商品购物车列表适配器
 */
public class CreditsOrderSummitListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CreditsOrderGoods> mDatas;
    private Context mContext;
    /**
     * Maps row position to the urgent-delivery choice. A missing key reads as false, so every row
     * starts on common delivery until the user switches it.
     */
    private SparseBooleanArray jiajiCheckedStates = new SparseBooleanArray();

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Anchor view the promotion popup is shown over.
     */
    private View rootView;

    /**
     * Receives delivery switches. It must be set before the user can tap a delivery option,
     * because both click handlers call it directly.
     */
    private OrderExpressClickListener mOrderExpressClickListener;

    public void setOrderExpressClickListener(OrderExpressClickListener clickListener) {

        this.mOrderExpressClickListener = clickListener;
    }

    /**
     * Both callbacks get the row position and the index, within that row's getOrderExpress list,
     * of the entry whose distribution type is "0" for common or "1" for urgent.
     */
    public interface OrderExpressClickListener {
        void commonExpressClick(int position, int expressChoice);

        void jiajiExpressClick(int position, int expressChoice);
    }

    /**
     * Besides storing the arguments, the constructor initialises the shared ImageLoader with a
     * default configuration. It also builds display options that show image_loading while an image
     * loads and decode bitmaps as RGB_565.
     */
    public CreditsOrderSummitListAdapter(Context context, List<CreditsOrderGoods> datas, View rootView) {
        this.mContext = context;
        this.mDatas = datas;
        this.rootView = rootView;

        inflater = LayoutInflater.from(mContext);
        //加载图片
        imageLoader = ImageLoader.getInstance();
        //缓存
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mDatas == null) {
            return 0;
        }

        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_credits_order_root_list, viewGroup, false);
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_order_item_store);
            holder.tvPeisongCommonType = (TextView) convertView.findViewById(R.id.tv_peisong_common_type);
            holder.tvPeisongJiajiType = (TextView) convertView.findViewById(R.id.tv_peisong_jiaji_type);
            holder.tv_car_goods_store_price = (TextView) convertView.findViewById(R.id.tv_car_goods_store_price);
            holder.tv_car_goods_store_sale = (TextView) convertView.findViewById(R.id.tv_car_goods_store_sale);
            holder.tv_sale_type = (TextView) convertView.findViewById(R.id.tv_sale_type);
            //设置单选框
            holder.ivPeisongJiaji = (ImageView) convertView.findViewById(R.id.iv_peisong_jiaji);
            holder.ivPeisongCommon = (ImageView) convertView.findViewById(R.id.iv_peisong_common);
            //设置选择按钮
            holder.llPeisongCommon = (LinearLayout) convertView.findViewById(R.id.ll_peisong_common);
            holder.llPeisongJiaji = (LinearLayout) convertView.findViewById(R.id.ll_peisong_jiaji);

            holder.itemListLayout = (LinearLayout) convertView.findViewById(R.id.order_goods_list_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvStoreName.setText(mDatas.get(position).getCompanyName());
        // The badge's click handler reads the row from this tag at click time. Because the tag is
        // rewritten on every bind, a recycled view always reports the position it currently shows.
        holder.tv_sale_type.setTag(position);
        //判断活动是否存在，并设置相关字段
        if (mDatas.get(position).getIsActivity() == 1) {
            //显示活动
            holder.tv_sale_type.setVisibility(View.VISIBLE);
            holder.tv_car_goods_store_sale.setVisibility(View.VISIBLE);
            holder.tv_car_goods_store_sale.setText("(省¥" + mDatas.get(position).getPrivilegeAmount() + ")");
        } else {
            //隐藏活动
            holder.tv_sale_type.setVisibility(View.GONE);
            holder.tv_car_goods_store_sale.setVisibility(View.GONE);
        }
        //活动点击事件处理
        holder.tv_sale_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                List<PromotionsBean> list = mDatas.get(position).getPromotionsList();
                // The popup opens only when the row has at least one promotion. Otherwise the tap
                // does nothing.
                if (list != null && list.size() > 0) {
                    SelectPopWindow1 selectPopWindow1 = new SelectPopWindow1(mContext, list);
                    selectPopWindow1.showPopupWindow(rootView);
                }
            }
        });

        // The recycled layout may still hold another store's goods, so it is emptied before the
        // current row's goods are added.
        holder.itemListLayout.removeAllViews();
        List<CreditsOrderCartInfo> cartInfoList = mDatas.get(position).getCartInfoList();
        int cartInfoSize = cartInfoList.size();

        // The subtotal in points is the sum of quantity × point for each item. For example, 2×150
        // + 1×300 gives 600, shown as "小计：600积分".
        int price = 0;
        for (int i = 0; i < cartInfoSize; i++) {
            price += cartInfoList.get(i).getQuantity() * cartInfoList.get(i).getPoint();
            View view = inflater.inflate(R.layout.item_credits_order_list, holder.itemListLayout, false);

            TextView tvOrderGoodsName = (TextView) view.findViewById(R.id.tv_order_goods_name);
            TextView tv_car_goods_price = (TextView) view.findViewById(R.id.tv_car_goods_price);
            TextView tvOrderItemNum = (TextView) view.findViewById(R.id.tv_order_item_num);
            TextView tv_sale_title = (TextView) view.findViewById(R.id.tv_sale_title);
            TextView tv_car_goods_sale_price = (TextView) view.findViewById(R.id.tv_car_goods_sale_price);//促销
            TextView tv_order_goods_sku = (TextView) view.findViewById(R.id.tv_order_goods_sku);

            // Goods on promotion show the promotion type, the original price struck through, and
            // the promotion price. Other goods hide those views and show only their point cost,
            // for example "150积分".
            if (cartInfoList.get(i).getIsActivity() == 1) {
                tv_sale_title.setVisibility(View.VISIBLE);
                tv_sale_title.setText(cartInfoList.get(i).getPromotionType());
                tv_car_goods_price.setText("¥" + cartInfoList.get(i).getPrice());
                tv_car_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_car_goods_sale_price.setText("¥" + cartInfoList.get(i).getPromotionPrice());
                tv_car_goods_price.setVisibility(View.VISIBLE);
            } else {
                tv_car_goods_price.setVisibility(View.GONE);
                tv_sale_title.setVisibility(View.GONE);
                tv_car_goods_sale_price.setText(cartInfoList.get(i).getPoint()+"积分");
            }


            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_order_img);
            tvOrderGoodsName.setText(cartInfoList.get(i).getGoodsName());
            tvOrderItemNum.setText("X" + cartInfoList.get(i).getQuantity());
            String cartInfoGoodsStandard = cartInfoList.get(i).getGoodsStandardName();
            // An empty spec name uses INVISIBLE rather than GONE, so the row keeps the space for
            // it.
            if (StringUtils.isEmpty(cartInfoGoodsStandard)) {
                tv_order_goods_sku.setVisibility(View.INVISIBLE);
            } else {
                tv_order_goods_sku.setVisibility(View.VISIBLE);
                tv_order_goods_sku.setText(cartInfoGoodsStandard);
            }

            imageLoader.displayImage(cartInfoList.get(i).getGoodsIamge(), ivImg, options);
            holder.itemListLayout.addView(view);
            // A separator goes after every item except the last. For example, three goods get two
            // lines, after the first and the second.
            if (i < cartInfoList.size() - 1) {
                if (cartInfoList.size() != 1) {
                    View lineView = inflater.inflate(R.layout.item_line, null);
                    holder.itemListLayout.addView(lineView);
                }
            }
        }
        //商品小计
        holder.tv_car_goods_store_price.setText("小计：" + price + "积分");
        //给选择框设置状态
        /**
         * 1. 获取订单配置模式
         * 2. 设置选择框状态
         * 3.选择框点击处理
         * */
        holder.tvPeisongCommonType.setTag(null);
        holder.tvPeisongJiajiType.setTag(null);
        holder.llPeisongCommon.setOnClickListener(null);
        holder.llPeisongJiaji.setOnClickListener(null);
        // The icons follow the stored choice: an unset or false entry checks common, and true
        // checks urgent.
        holder.ivPeisongCommon.setBackgroundResource(jiajiCheckedStates.get(position) ? R.drawable.ic_pay_normal : R.drawable.circle_checked_green);
        holder.ivPeisongJiaji.setBackgroundResource(jiajiCheckedStates.get(position) ? R.drawable.circle_checked_green : R.drawable.ic_pay_normal);
        List<OrderExpress> expresses = mDatas.get(position).getOrderExpress();
        // Distribution type "0" fills the common option and "1" fills the urgent one. An isFree
        // value of "1" appends "（包邮）" and "0" appends the price, for example "（¥8）"; any other
        // value leaves the label text as it was. The label's tag keeps the entry index as a
        // string, for example "2".
        if (!StringUtils.isEmpty(expresses)) {
            for (int i = 0; i < expresses.size(); i++) {
                String distributionType = expresses.get(i).getDistributionType();
                 if ("0".equals(distributionType)) {
                     String isFree = expresses.get(i).getIsFree();
                     if ("1".equals(isFree)) {
                         holder.tvPeisongCommonType.setText(mContext.getString(R.string.is_peisong_common_type)+"（包邮）");
                     } else if ("0".equals(isFree)) {
                         String money = expresses.get(i).getPrice();
                         holder.tvPeisongCommonType.setText(mContext.getString(R.string.is_peisong_common_type)+"（¥"+money+"）");
                     }
                     holder.tvPeisongCommonType.setTag(i+"");
                     // A layout tag of "1" marks the selected option and "0" the other one,
                     // derived from the stored choice.
                     holder.llPeisongCommon.setTag(jiajiCheckedStates.get(position) ? "0" : "1");//默认选择
                } else if ("1".equals(distributionType)) {

                     String isFree1 = expresses.get(i).getIsFree();
                     if ("1".equals(isFree1)) {
                         holder.tvPeisongJiajiType.setText(mContext.getString(R.string.is_peisong_jiaji_type)+"（包邮）");
                     } else if ("0".equals(isFree1)) {
                         String money1 = expresses.get(i).getPrice();
                         holder.tvPeisongJiajiType.setText(mContext.getString(R.string.is_peisong_jiaji_type)+"（¥"+money1+"）");
                     }
                     holder.tvPeisongJiajiType.setTag(i+"");
                     holder.llPeisongJiaji.setTag(jiajiCheckedStates.get(position) ? "1" : "0");
                }

            }
        }

        // A listener is attached only when this row has a common entry, which is detected by the
        // label tag set in the loop above.
        if (!StringUtils.isEmpty(holder.tvPeisongCommonType.getTag())) {
            holder.llPeisongCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler acts only when common is not already selected. It swaps the
                    // icons, sets its own tag to "1" and the urgent layout's tag to "0" so urgent
                    // can be tapped again, records false, and reports the index parsed from the
                    // label tag.
                    if ("0".equals(view.getTag().toString().trim())) {
                        holder.ivPeisongCommon.setBackgroundResource(R.drawable.circle_checked_green);
                        holder.ivPeisongJiaji.setBackgroundResource(R.drawable.ic_pay_normal);
                        view.setTag("1");
                        holder.llPeisongJiaji.setTag("0");//设置另一个为非选择状态
                        jiajiCheckedStates.put(position, false);
                        mOrderExpressClickListener.commonExpressClick(position, Integer.parseInt(holder.tvPeisongCommonType.getTag().toString()));
                    }
                }
            });
        }

        if (!StringUtils.isEmpty(holder.tvPeisongJiajiType.getTag())) {
            holder.llPeisongJiaji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This mirrors the common handler: it acts only when urgent is unselected,
                    // swaps the icons and tags, records true, and reports the urgent entry's
                    // index.
                    if ("0".equals(view.getTag().toString().trim())) {
                        holder.ivPeisongCommon.setBackgroundResource(R.drawable.ic_pay_normal);
                        holder.ivPeisongJiaji.setBackgroundResource(R.drawable.circle_checked_green);
                        view.setTag("1");
                        holder.llPeisongCommon.setTag("0");//设置另一个为非选择状态
                        jiajiCheckedStates.put(position, true);
                        mOrderExpressClickListener.jiajiExpressClick(position, Integer.parseInt(holder.tvPeisongJiajiType.getTag().toString()));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's fixed views. The nested goods views are not cached here because they are
     * rebuilt on every bind.
     */
    static class ViewHolder {
        /**
         * 店铺名称
         */
        private TextView tvStoreName;
        /**
         * 普通配送
         */
        private TextView tvPeisongCommonType;
        /**
         * 加急配送
         */
        private TextView tvPeisongJiajiType;
        /**
         * 商品合计的价格
         */
        private TextView tv_car_goods_store_price;
        /**
         * 商品促销的价格
         */
        private TextView tv_car_goods_store_sale;
        /**
         * 活动类型
         */
        private TextView tv_sale_type;
        /**
         * 普通配送按钮
         */
        private ImageView ivPeisongCommon;
        /**
         * 加急配送按钮
         */
        private ImageView ivPeisongJiaji;
        private LinearLayout llPeisongCommon;//普通点击布局
        private LinearLayout llPeisongJiaji;//加急点击布局
        private LinearLayout itemListLayout;//商品列表布局

    }

    /*显示活动列表*/
    private class SelectPopWindow1 extends PopupWindow {
        private View contentView;
        private TextView tv_close_pop;
        private ListView goods_sales_list;

        public SelectPopWindow1(Context context, List<PromotionsBean> datas) {
            contentView = View.inflate(context, R.layout.popup_promotion_type, null);
            // 设置弹出窗体的View
            this.setContentView(contentView);
            goods_sales_list = (ListView) contentView.findViewById(R.id.goods_sales_list);
            tv_close_pop = (TextView) contentView.findViewById(R.id.tv_close_pop);
            if (datas != null && datas.size() > 0) {
                List<GoodsPromotionsBean> goodsPromotionsBeanList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    GoodsPromotionsBean goodsPromotionsBean = new GoodsPromotionsBean();
                    goodsPromotionsBean.setRule(datas.get(i).getPromotionTitle());
                    goodsPromotionsBean.setTitle(datas.get(i).getPromotionType());
                    goodsPromotionsBeanList.add(goodsPromotionsBean);
                }
                if (!StringUtils.isEmpty(goodsPromotionsBeanList)) {
                    goods_sales_list.setAdapter(new GoodsDetailSaleListAdapter(mContext, goodsPromotionsBeanList));
                }
            }
            tv_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            this.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the 0.5 dim that initPopopWindow applies when the popup is built.
                    Utils.backgroundAlpha((Activity) mContext, 1f);

                }
            });
            // The dim is applied here, when the popup is constructed; the shown code always
            // constructs it just before showing it.
            initPopopWindow(this, true);
        }

        private void showPopupWindow(View parent) {
            // A popup that is already showing is not shown again. It is centred in the anchor's
            // window with no offset.
            if (!this.isShowing()) {
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }

    }

    /**
     * Sizes the popup to wrap-content width and 260 dp height, gives it a semi-transparent black
     * background, and dims the host. Focusable plus outside-touchable lets a tap outside or the
     * back key dismiss it. The context must be an Activity, because it is cast to one for the size
     * and dim calls.
     */
    private void initPopopWindow(PopupWindow popwindow, boolean gravity) {
        int width = BaseUtils.getWindowWidth((Activity) mContext);
        int height = BaseUtils.getWindowHeight((Activity) mContext);
        popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的宽
        popwindow.setHeight(BaseUtils.dp2px((Activity) mContext,260));// 设置弹出窗体的高
        ColorDrawable dw = new ColorDrawable(0x88000000);// 实例化一个ColorDrawable颜色为半透明
        Utils.backgroundAlpha(((Activity) mContext), 0.5f);
        popwindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.update();
    }
}
