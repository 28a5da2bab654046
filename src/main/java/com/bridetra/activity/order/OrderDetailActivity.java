/*
 * Shows the details of one order. It reads an order number from the launching intent, fetches the
 * order as JSON over HTTP along with the current user id, and fills the screen from the response.
 * An inner callback shows a loading dialog while the request runs, then passes the body to
 * displayOrderDetail. That method resets the goods, gift and promotion collections before
 * refilling them, so the first load and every reload share one path. Goods rows call back here to
 * open a product page or to start a refund or exchange screen, and a successful result from that
 * screen triggers a fresh fetch.
 */
package com.bridetra.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.jfshop.CreditGoodDetailActivity;
import com.bridetra.adapter.list.OrderDeatilGiftsListAdapter;
import com.bridetra.adapter.list.OrderDeatilListAdapter;
import com.bridetra.bean.OrderDatailBean;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.promotions.OrderPromotionBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.NonScrollListView;
import com.bridetra.view.Titlebar;
import com.bridetra.view.promotions.OrderDetailPromotionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 **/
public class OrderDetailActivity extends BaseActivity implements OrderDeatilListAdapter.OnDetailClickListener,
        View.OnClickListener {

    /**
     * Request code for the refund or exchange screen. onActivityResult matches on it to know that
     * the order should be fetched again.
     */
    private final int REFUND_CHANGE_RESULT = 2;

    private TextView mTvOrderNo, mTvOrderNo2, mTvOrderTime, mTvOrderPayStaus,
            mTvOrderStatus, mTvOrderCreditAmount,
            mTvOrderAmount, mTvOrderCouponsAmount, mTvOrderShippingAmount,
            mTvOrderGoodsAmount, mTvOrderActualAmount, mTvOrderPoint,
            mTvSellerCompanyName, mTvPointOrder;

    private NonScrollListView mLvOrder;

    private NonScrollListView mLvGiftOrder;

    private RelativeLayout mRlOrderCreditAmount, mRlOrderAmount,
            mRlOrderCouponsAmount, mRlOrderShippingAmount, mRlOrderGoodsAmount,
            mRlOrderPoint, mRlOrderActualAmount;

    private Titlebar mTitlebar;

    private OrderDeatilListAdapter mGoodsListAdapter;
    private OrderDeatilGiftsListAdapter mGiftsListAdapter;

    /**
     * Set from the response's isPointOrder flag on each successful load and false before any load.
     * It picks both the adapter's row mode and which detail screen onGoodsDetail opens.
     */
    private boolean mIsPointOrder;

    /**
     * The goods adapter is built with this instance in initView, so loads change it in place with
     * clear and add, then notify the adapter.
     */
    private List<OrderDatailBean> mGoodsDatas;

    private List<OrderDetailPromotionGifts> mPromotionGifts;

    private TextView mTvUserName;

    private TextView mTvUserPhone;

    private TextView mTvUserAddress;

    private String mOrderNo;

    /**
     * Seller id from the last successful response, or 0 before any. It is passed as agentId when a
     * goods row of a points order is opened.
     */
    private int mSellerId;

    private LinearLayout mLlOrderDetailLayout;
    private LinearLayout mLlOrderPromotion;

    /**
     * Holds the dialog created in the callback's onStart so that onSuccess and onFailure can
     * dismiss it.
     */
    private CustomDialog mLoadingDailog;

    /**
     * Kept from the response; only the value 1 adds the paid or pending text after the payment
     * method.
     */
    private int isShowPayStatus;

    private RelativeLayout mRlPromotion;

    /**
     * Filled from the response's promotions array and read by showPromotionDialog. It stays null
     * until the first response arrives.
     */
    private List<OrderPromotionBean> mPromotionList;

    /**
     * Views and adapters are bound before the fetch starts, because the response handler writes
     * into them. mHttp is assigned before getOrderDetail runs, since the request goes through it.
     * With no order number, nothing is fetched and the screen keeps its layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        initView();
        mOrderNo = getIntent().getStringExtra("orderNo");
        mHttp = new MyHttpUtils(this);
        if (!StringUtils.isEmpty(mOrderNo)) {
            getOrderDetail(mOrderNo);
        }
    }

    /**
     * Looks up every view and attaches empty goods and gift adapters. Later loads only refill
     * their backing lists and notify, and never replace the adapters.
     */
    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("订单详情");
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mTvOrderNo2 = (TextView) findViewById(R.id.tv_order_no2);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvOrderPayStaus = (TextView) findViewById(R.id.tv_order_pay_status);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mTvUserName = (TextView) findViewById(R.id.tv_addr_person_name);
        mTvUserPhone = (TextView) findViewById(R.id.tv_addr_person_phone);
        mTvUserAddress = (TextView) findViewById(R.id.tv_address_area);
        mTvPointOrder = (TextView) findViewById(R.id.tv_is_point_order);
        mLlOrderPromotion = (LinearLayout) findViewById(R.id.ll_order_promotion);

        mTvOrderCreditAmount = (TextView) findViewById(R.id.tv_order_credit_amount);
        mTvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        mTvOrderCouponsAmount = (TextView) findViewById(R.id.tv_order_coupons_amount);
        mTvOrderShippingAmount = (TextView) findViewById(R.id.tv_order_shipping_amount);
        mTvOrderGoodsAmount = (TextView) findViewById(R.id.tv_order_goods_amount);
        mTvOrderActualAmount = (TextView) findViewById(R.id.tv_order_actual_amount);
        mTvOrderPoint = (TextView) findViewById(R.id.tv_order_point);
        mTvSellerCompanyName = (TextView) findViewById(R.id.tv_seller_company_name);

        mRlOrderCreditAmount = (RelativeLayout) findViewById(R.id.rl_order_credit_amount);
        mRlOrderAmount = (RelativeLayout) findViewById(R.id.rl_order_amount);
        mRlOrderCouponsAmount = (RelativeLayout) findViewById(R.id.rl_order_coupons_amount);
        mRlOrderShippingAmount = (RelativeLayout) findViewById(R.id.rl_order_shipping_amount);
        mRlOrderGoodsAmount = (RelativeLayout) findViewById(R.id.rl_order_goods_amount);
        mRlOrderPoint = (RelativeLayout) findViewById(R.id.rl_order_point);
        mRlOrderActualAmount = (RelativeLayout) findViewById(R.id.rl_order_actual_amount);

        mLlOrderDetailLayout = (LinearLayout) findViewById(R.id.ll_detail_layout);
        mLvOrder = (NonScrollListView) findViewById(R.id.lv_order);
        mLvGiftOrder = (NonScrollListView) findViewById(R.id.lv_order_gift);
        mPromotionGifts = new ArrayList<>();
        mGiftsListAdapter = new OrderDeatilGiftsListAdapter(OrderDetailActivity.this,
                mPromotionGifts);
        mLvGiftOrder.setAdapter(mGiftsListAdapter);

        mGoodsDatas = new ArrayList<>();
        mGoodsListAdapter = new OrderDeatilListAdapter(this, mGoodsDatas);
        mLvOrder.setAdapter(mGoodsListAdapter);
        mGoodsListAdapter.setOnDetailClickListener(this);


        mRlPromotion = (RelativeLayout) findViewById(R.id.rl_order_detail_promotion);
        mRlPromotion.setOnClickListener(this);
    }

    /**
     * Builds a GET URL of the form base?userId=U&orderNo=N. For user 7 and order A1 the query is
     * ?userId=7&orderNo=A1. It also runs again from onActivityResult to refresh the order after a
     * refund or exchange.
     */
    private void getOrderDetail(String orderNo) {
        StringBuilder url = new StringBuilder(URLConstants.SHOW_ORDER_DETAIL);
        url.append("?userId=").append(UserInfo.getInstance().getUserId());
        url.append("&orderNo=").append(orderNo);
        mHttp.doGet(url.toString(), new ShowOrderDetailCallBack());

    }

    /**
     * 显示订单明细信息
     **/
    private void displayOrderDetail(String str) {

        // Parses the whole response body. A status of 1 fills the screen from data, four specific
        // statuses send the user to log in again, and any other status shows msg as a toast.
        JSONObject json = JSON.parseObject(str);
        int status = json.getIntValue("status");
        String msg = json.getString("msg");
        // The goods list is emptied before the status is checked, so an error response leaves the
        // goods list blank rather than showing stale rows.
        mGoodsDatas.clear();
        mGoodsListAdapter.notifyDataSetChanged();
        // The promotion list is created lazily on the first response and cleared on later ones, so
        // a reload never piles up duplicate entries.
        if (mPromotionList == null) {
            mPromotionList = new ArrayList<>();
        } else {
            mPromotionList.clear();
        }
        if (status == 1) {
            mLlOrderDetailLayout.setVisibility(View.VISIBLE);
            JSONObject obj = json.getJSONObject("data");
            if (!StringUtils.isEmpty(obj)) {
                String orderStatusMsg = obj.getString("orderStatusMsg");// 订单状态描述
                String recipient = obj.getString("recipient"); // 收货人
                String recipientMobile = obj.getString("recipientMobile"); // 手机号
                String recipientAddress = obj.getString("recipientDetailAddress"); // 收货地址
                String orderNo = obj.getString("orderNo"); // 订单编号
                String createdAt = obj.getString("createdAt"); // 下单时间
                String payCodeMsg = obj.getString("payName"); // 支付方式
                int isPay = obj.getIntValue("isPay"); //0-待支付,1-已支付

                isShowPayStatus = obj.getIntValue("isShowPayStatus"); //0-不显示支付状态

                String amount = obj.getString("amount"); // 商品金额
                float privilegeAmount = obj.getFloatValue("totalPrivilegeAmount"); // 优惠金额
                String creditAmount = obj.getString("creditAmount"); // 使用积分金额
                String realAmount = obj.getString("realAmount"); // 总金额
                String payAmount = obj.getString("payAmount"); // 实付金额
                String sellerCompanyName = obj.getString("sellerCompanyName"); // 卖家公司名
                int totalPoint = obj.getIntValue("totalPoint"); // 返回积分数
                int pointFlag = obj.getIntValue("isPoint");
                mSellerId = obj.getIntValue("sellerId"); //卖家Id
                // Only the value 1 marks a points order. Any other value, including a missing key
                // read as 0, clears the flag and hides the marker.
                if (obj.getIntValue("isPointOrder") == 1) {
                    mIsPointOrder = true;
                    mTvPointOrder.setVisibility(View.VISIBLE);
                } else {
                    mIsPointOrder = false;
                    mTvPointOrder.setVisibility(View.GONE);
                }

                // The shipping text is written only when an express object is present. A price of
                // "0" is handed on as "0.00" before it is formatted.
                if (!StringUtils.isEmpty(obj.getString("express"))) {
                    String shippingAmount = obj.getJSONObject("express").getString("price"); // 配送运费
                    if ("0".equals(shippingAmount)) {
                        shippingAmount = "0.00";
                    }

                    mTvOrderShippingAmount.setText("+ ¥"
                            + StringUtils.isEmptyInitPrice(shippingAmount));
                }
                // The row is hidden first on every load and shown again only when both values are
                // positive, so a reload for an order without points hides it. For example, isPoint
                // 1 and totalPoint 50 show the text with 50 in red.
                mRlOrderPoint.setVisibility(View.GONE);
                if (pointFlag > 0 && totalPoint > 0) { // 是否返积分，返几分
                    mRlOrderPoint.setVisibility(View.VISIBLE);
                    mTvOrderPoint
                            .setText(Html
                                    .fromHtml("返回积分<font color=\"#ff0000\">" + totalPoint
                                            + "</font>点"));
                }

                //活动总优惠为0前段不显示该行
                mRlOrderCouponsAmount.setVisibility(View.GONE);
                // The float is concatenated directly, so 5 renders as "- ¥5.0" and 12.5 as "-
                // ¥12.5".
                if (privilegeAmount > 0) {
                    mRlOrderCouponsAmount.setVisibility(View.VISIBLE);
                    mTvOrderCouponsAmount.setText("- ¥" + privilegeAmount);
                }

                //0或null前段不显示该行
                mRlOrderCreditAmount.setVisibility(View.GONE);
                // The credit row is shown only for a non-empty amount that is neither "0" nor
                // "0.00". Both strings are compared literally.
                if (!StringUtils.isEmpty(creditAmount) && !"0".equals(creditAmount) && !"0.00".equals(creditAmount)) {
                    mRlOrderCreditAmount.setVisibility(View.VISIBLE);
                    mTvOrderCreditAmount.setText("- ¥"
                            + StringUtils.isEmptyInitPrice(creditAmount));
                }
                mTvOrderAmount.setText("¥" + StringUtils.isEmptyInitPrice(realAmount));
                mTvOrderGoodsAmount.setText("¥" + StringUtils.isEmptyInitPrice(amount));
                mTvOrderActualAmount.setText("¥"
                        + StringUtils.isEmptyInitPrice(payAmount));
                mRlOrderActualAmount.setVisibility(View.VISIBLE);

                // An empty seller name hides the label completely instead of leaving a blank line.
                if (StringUtils.isEmpty(sellerCompanyName)) {
                    mTvSellerCompanyName.setVisibility(View.GONE);
                } else {
                    mTvSellerCompanyName.setVisibility(View.VISIBLE);
                    mTvSellerCompanyName.setText(StringUtils
                            .isEmptyInit(sellerCompanyName));
                }

                mRlOrderAmount.setVisibility(View.VISIBLE);
                mRlOrderShippingAmount.setVisibility(View.VISIBLE);
                mRlOrderGoodsAmount.setVisibility(View.VISIBLE);

                mTvOrderStatus.setText(StringUtils.isEmptyInit(orderStatusMsg));
                mTvUserPhone.setText(StringUtils.isEmptyInit(recipientMobile));
                mTvUserName.setText("收货人：" + StringUtils.isEmptyInit(recipient));
                mTvUserAddress.setText("收货地址：" + StringUtils.isEmptyInit(recipientAddress));

                mTvOrderNo.setText("订单号：" + StringUtils.isEmptyInit(orderNo));
                mTvOrderNo2.setText("订单编号：" + StringUtils.isEmptyInit(orderNo));
                mTvOrderTime.setText("下单时间：" + StringUtils.isEmptyInit(createdAt));
                // Any isPay value other than 1 counts as pending. With payName X and isPay 1,
                // showing the status gives "支付方式：X(已支付)".
                String isPayMag = isPay == 1 ? "已支付" : "待支付";
                String payStatus = "支付方式：" + StringUtils.isEmptyInit(payCodeMsg);
                if (isShowPayStatus == 1) {
                    mTvOrderPayStaus.setText(payStatus + "(" + isPayMag + ")");
                } else {
                    mTvOrderPayStaus.setText(payStatus);
                }

                mTvOrderCreditAmount = (TextView) findViewById(R.id.tv_order_credit_amount);
                mTvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
                mTvOrderCouponsAmount = (TextView) findViewById(R.id.tv_order_coupons_amount);
                mTvOrderShippingAmount = (TextView) findViewById(R.id.tv_order_shipping_amount);
                mTvOrderGoodsAmount = (TextView) findViewById(R.id.tv_order_goods_amount);
                // Each orderGoods entry becomes one bean with its display, after-sales and
                // promotion fields. The entries keep the server's order.
                if (!StringUtils.isJsonEmpty(obj.getString("orderGoods"))) {
                    JSONArray orderGoods = obj.getJSONArray("orderGoods");
                    if (!StringUtils.isEmpty(orderGoods)) {
                        for (int i = 0; i < orderGoods.size(); i++) {
                            JSONObject commodityOrder = orderGoods.getJSONObject(i);
                            OrderDatailBean goodsEntity = new OrderDatailBean();
                            goodsEntity.setDefaultImg(commodityOrder.getString("defaultImg"));
                            goodsEntity.setGoodsCode(commodityOrder.getString("goodsCode"));
                            goodsEntity.setGoodsId(commodityOrder.getString("goodsId"));
                            goodsEntity.setGoodsQuantity(commodityOrder
                                    .getIntValue("goodsQuantity"));
                            goodsEntity.setGoodsStandardName(commodityOrder.getString("goodsStandardName"));
                            goodsEntity.setPayUnitPrice(commodityOrder.getString("payUnitPrice"));
                            goodsEntity.setGoodsTitle(commodityOrder.getString("goodsTitle"));
                            goodsEntity.setIsExchange(commodityOrder.getIntValue("isExchange")); // 是否已换货
                            goodsEntity.setIsRefund(commodityOrder.getIntValue("isRefund")); // 是否退过款
                            goodsEntity.setGoodsStatus(commodityOrder.getIntValue("goodsStatus")); // 售后状态
                            goodsEntity.setGoodsStatusMsg(commodityOrder.getString("goodsStatusMsg")); // 售后状态描述
                            goodsEntity.setGoodsPoint(commodityOrder.getFloatValue("goodsPoint"));
                            goodsEntity.setPromotionTitle(commodityOrder.getString("promotionTitle"));
                            goodsEntity.setIsActivity(commodityOrder.getIntValue("isActivity"));
                            mGoodsDatas.add(goodsEntity);
                        }

                    }
                    // The points flag is pushed to the adapter before the notify, so the rebuilt
                    // rows use the mode of the current order.
                    mGoodsListAdapter.setIsPointOrder(mIsPointOrder);
                    mGoodsListAdapter.notifyDataSetChanged();
                }

                // The gift list is hidden and cleared on every load. It is shown and notified only
                // when the parsed array has entries.
                String giftPromotions = obj.getString("giftPromotions");
                mLvGiftOrder.setVisibility(View.GONE);
                mPromotionGifts.clear();
                if (!StringUtils.isJsonEmpty(giftPromotions)) {
                    List<OrderDetailPromotionGifts> object = JSON.parseArray(giftPromotions, OrderDetailPromotionGifts.class);
                    if (!StringUtils.isEmpty(object)) {
                        mPromotionGifts.addAll(object);
                        mLvGiftOrder.setVisibility(View.VISIBLE);
                        mGiftsListAdapter.notifyDataSetChanged();
                    }

                }

                // The promotion summary block is hidden by default. When
                // orderPromotions.promotions has entries, the old rows are removed and one row is
                // inflated per entry, showing its title and "- ¥" followed by its privilege
                // amount.
                mLlOrderPromotion.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(obj.getString("orderPromotions"))) {
                    JSONObject promotionsObj = obj.getJSONObject("orderPromotions");
                    if (!StringUtils.isEmpty(promotionsObj.getString("promotions"))) {
                        JSONArray array = promotionsObj.getJSONArray("promotions");
                        if (!StringUtils.isEmpty(array)) {
                            mLlOrderPromotion.setVisibility(View.VISIBLE);
                            mLlOrderPromotion.removeAllViews();
                            int length = array.size();
                            for (int i = 0; i < length; i++) {
                                JSONObject promotionJSON = array.getJSONObject(i);
                                // The row is inflated without a parent and then added to
                                // mLlOrderPromotion, so it takes its layout params from that
                                // container when added.
                                View ordereshead = LayoutInflater.from(OrderDetailActivity.this).
                                        inflate(R.layout.item_order_promotion, null);
                                TextView titleTv = (TextView) ordereshead.findViewById(R.id.tv_order_promotion_title);
                                TextView privilegeTv = (TextView) ordereshead.findViewById(R.id.tv_order_promotion_amount);
                                titleTv.setText(StringUtils.isEmptyInitPrice(promotionJSON.getString("promotionTitle")));
                                privilegeTv.setText("- ¥" + StringUtils.isEmptyInitPrice(promotionJSON.getString("privilegeAmount")));
                                mLlOrderPromotion.addView(ordereshead);
                            }
                        }
                    }
                }
                // This top-level promotions array feeds the dialog opened from mRlPromotion. That
                // row is made visible only when the parsed list is non-empty.
                String promotions = obj.getString("promotions");
                if (!StringUtils.isEmpty(promotions)) {
                    List<OrderPromotionBean> promotionList = JSON.parseArray(promotions, OrderPromotionBean.class);
                    if (!ListUtils.isListEmpty(promotionList)) {
                        mPromotionList.addAll(promotionList);
                        mRlPromotion.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (status == 42170 || status == 42171
                || status == 42172 || status == 42173) { // 登录状态失效，需重新登录
            LoginUtils.loginAgain(OrderDetailActivity.this, true);
        } else {
            // Every other non-success status shows the server's msg, passed through isEmptyInit
            // first.
            ToastUtils.shortToast(this, StringUtils.isEmptyInit(msg));
        }
    }

    /**
     * Bridges the HTTP helper to this screen. onStart shows a loading dialog, and both onSuccess
     * and onFailure dismiss it. Only onSuccess parses the body.
     */
    class ShowOrderDetailCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // A new dialog is created for each request and stored in the field so the completion
            // callbacks can close it.
            mLoadingDailog = CustomDialog.createDialog(OrderDetailActivity.this, true,
                    "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String t) {
            // The dialog is closed before parsing, so any toast or login redirect from
            // displayOrderDetail is not hidden behind it.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            displayOrderDetail(t);
        }

        @Override
        public void onFailure(Throwable error) {
            // A failed request only closes the dialog. No message is shown and the screen keeps
            // whatever it last displayed.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the refund or exchange request code refetches the order, which picks
        // up any after-sales status change. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFUND_CHANGE_RESULT:
                    getOrderDetail(mOrderNo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by the goods adapter. It passes the order number and the item's id, quantity, refund
     * flag and exchange flag, and starts the screen for a result so the order can be reloaded
     * afterwards.
     */
    @Override
    public void onRefundClick(OrderDatailBean bean) {
        if (bean != null) {
            Intent intent = new Intent(OrderDetailActivity.this, RefundChangeActivity.class);
            intent.putExtra("orderNo", mOrderNo);
            intent.putExtra("goodsId", bean.getGoodsId());
            intent.putExtra("goodsQuantity", bean.getGoodsQuantity());
            intent.putExtra("isRefund", bean.getIsRefund());
            intent.putExtra("isExchange", bean.getIsExchange());
            startActivityForResult(intent, REFUND_CHANGE_RESULT);
        }
    }

    /**
     * Points orders open the credit goods screen with the seller id as agentId and an integer
     * goodsId plus goodsCode. Other orders open the normal goods screen with the id as a string
     * under goods_id.
     */
    @Override
    public void onGoodsDetail(OrderDatailBean bean) {
        if (bean != null) {
            Intent intent;
            if (mIsPointOrder) {
                intent = new Intent(OrderDetailActivity.this, CreditGoodDetailActivity.class);
                intent.putExtra("agentId", mSellerId);
                String goodsIdStr = bean.getGoodsId();
                // An empty id becomes 0. Integer.parseInt throws NumberFormatException for any
                // other non-numeric string.
                int goodsId = Integer.parseInt(StringUtils.isEmpty(goodsIdStr) ? "0" : goodsIdStr);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("goodsCode", StringUtils.isEmptyInit(bean.getGoodsCode()));
            } else {
                intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", bean.getGoodsId());
            }
            startActivity(intent);
        }
    }

    /**
     * Returns without doing anything when no promotions were loaded. Otherwise it hands the list
     * kept from the last response to a new dialog.
     */
    private void showPromotionDialog() {
        if (ListUtils.isListEmpty(mPromotionList)) {
            return;
        }

        OrderDetailPromotionDialog promotionDialog = new OrderDetailPromotionDialog(OrderDetailActivity.this);
        promotionDialog.setPromotionList(mPromotionList);
        promotionDialog.show();
    }

    /**
     * Only the promotion row is registered with this listener in initView. Any other id falls
     * through to the default case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order_detail_promotion:
                showPromotionDialog();
                break;
            default:
                break;
        }
    }
}
