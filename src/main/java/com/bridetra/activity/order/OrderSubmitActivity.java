/*
 * Shows an order-confirmation screen and submits the order. Order JSON comes from the launching
 * intent, or from a server re-query after a coupon is picked. displayOrderInfo renders the total
 * and the address, parseCartGoods turns each seller group into an OrderGoods row for
 * OrderSummitListAdapter, and showPayType builds the payment options from "gateways". Maps keyed
 * by seller id or row index collect shipping, fee, credit and coupon choices, and calculatePaySum
 * folds them into the shown total. orderSumbit serializes those choices for the create request,
 * and OrderCreateCallBack opens the next screen according to mPayType.
 */
package com.bridetra.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.CouponActivity;
import com.bridetra.activity.address.AddressManagerActivity;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.pay.PaySuccessActivity;
import com.bridetra.adapter.list.OrderSummitListAdapter;
import com.bridetra.bean.CouponsListBean;
import com.bridetra.bean.OrderCartInfo;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.bean.OrderExpress;
import com.bridetra.bean.OrderGoods;
import com.bridetra.bean.PayOrderBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.promotions.OrderPromotionBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utility;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.BounceScrollView;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.NonScrollListView;
import com.bridetra.view.Titlebar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 订单提交
 */
public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener,
        OrderSummitListAdapter.OrderExpressClickListener {
    private BounceScrollView mBounceScrollView;
    private Titlebar mTitlebar;
    private RelativeLayout rl_address_layout;
    private NonScrollListView mListView;
    private CustomDialog mLoadingDailog;
    private RelativeLayout rl_ljl_pay;
    private ImageView iv_ljl_pay_select;//钱如流支付方式
    private RelativeLayout rl_alipay_pay;
    private RelativeLayout rl_offline_pay;
    private RelativeLayout rl_weixin_pay;
    private RelativeLayout rl_credit_pay;
    private RelativeLayout rl_jd_pay;
    private ImageView iv_alipay_pay_select;
    private ImageView iv_jd_pay_select;
    private ImageView iv_credit_pay_select;
    private ImageView iv_weixin_pay_select;
    private ImageView iv_offline_pay_select;
    private RelativeLayout rl_address_default;
    private RelativeLayout rl_arrow_right;
    private TextView tv_addr_person_name;
    private TextView tv_addr_person_phone;
    private TextView tv_address_area;
    private TextView tv_address_detail;
    private TextView tv_address_null;//请选择地址
    private View view_popup_show;
    private EditText leave_message;
    private TextView tv_pay_sums;
    private Button btn_order_pay;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 1 for the address
     * picker and 2 for the coupon picker.
     */
    private final int SELECT_COUPON_BACK = 2;
    private final int SELECT_ADDRESS_BACK = 1;
    private OrderSummitListAdapter mAdapter;
    private View mOffLinePayView;
    private View mAlipayView;
    private View mWxPayView;
    private View mLjlPayView;
    private View mCreditPayView;
    private View mJdPayView;
    private LinearLayout mLlPayType;
    /**
     * One OrderGoods per seller group, in server order. A row's position here is the same index
     * used in mCreditAmountList and mFeePriceMap.
     */
    private List<OrderGoods> mDatas;
    /**
     * Selected payment code: "offlinepay", "alipay", "wxpay", "ljlpay", "jdpay" or "creditpay". It
     * stays empty until a pay view is clicked or addPayType preselects the first sorted gateway.
     * orderSumbit and OrderCreateCallBack branch on it.
     */
    private String mPayType = "";
    private String mOrderData = "";
    private String mGoodsId = "";
    private String mSellerId = "";
    private String mQuantity = "";
    private String goodsStandards = "";
    private String addressId = "";
    /**
     * JSON array text of {sellerId, expressId} pairs, rebuilt from expressMap by orderSumbit and
     * sent as "distribution".
     */
    private String disrtribution = "";
    /**
     * JSON array text of {sellerId, couponId} pairs built from couponsMap. It is cleared whenever
     * the coupon choice changes.
     */
    private String couponsDisrtribution = "";
    /**
     * Only index 0 is read: the order's goods total, formatted to two decimals. calculatePaySum
     * adds the fees to it and takes away the credit.
     */
    private String[] priceArray = new String[2];
    /**
     * Shipping fee per row, keyed by the row index as a string (for example "0" -> "10.00").
     * calculatePaySum adds up every value, so each row needs a parseable entry; parseCartGoods
     * seeds "0.00" for each row.
     */
    private Map<String, String> mFeePriceMap = new HashMap<>();
    private FinishActivityReceiver mFinishActivityReceiver;
    /**
     * Credit amount per row as text, in the same order as mDatas. parseCartGoods appends "0.0" per
     * row, expressChange overwrites the entry for a checked row, and orderSumbit pairs entry i
     * with mDatas.get(i).
     */
    private List<String> mCreditAmountList;//记录商家信用支付金额
    /**
     * Enabled payment gateways collected by showPayType. They are sorted by sortNum in showPaySort
     * to decide display order and the default selection.
     */
    private List<PayOrderBean> mPayOrderBean = new ArrayList<>();
    /**
     * Available credit from gateways.creditpay.balance_credit. It is 0 when the key is absent or
     * unreadable, and orderSumbit compares it with mTotalAmount before a "creditpay" submission.
     */
    private float mBalanceCredit;
    /**
     * Seller id -> chosen expressId. parseCartGoods puts "" for every seller, so each seller
     * appears in the submitted distribution even when it has no default express.
     */
    private Map<String, String> expressMap;
    /**
     * Seller id -> coupon id for the chosen coupon. It is rebuilt with a single entry each time a
     * coupon is picked, and is read only while mIsSelectCoupon is true.
     */
    private Map<String, String> couponsMap;
    private int mCouponAgentId;
    private int mCouponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_submit);
        // mHttp must exist before any request helper runs. onCreate itself only renders intent
        // data, and later requests happen on coupon selection and submit.
        mHttp = new MyHttpUtils(this);
        initView();
        // A buy-now order keeps its goods id, quantity, spec and ordering limits from the intent.
        // getOrderInfoBuyNow needs them to re-query after a coupon choice, and orderSumbit needs
        // them to send the create request.
        isBuyNow = getIntent().getBooleanExtra("buyNow", false);
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bridetra.ordersubmitfinish");
        // Any broadcast with this action closes the screen through FinishActivityReceiver.
        // onDestroy unregisters the receiver.
        registerReceiver(mFinishActivityReceiver, filter);
        mOrderData = getIntent().getStringExtra("data");//数据
        mSellerId = getIntent().getStringExtra("sellerId");
        mBounceScrollView.setVisibility(View.VISIBLE);
        rl_sumbit.setVisibility(View.VISIBLE);
        // Seed the totals with "0.00" so calculatePaySum can parse priceArray[0] even before
        // server data sets it.
        priceArray[0] = "0.00";
        priceArray[1] = "0.00";
        // With no "data" extra nothing is rendered, and the address, rows and pay types stay
        // empty.
        if (!StringUtils.isEmpty(mOrderData)) {
            if (isBuyNow) {
                mGoodsId = getIntent().getStringExtra("goodsId");
                mSellerId = getIntent().getStringExtra("sellerId");
                mQuantity = getIntent().getStringExtra("quantity");
                mLeastOrderNumber = getIntent().getIntExtra("least_order_number", 1);
                mIsOrderMultiple = getIntent().getIntExtra("is_order_multiple", 0);
                goodsStandards = getIntent().getStringExtra("goodsStandards");
                // Both branches render the same intent JSON. The buy-now branch only stores the
                // extra fields first.
                displayOrderInfo(mOrderData);
            } else {
                displayOrderInfo(mOrderData);
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        view_popup_show = findViewById(R.id.view_popup_show);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        // Sets up the title and binds the layout views. Only the address views, the pay button and
        // the message box get click handling here; the pay-type rows are bound later in
        // showPayType because they are inflated per gateway.
        mTitlebar.setTitle("确认订单");
        mListView = (NonScrollListView) findViewById(R.id.lv_order);
        rl_order_submit = (RelativeLayout) findViewById(R.id.rl_order_submit);
        rl_address_layout = (RelativeLayout) findViewById(R.id.rl_address_layout);
        rl_address_default = (RelativeLayout) findViewById(R.id.rl_address_default);
        rl_arrow_right = (RelativeLayout) findViewById(R.id.rl_arrow_right);
        mBounceScrollView = (BounceScrollView) findViewById(R.id.bs_view);
        rl_sumbit = (RelativeLayout) findViewById(R.id.rl_sumbit);
        mTvOrderDiscount = (TextView) findViewById(R.id.tv_order_discount);
        tv_addr_person_name = (TextView) findViewById(R.id.tv_addr_person_name);
        tv_addr_person_phone = (TextView) findViewById(R.id.tv_addr_person_phone);
        tv_address_area = (TextView) findViewById(R.id.tv_address_area);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        tv_address_null = (TextView) findViewById(R.id.tv_address_null);
        leave_message = (EditText) findViewById(R.id.leave_message);
        tv_pay_sums = (TextView) findViewById(R.id.tv_pay_sums);
        btn_order_pay = (Button) findViewById(R.id.btn_order_pay);
        mLlPayType = (LinearLayout) findViewById(R.id.ll_pay_type);
        leave_message.setOnClickListener(this);
        rl_address_layout.setOnClickListener(this);
        rl_arrow_right.setOnClickListener(this);
        btn_order_pay.setOnClickListener(this);
        tv_address_null.setOnClickListener(this);
        view_popup_show.setFocusable(true);
        view_popup_show.setFocusableInTouchMode(true);
        // view_popup_show is made focusable and asks for focus as the screen is built.
        view_popup_show.requestFocus();
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfo(String couponId) {
        // Re-queries a cart order, optionally with a coupon applied. The reply goes through
        // OrderInfoHandlerCallBack into displayOrderInfo, which rebuilds all rows and the total.
        mDatas = new ArrayList<>();
        RequestParams params = new RequestParams();
        if (!StringUtils.isEmpty(couponId)) {
            // couponId is sent only when present, so an empty value asks for the order without a
            // coupon.
            params.addBodyParameter("couponId", couponId);
        }
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        mHttp.doPost(URLConstants.ORDER_SHOW, params, new OrderInfoHandlerCallBack());
    }

    /**
     * 立即购买
     */
    private void getOrderInfoBuyNow(String couponId) {
        // Buy-now re-query: sends the single item's goods id, quantity, seller and ordering limits
        // from onCreate, plus an optional spec and coupon. BuyNowCallBack handles the reply.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("goodsId", mGoodsId);
        params.addBodyParameter("quantity", mQuantity + "");
        params.addBodyParameter("sellerId", mSellerId);
        params.addBodyParameter("least_order_number", mLeastOrderNumber + "");
        params.addBodyParameter("is_order_multiple", mIsOrderMultiple + "");
        if (!StringUtils.isEmpty(goodsStandards)) {
            params.addBodyParameter("goodsStandardId", goodsStandards);
        }
        if (!StringUtils.isEmpty(couponId)) {
            params.addBodyParameter("couponId", couponId);
        }
        mHttp.doPost(URLConstants.BUY_NOW, params, new BuyNowCallBack());
    }

    /**
     * Handles the cart order re-query. It hides the content and the submit bar while loading and
     * shows them again on success or failure, so the screen is never left blank after the request
     * ends.
     */
    class OrderInfoHandlerCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mBounceScrollView.setVisibility(View.GONE);
            rl_sumbit.setVisibility(View.GONE);
            mLoadingDailog = CustomDialog.createDialog(OrderSubmitActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject object = JSON.parseObject(result);
            int status = object.getIntValue("status");
            String msg = object.getString("msg");
            mBounceScrollView.setVisibility(View.VISIBLE);
            rl_sumbit.setVisibility(View.VISIBLE);
            // Status 1 carries the order JSON in "data". Four specific status codes send the user
            // to log in again through LoginUtils, and any other status shows the server's "msg".
            if (status == 1) {
                String mOrderJsonObject = object.getString("data");
                if (StringUtils.isEmpty(mOrderJsonObject)) {
                    Utils.toast(OrderSubmitActivity.this, "订单有误");
                    return;
                }
                displayOrderInfo(mOrderJsonObject);
            } else if (status == 42170 || status == 42171 ||
                    status == 42172 || status == 42173) {
                LoginUtils.loginAgain(OrderSubmitActivity.this, true);
            } else {
                Utils.toast(OrderSubmitActivity.this, msg);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mBounceScrollView.setVisibility(View.VISIBLE);
            rl_sumbit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the buy-now re-query the same way as OrderInfoHandlerCallBack, but leaves the
     * content visible while loading.
     */
    class BuyNowCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(OrderSubmitActivity.this, true, "加载中..");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject object = JSON.parseObject(result);
            int status = object.getIntValue("status");
            String msg = object.getString("msg");
            // The status routing matches OrderInfoHandlerCallBack: 1 renders "data", the four
            // login statuses trigger re-login, and anything else toasts "msg".
            if (!StringUtils.isEmpty(object)) {
                if (status == 1) {
                    String mOrderJsonObject = object.getString("data");
                    if (StringUtils.isEmpty(mOrderJsonObject)) {
                        Utils.toast(OrderSubmitActivity.this, "订单有误");
                        return;
                    }
                    displayOrderInfo(mOrderJsonObject);
                } else if (status == 42170 || status == 42171 ||
                        status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(OrderSubmitActivity.this, true);
                } else {
                    Utils.toast(OrderSubmitActivity.this, msg);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Renders one order payload. It starts a fresh credit list, then sets the total, the address
     * and the rows, all only when "cartGoods" is non-empty. Payment options are built from
     * "gateways" whether or not there are goods.
     */
    private void displayOrderInfo(String orderJsonObject) {
        // The list must be new before parseCartGoods, which appends one entry per row by index.
        mCreditAmountList = new ArrayList<>();
        JSONObject orderJSON = JSONObject.parseObject(orderJsonObject);
        JSONArray jsonArray = orderJSON.getJSONArray("cartGoods");
        if (!StringUtils.isEmpty(jsonArray)) {
            JSONObject total = orderJSON.getJSONObject("total");
            String pay_price = total.getString("pay_price");
            if (!StringUtils.isEmpty(pay_price)) {
                // The server price is parsed as a float and rounded half-up to two decimals. For
                // example, "99.999" becomes "100.00".
                float v = Float.parseFloat(pay_price);
                String totalPayPrice = new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                tv_pay_sums.setText("¥" + totalPayPrice);
                // priceArray[0] has to be set before parseCartGoods, because that method calls
                // calculatePaySum, which starts from this value.
                priceArray[0] = totalPayPrice;
            } else {
                tv_pay_sums.setText("¥0.00");
                priceArray[0] = "0.00";
            }
            // When the payload has no "userAddresses", the "choose address" prompt is shown
            // instead. addressId keeps whatever value it had before, so a previously picked
            // address still counts in orderSumbit.
            if (!StringUtils.isEmpty(orderJSON.getString("userAddresses"))) {
                JSONObject userAddresses = orderJSON.getJSONObject("userAddresses");
                if (!StringUtils.isEmpty(userAddresses)) {
                    tv_address_null.setVisibility(View.GONE);
                    rl_address_default.setVisibility(View.VISIBLE);
                    addressId = userAddresses.getString("addressId");
                    pcdName = userAddresses.getString("pcdName");
                    address = userAddresses.getString("address");
                    recipient = userAddresses.getString("recipient");
                    recipientMobile = userAddresses.getString("recipientMobile");
                    tv_address_area.setText(pcdName);
                    tv_address_detail.setText(address);
                    tv_addr_person_name.setText(recipient);
                    tv_addr_person_phone.setText(recipientMobile);
                }
            } else {
                tv_address_null.setVisibility(View.VISIBLE);
                rl_address_default.setVisibility(View.GONE);
            }
            // Runs last in this block, so the address and the base total are already in place when
            // the rows and fees are computed.
            parseCartGoods(jsonArray);
        }
        if (!StringUtils.isEmpty(orderJSON.getString("gateways"))) {
            String gateWays = orderJSON.getString("gateways");
            showPayType(gateWays);
        }
    }

    /**
     * 解析数据
     */
    public void parseCartGoods(JSONArray carts) {
        // Builds one OrderGoods per seller group and resets the shipping map. For each default
        // express found it also records the fee and recalculates the shown total.
        expressMap = new HashMap<>();
        disrtribution = "";
        mDatas = new ArrayList<>();
        for (int i = 0; i < carts.size(); i++) {
            JSONObject cartGoods = carts.getJSONObject(i);
            JSONObject cartGoodsAgentInfo = cartGoods.getJSONObject("agentInfo");
            OrderGoods mOrderGoods = new OrderGoods();
            mOrderGoods.setSellerCode(cartGoodsAgentInfo.getString("sellerCode"));
            mOrderGoods.setCellphone(cartGoodsAgentInfo.getString("cellphone"));
            mOrderGoods.setTruename(cartGoodsAgentInfo.getString("truename"));
            mOrderGoods.setCompanyName(cartGoodsAgentInfo.getString("companyName"));
            mOrderGoods.setEmail(cartGoodsAgentInfo.getString("email"));
            String sellerId = cartGoodsAgentInfo.getString("sellerId");
            // Only the first group's agentInfo decides whether the discount label is shown and
            // what it reads.
            if (i == 0 && cartGoodsAgentInfo.containsKey("discount")) {
                String discount = cartGoodsAgentInfo.getString("discount");//会员折扣
                if (StringUtils.isEmpty(discount)) {
                    mTvOrderDiscount.setVisibility(View.GONE);
                } else {
                    mTvOrderDiscount.setVisibility(View.VISIBLE);
                    mTvOrderDiscount.setText(discount);
                }
            }
            mOrderGoods.setSellerId(sellerId);
            // The list's size grows with mDatas, so position i refers to the same seller row in
            // both.
            mCreditAmountList.add(i, "0.0");
            mOrderGoods.setTotal_pay_price("" + cartGoods.getString("total_pay_price"));
            mOrderGoods.setTotalPayPriceTemp("" + cartGoods.getString("total_pay_price"));
            // The credit ceiling starts at the goods total. expressChange later raises it to goods
            // plus shipping.
            mOrderGoods.setUseMaxCredit("" + cartGoods.getString("total_pay_price"));
            mOrderGoods.setCouponsPriceTemp("0.0");
            mOrderGoods.setPrivilegeAmount("" + cartGoods.getString("privilegeAmount"));
            mOrderGoods.setIsActivity(cartGoods.getIntValue("isActivity"));//是否有满减活动 1有
            // The promotions list is parsed only when isActivity is 1. An empty parsed list is
            // stored as null.
            if (cartGoods.getIntValue("isActivity") == 1) {
                String promotions = cartGoods.getString("promotions");
                if (!StringUtils.isEmpty(promotions)) {
                    List<OrderPromotionBean> orderPromotions = JSON.parseArray(promotions, OrderPromotionBean.class);
                    if (!ListUtils.isListEmpty(orderPromotions)) {
                        mOrderGoods.setPromotionsList(orderPromotions);
                    } else {
                        mOrderGoods.setPromotionsList(null);
                    }
                }
            }
            // Every seller gets an entry with an empty express id, so a seller without a default
            // express is still submitted.
            if (!StringUtils.isEmpty(sellerId)) {
                expressMap.put(sellerId,"");
            }
            String couponsAgent = cartGoods.getString("couponsAgent");
            // Coupons are parsed only when couponsAgent is a non-empty JSON value and can be read
            // as an array.
            if (!StringUtils.isJsonEmpty(couponsAgent) && !StringUtils.isEmpty(cartGoods.getJSONArray("couponsAgent"))) {
                List<CouponsListBean> list = JSON.parseArray(couponsAgent, CouponsListBean.class);
                if (!StringUtils.isEmpty(list)) {
                    mOrderGoods.setCouponsList(list);
                }
            }
            JSONArray orderCartsJSONArray = cartGoods.getJSONArray("carts");
            if (!StringUtils.isEmpty(orderCartsJSONArray)) {
                List<OrderCartInfo> mOrderCartList = new ArrayList<>();
                for (int j = 0; j < orderCartsJSONArray.size(); j++) {
                    OrderCartInfo mOrderCartInfo = new OrderCartInfo();
                    JSONObject orderCartsJsonObject = orderCartsJSONArray.getJSONObject(j);
                    mOrderCartInfo.setCartId(orderCartsJsonObject.getString("cartId"));
                    mOrderCartInfo.setSellerId(orderCartsJsonObject.getString("sellerId"));
                    mOrderCartInfo.setGoodsId(orderCartsJsonObject.getString("goodsId"));
                    mOrderCartInfo.setGoodsCode(orderCartsJsonObject.getString("goodsCode"));
                    mOrderCartInfo.setGoodsName(orderCartsJsonObject.getString("goodsName"));
                    mOrderCartInfo.setPrice(orderCartsJsonObject.getString("price"));
                    mOrderCartInfo.setQuantity(orderCartsJsonObject.getIntValue("quantity"));
                    mOrderCartInfo.setGoodsIamge(orderCartsJsonObject.getString("goodsIamge"));
                    mOrderCartInfo.setGoodsStandardId(orderCartsJsonObject.getString("goodsStandardId"));
                    mOrderCartInfo.setGoodsStandardName(orderCartsJsonObject.getString("goodsStandardName"));
                    mOrderCartInfo.setIsCheck(orderCartsJsonObject.getIntValue("isCheck"));
                    mOrderCartInfo.setIsActivity(orderCartsJsonObject.getIntValue("isActivity"));
                    mOrderCartInfo.setPromotionType(orderCartsJsonObject.getString("promotionType"));
                    mOrderCartInfo.setPromotionPrice(orderCartsJsonObject.getString("promotionPrice"));
                    String promotionGifts = orderCartsJsonObject.getString("promotionGifts");//满赠
                    // Gift lists are attached per cart line only when promotionGifts holds a
                    // non-empty JSON value.
                    if (!StringUtils.isJsonEmpty(promotionGifts)) {
                        List<OrderDetailPromotionGifts> promotionGiftsList = JSON.parseArray(promotionGifts, OrderDetailPromotionGifts.class);
                        if (!StringUtils.isEmpty(promotionGiftsList)) {
                            mOrderCartInfo.setPromotionGifts(promotionGiftsList);
                        }
                    }
                    mOrderCartList.add(mOrderCartInfo);
                }
                mOrderGoods.setCartInfoList(mOrderCartList);
                // A row starts unchecked. expressChange credits a row's amount only when the row
                // is checked.
                mOrderGoods.setCheck(false);
            }
            JSONObject mOrderExtraData = cartGoods.getJSONObject("extraData");
            // Each row gets a "0.00" fee first, so calculatePaySum finds a parseable value even
            // for rows without express data.
            mFeePriceMap.put(i + "", "0.00");
            if (!StringUtils.isEmpty(mOrderExtraData)) {
                mOrderGoods.setBalanceCredit(mOrderExtraData.getDoubleValue("balanceCredit"));
                JSONArray express = mOrderExtraData.getJSONArray("express");
                if (!StringUtils.isEmpty(express)) {
                    List<OrderExpress> mOrderExpress = new ArrayList<>();
                    for (int k = 0; k < express.size(); k++) {
                        OrderExpress mExpress = new OrderExpress();
                        JSONObject expressJSONObject = express.getJSONObject(k);
                        mExpress.setAgentId(expressJSONObject.getString("agentId"));
                        mExpress.setDistributionType(expressJSONObject.getString("distributionType"));
                        mExpress.setExpressId(expressJSONObject.getString("expressId"));
                        mExpress.setIsFree(expressJSONObject.getString("isFree"));
                        mExpress.setPrice(expressJSONObject.getString("price"));
                        mExpress.setChecked(false);
                        // distributionType "0" marks the express chosen by default. Its price
                        // becomes the row's fee, the total is recalculated, and its express id
                        // goes into expressMap under the express's agentId.
                        if ("0".equals(expressJSONObject.getString("distributionType"))) {
                            mExpress.setChecked(true);
                            String price = expressJSONObject.getString("price");
                            if (!StringUtils.isEmpty(price)) {
                                mFeePriceMap.put(i + "", price);
                            } else {
                                mFeePriceMap.put(i + "", "0.00");
                            }
                            // This runs inside the loop, so the total reflects the fees seen so
                            // far. After the last row it covers every default fee; for example,
                            // base 100.00 plus fees 10.00 and 5.00 gives ¥115.00.
                            calculatePaySum();
                            expressMap.put(expressJSONObject.getString("agentId"),expressJSONObject.getString("expressId"));
                        }
                        mOrderExpress.add(mExpress);
                    }
                    mOrderGoods.setOrderExpress(mOrderExpress);
                }
            }
            mDatas.add(mOrderGoods);
            // The adapter is recreated and set on every pass, so after the loop the list holds
            // every row in mDatas. The rows call back into this activity for express and coupon
            // clicks.
            mAdapter = new OrderSummitListAdapter(this, mDatas, rl_order_submit);
            mAdapter.setOrderExpressClickListener(this);
            mListView.setAdapter(mAdapter);
            Utility.setListViewHeightBasedOnChildren2(mListView);
            mListView.setFocusable(false);
        }
    }

    /**
     * Opens the address manager in selection mode. The result comes back in onActivityResult under
     * SELECT_ADDRESS_BACK.
     */
    public void selectAddress() {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        intent.putExtra("isSelectAddress", true);
        startActivityForResult(intent, SELECT_ADDRESS_BACK);
    }

    @Override
    public void onClick(View v) {
        // The empty-address prompt, the address block and its arrow all open the same picker. The
        // pay rows exist only if showPayType inflated and wired them.
        switch (v.getId()) {
            case R.id.tv_address_null:
                selectAddress();
                break;
            case R.id.rl_address_layout:
                selectAddress();
                break;
            case R.id.rl_arrow_right:
                selectAddress();
                break;
            case R.id.btn_order_pay:
                orderSumbit();
                break;
            case R.id.rl_alipay_pay:
                alipayPay();
                break;
            case R.id.rl_weixin_pay:
                weixinPay();
                break;
            case R.id.rl_offline_pay:
                onlinePay();
                break;
            case R.id.rl_ljl_pay://钱如流支付
                ljlPay();
                break;
            case R.id.rl_jd_pay://京东支付
                jdPay();
                break;
            case R.id.rl_credit_pay://信用支付
                creditPay();
                break;
            case R.id.leave_message:
                // Tapping the message box forces it to take focus so it can be edited.
                leave_message.setFocusable(true);
                leave_message.setFocusableInTouchMode(true);
                leave_message.requestFocus();
                leave_message.findFocus();
                break;
        }
    }

    /**
     * Each pay selector sets mPayType, clears every visible check mark and marks its own. The
     * "wxpay", "alipay", "offlinepay" and "ljlpay" selectors also tell the adapter whether
     * "ljlpay" is the current choice.
     */
    private void weixinPay() {
        mPayType = "wxpay";
        resetPayTypeSelect();
        iv_weixin_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(false);
    }

    /**
     * Selects "alipay" and tells the adapter that "ljlpay" is not selected.
     */
    private void alipayPay() {
        mPayType = "alipay";
        resetPayTypeSelect();
        iv_alipay_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(false);
    }

    /**
     * Despite its name, this selects "offlinepay".
     */
    private void onlinePay() {
        mPayType = "offlinepay";
        resetPayTypeSelect();
        iv_offline_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(false);
    }

    /**
     * The only selector that passes true to the adapter, which then shows the credit and coupon
     * controls.
     */
    private void ljlPay() {
        mPayType = "ljlpay";
        resetPayTypeSelect();
        iv_ljl_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(true);
    }

    /**
     * Selects "jdpay" without touching the adapter's ljlpay flag.
     */
    private void jdPay() {
        mPayType = "jdpay";
        resetPayTypeSelect();
        iv_jd_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    /**
     * Selects "creditpay". orderSumbit then checks mTotalAmount against mBalanceCredit and sends
     * per-seller credit amounts.
     */
    private void creditPay() {
        mPayType = "creditpay";
        resetPayTypeSelect();
        iv_credit_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    /**
     * 钱如流支付时显示信用支付和优惠券使用
     */
    private void showCreditAndCoupons(boolean isLjlPay) {
        // mAdapter exists only after parseCartGoods has run, so a pay choice made before any rows
        // exist changes no list state.
        if (mAdapter != null) {
            mAdapter.setLjlPay(isLjlPay);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void resetPayTypeSelect() {
        // The check-mark views exist only for gateways that showPayType inflated, hence the null
        // checks before resetting each one.
        if (iv_alipay_pay_select != null && iv_alipay_pay_select.getVisibility() == View.VISIBLE) {
            iv_alipay_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_weixin_pay_select != null && iv_weixin_pay_select.getVisibility() == View.VISIBLE) {
            iv_weixin_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_offline_pay_select != null && iv_offline_pay_select.getVisibility() == View.VISIBLE) {
            iv_offline_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_ljl_pay_select != null && iv_ljl_pay_select.getVisibility() == View.VISIBLE) {
            iv_ljl_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_jd_pay_select != null && iv_jd_pay_select.getVisibility() == View.VISIBLE) {
            iv_jd_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_credit_pay_select != null && iv_credit_pay_select.getVisibility() == View.VISIBLE) {
            iv_credit_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
    }

    /**
     * 订单提交
     */
    private void orderSumbit() {
        // Submission stops without an address id. It can come from the order payload or from the
        // address picker.
        if (StringUtils.isEmpty(addressId)) {
            Utils.toast(this, "请选择收货地址");
            return;
        }
        if ("creditpay".equals(mPayType)) {
            // mTotalAmount is the total last computed by calculatePaySum. For example, a total of
            // 95.00 against a balance of 80.0 stops the submission with a toast.
            if (mTotalAmount > mBalanceCredit) {
                Utils.toast(this, "您的信用额不够哦,请选择其他支付方式!");
                return;
            }
        }
        //获取快递方式
        Iterator<Map.Entry<String, String>> it = expressMap.entrySet().iterator();
        // Each expressMap entry becomes {"sellerId":"…","expressId":"…"} followed by a comma. The
        // trailing comma is cut before "]" closes the array; for example, {7=3} gives
        // [{"sellerId":"7","expressId":"3"}].
        disrtribution = "[";
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            disrtribution += "{\"sellerId\":\"" + key + "\"" + ",\"expressId\":\"" + value + "\"},";
        }
        disrtribution = disrtribution.substring(0, disrtribution.length() - 1);
        disrtribution += "]";
        //信用支付金额
        userCredit = "";
        // For credit payment, row i's seller id is paired with credit entry i. This depends on
        // mDatas and mCreditAmountList being filled in the same order by parseCartGoods.
        if ("creditpay".equals(mPayType) && !StringUtils.isEmpty(mCreditAmountList)) {
            userCredit = "[";
            for (int i = 0; i < mCreditAmountList.size(); i++) {
                String mAgentId = mDatas.get(i).getSellerId();
                String mCreditAmount = mCreditAmountList.get(i);
                userCredit += "{\"sellerId\":\"" + mAgentId + "\"" + ",\"creditAmount\":\"" + mCreditAmount + "\"},";
            }
            userCredit = userCredit.substring(0, userCredit.length() - 1);
            userCredit += "]";
        }
        //优惠券
        if (mIsSelectCoupon) {
            Iterator<Map.Entry<String, String>> itCoupon = couponsMap.entrySet().iterator();
            couponsDisrtribution = "[";
            while (itCoupon.hasNext()) {
                Map.Entry<String, String> entry = itCoupon.next();
                String key = entry.getKey();
                String value = entry.getValue();
                couponsDisrtribution += "{\"sellerId\":\"" + key + "\"" + ",\"couponId\":\"" + value + "\"},";
            }
            couponsDisrtribution = couponsDisrtribution.substring(0, couponsDisrtribution.length() - 1);
            couponsDisrtribution += "]";
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        if (!StringUtils.isEmpty(mSellerId)) {
            params.addBodyParameter("sellerId", mSellerId);
        }
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("distribution", disrtribution);
        if (!StringUtils.isEmpty(userCredit)) {
            params.addBodyParameter("useCredit", userCredit);
        }
        if (mIsSelectCoupon) {
            params.addBodyParameter("coupons", couponsDisrtribution);
        }
        params.addBodyParameter("remark", leave_message.getText().toString().trim());
        // Offline payment sends offline=1 and no payType code. Each online type sends its own
        // fixed payType code.
        if ("offlinepay".equals(mPayType)) {
            params.addBodyParameter("offline", "1");
        }
        if ("alipay".equals(mPayType)) {
            params.addBodyParameter("payType", "1");
        } else if ("wxpay".equals(mPayType)) {
            params.addBodyParameter("payType", "5");
        } else if ("ljlpay".equals(mPayType)) {
            params.addBodyParameter("payType", "8");
        } else if ("jdpay".equals(mPayType)) {
            params.addBodyParameter("payType", "9");
        } else if ("creditpay".equals(mPayType)) {
            params.addBodyParameter("payType", "6");
        }
        // Buy-now orders repeat the single item's goods id, quantity and optional spec.
        if (isBuyNow) {
            params.addBodyParameter("goodsId", mGoodsId);
            params.addBodyParameter("quantity", mQuantity);
            if (!StringUtils.isEmpty(goodsStandards)) {
                params.addBodyParameter("goodsStandardId", goodsStandards);
            }
        }
        mHttp.doPost(URLConstants.ORDER_CREATE, params, new OrderCreateCallBack());
    }

    /**
     * Handles the create-order reply. On status 1 it reads the transaction id and amounts from
     * "data" and opens the next screen according to mPayType and the amount due.
     */
    class OrderCreateCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(OrderSubmitActivity.this, true, "提交中...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            try {
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (status == 1) {
                    JSONObject data = object.getJSONObject("data");
                    if (!StringUtils.isEmpty(data)) {
                        String transactionId = data.getString("transactionId");
                        String payPrice = data.getString("payPrice");
                        String price = data.getString("price");//总价
                        if (StringUtils.isEmpty(transactionId)) {
                            transactionId = "";
                        }
                        if (StringUtils.isEmpty(payPrice)) {
                            payPrice = "";
                        }
                        // A missing payPrice leaves mPayPrice at 0, which the routing below treats
                        // as nothing to pay.
                        float mPayPrice = 0;
                        if (!StringUtils.isEmpty(payPrice)) {
                            mPayPrice = Float.parseFloat(payPrice);
                        }
                        Bundle bundle = new Bundle();
                        // Offline orders always go to the success screen. Any other order with a
                        // price of 0 or less also goes there, because that check comes before the
                        // per-type branches. As a result, the online branches below run only when
                        // there is something to pay.
                        if ("offlinepay".equals(mPayType)) {//线下
                            Intent intent = new Intent(OrderSubmitActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_sn", transactionId);
                            intent.putExtra("fromMyOrder", false);
                            intent.putExtra("payType", "offlinepay");
                            startActivity(intent);
                        } else if (mPayPrice <= 0) {//线上支付 但是价格不大于0 无需支付
                            Intent intent = new Intent(OrderSubmitActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_sn", transactionId);
                            intent.putExtra("fromMyOrder", false);
                            intent.putExtra("payType", mPayType);
                            startActivity(intent);
                        } else if ("alipay".equals(mPayType)) {//支付宝
                            Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("price",price);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("wxpay".equals(mPayType)) {//微信
                            Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("price",price);
                            // Only "wxpay" also forwards the wxpay gateway settings saved by
                            // showPayType.
                            bundle.putString("wxAppId", mWxAppId);
                            bundle.putString("wxMchId", mWxMchId);
                            bundle.putString("wxkey", mWxkey);
                            bundle.putString("wxAppsecret", mWxAppsecret);
                            bundle.putString("wxNotifyUrl", mWxNotifyUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("ljlpay".equals(mPayType)) {//钱如流
                            Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("price",price);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if ("jdpay".equals(mPayType)) {//京东
                            Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("price",price);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if ("creditpay".equals(mPayType)) {//信用支付
                            Intent intent = new Intent(OrderSubmitActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_sn", transactionId);
                            intent.putExtra("fromMyOrder", false);
                            intent.putExtra("payType", "creditpay");
                            startActivity(intent);
                        }
                    }
                } else if (status == 42170 || status == 42171 ||
                        status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(OrderSubmitActivity.this, true);
                } else {
                    ToastUtils.shortToast(OrderSubmitActivity.this, "" + object.getString("msg"));
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Only RESULT_OK with data updates the address or the
        // coupon.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_ADDRESS_BACK:
                    if (data != null) {
                        tv_address_null.setVisibility(View.GONE);
                        rl_address_default.setVisibility(View.VISIBLE);
                        // The picked address replaces the shown one and the addressId that
                        // orderSumbit sends.
                        addressId = data.getStringExtra("addressId");
                        String addressName = data.getStringExtra("addressName");
                        String addressPhone = data.getStringExtra("addressPhone");
                        String addressArea = data.getStringExtra("addressArea");
                        String addressDetail = data.getStringExtra("addressDetail");
                        tv_addr_person_name.setText(addressName);
                        tv_addr_person_phone.setText(addressPhone);
                        tv_address_area.setText(addressArea);
                        tv_address_detail.setText(addressDetail);
                    }
                    break;
                case SELECT_COUPON_BACK:
                    if (data != null) {
                        // A picked coupon replaces any earlier one, so couponsMap holds a single
                        // seller -> coupon pair. Missing ids read as 0.
                        mIsSelectCoupon = true;
                        couponsDisrtribution = "";
                        couponsMap = new HashMap<>();
                        mCouponAgentId = data.getIntExtra("agentId", 0);
                        mCouponId = data.getIntExtra("couponId", 0);
                        couponsMap.put(mCouponAgentId + "",mCouponId + "");
                        // The order is fetched again with the coupon id, using the same path it
                        // was opened with. The reply re-renders every row and the total.
                        if (isBuyNow) {
                            getOrderInfoBuyNow(mCouponId + "");
                        } else {
                            getOrderInfo(mCouponId + "");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Closes this screen when the finish broadcast arrives. The isFinishing check skips a second
     * finish call.
     */
    class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }

    }

    /**
     * 计算价格
     */
    private void calculatePaySum() {
        // Total = goods total + sum of fees - sum of credit, rounded half-up to two decimals and
        // floored at zero. For example, 100.00 + (10.00 + 5.00) - 20.0 gives ¥95.00; a credit of
        // 120.0 gives ¥0.00 and mTotalAmount 0.
        String totalAmount = priceArray[0];
        float mFeePrice = 0;
        Iterator iter = mFeePriceMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entries = (Map.Entry)iter.next();
            String value = entries.getValue();
            // An empty fee counts as 0.00.
            if (StringUtils.isEmpty(value)) {
                value = "0.00";
            }
            float v = Float.parseFloat(value);
            mFeePrice += v;
        }

        float mCreditAmount = 0;
        if (!StringUtils.isEmpty(mCreditAmountList)) {
            for (String amount : mCreditAmountList) {
                // Empty and zero credit entries are skipped, and an unparseable entry adds
                // nothing.
                if (!StringUtils.isEmpty(amount) && !StringUtils.isZeroPrice(amount)) {
                    try {
                        float v = Float.parseFloat(amount);
                        mCreditAmount += v;
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            float amount = Float.parseFloat(totalAmount) + mFeePrice - mCreditAmount;
            if (amount > 0) {
                String totalPayPrice = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // mTotalAmount holds the rounded figure that was displayed, which is the value
                // orderSumbit compares with the credit balance.
                mTotalAmount = Float.parseFloat(totalPayPrice);
                tv_pay_sums.setText("¥" + totalPayPrice);
            } else {
                mTotalAmount = 0;
                tv_pay_sums.setText("¥0.00");
            }
        } catch (Exception e) {
        }
    }

    private String address;
    private String pcdName;
    private String recipient;
    private String recipientMobile;
    private TextView mTvOrderDiscount;
    private RelativeLayout rl_order_submit;
    private RelativeLayout rl_sumbit;
    private String userCredit;
    /**
     * The last payable total computed by calculatePaySum.
     */
    private float mTotalAmount;

    /**
     * Rebuilds the payment-option views from the gateways JSON. A gateway is shown only when its
     * object is present, is not "{}" and has is_abled "1". Each enabled gateway adds a
     * PayOrderBean with its sortNum, and showPaySort then orders the views and preselects one.
     */
    private void showPayType(String payJson) {
        LayoutInflater inflater = LayoutInflater.from(this);
        JSONObject jsonObject = JSONObject.parseObject(payJson);
        if (!StringUtils.isEmpty(jsonObject)) {
            // The container is cleared before the views are rebuilt; the views are attached later
            // by addPayType in sorted order.
            mLlPayType.removeAllViews();
            String offlinepay = jsonObject.getString("offlinepay");
            if (!StringUtils.isEmpty(offlinepay) && !"{}".equals(offlinepay)) {
                JSONObject mJsonOffline = jsonObject.getJSONObject("offlinepay");
                String mOfflineIsAbled = mJsonOffline.getString("is_abled");
                if ("1".equals(mOfflineIsAbled)) {
                    mOffLinePayView = inflater.inflate(R.layout.view_pay_type_offline, null);
                    rl_offline_pay = (RelativeLayout) mOffLinePayView.findViewById(R.id.rl_offline_pay);
                    iv_offline_pay_select = (ImageView) mOffLinePayView.findViewById(R.id.iv_offline_pay_select);
                    rl_offline_pay.setOnClickListener(this);
                    rl_offline_pay.setVisibility(View.VISIBLE);
                    PayOrderBean mOOfflinePay = new PayOrderBean();
                    mOOfflinePay.payCode = "offlinepay";
                    mOOfflinePay.sortNum = mJsonOffline.getIntValue("sortNum");
                    mPayOrderBean.add(mOOfflinePay);
                }
            }
            String alipay = jsonObject.getString("alipay");
            if (!StringUtils.isEmpty(alipay) && !"{}".equals(alipay)) {
                JSONObject mJsonAlipay = jsonObject.getJSONObject("alipay");
                String alipayIsAbled = mJsonAlipay.getString("is_abled");
                if ("1".equals(alipayIsAbled)) {
                    mAlipayView = inflater.inflate(R.layout.view_pay_type_alipay, null);
                    rl_alipay_pay = (RelativeLayout) mAlipayView.findViewById(R.id.rl_alipay_pay);
                    iv_alipay_pay_select = (ImageView) mAlipayView.findViewById(R.id.iv_alipay_pay_select);
                    rl_alipay_pay.setOnClickListener(this);
                    PayOrderBean mAlipayPay = new PayOrderBean();
                    mAlipayPay.payCode = "alipay";
                    mAlipayPay.sortNum = mJsonAlipay.getIntValue("sortNum");
                    mPayOrderBean.add(mAlipayPay);
                }
            }
            String wxpay = jsonObject.getString("wxpay");
            if (!StringUtils.isEmpty(wxpay) && !"{}".equals(wxpay)) {
                JSONObject mJsonWXpay = jsonObject.getJSONObject("wxpay");
                String wxpayIsAbled = mJsonWXpay.getString("is_abled");
                if ("1".equals(wxpayIsAbled)) {
                    mWxPayView = inflater.inflate(R.layout.view_pay_type_weixin, null);
                    rl_weixin_pay = (RelativeLayout) mWxPayView.findViewById(R.id.rl_weixin_pay);
                    iv_weixin_pay_select = (ImageView) mWxPayView.findViewById(R.id.iv_weixin_pay_select);
                    rl_weixin_pay.setOnClickListener(this);
                    // The wxpay gateway's settings are kept so OrderCreateCallBack can hand them
                    // to the pay screen.
                    mWxAppId = mJsonWXpay.getString("appid");
                    mWxMchId = mJsonWXpay.getString("mchid");
                    mWxkey = mJsonWXpay.getString("key");
                    mWxAppsecret = mJsonWXpay.getString("appsecret");
                    mWxNotifyUrl = mJsonWXpay.getString("notify_url");
                    PayOrderBean mWxPay = new PayOrderBean();
                    mWxPay.payCode = "wxpay";
                    mWxPay.sortNum = mJsonWXpay.getIntValue("sortNum");
                    mPayOrderBean.add(mWxPay);
                }
            }
            String ljlpay = jsonObject.getString("ljlpay");
            if (!StringUtils.isEmpty(ljlpay) && !"{}".equals(ljlpay)) {
                JSONObject mJsonLjl = jsonObject.getJSONObject("ljlpay");
                String ljlpayIsAbled = mJsonLjl.getString("is_abled");
                if ("1".equals(ljlpayIsAbled)) {
                    mLjlPayView = inflater.inflate(R.layout.view_pay_type_ljl, null);
                    rl_ljl_pay = (RelativeLayout) mLjlPayView.findViewById(R.id.rl_ljl_pay);
                    iv_ljl_pay_select = (ImageView) mLjlPayView.findViewById(R.id.iv_ljl_pay_select);
                    rl_ljl_pay.setOnClickListener(this);
                    PayOrderBean mLjlPay = new PayOrderBean();
                    mLjlPay.payCode = "ljlpay";
                    mLjlPay.sortNum = mJsonLjl.getIntValue("sortNum");
                    mPayOrderBean.add(mLjlPay);
                }
            }
            String jdpay = jsonObject.getString("jdpay");
            if (!StringUtils.isEmpty(jdpay) && !"{}".equals(jdpay)) {
                JSONObject mJsonJd = jsonObject.getJSONObject("jdpay");
                String jdpayIsAbled = mJsonJd.getString("is_abled");
                if ("1".equals(jdpayIsAbled)) {
                    mJdPayView = inflater.inflate(R.layout.view_pay_type_jd, null);
                    rl_jd_pay = (RelativeLayout) mJdPayView.findViewById(R.id.rl_jd_pay);
                    iv_jd_pay_select = (ImageView) mJdPayView.findViewById(R.id.iv_jd_pay_select);
                    rl_jd_pay.setOnClickListener(this);
                    PayOrderBean mJdPay = new PayOrderBean();
                    mJdPay.payCode = "jdpay";
                    mJdPay.sortNum = mJsonJd.getIntValue("sortNum");
                    mPayOrderBean.add(mJdPay);
                }
            }
            String creditpay = jsonObject.getString("creditpay");
            if (!StringUtils.isEmpty(creditpay) && !"{}".equals(creditpay)) {
                JSONObject mJsonCredit = jsonObject.getJSONObject("creditpay");
                String creditpayIsAbled = mJsonCredit.getString("is_abled");
                try {
                    // The balance is read even when credit payment is disabled. A missing or
                    // unreadable balance_credit becomes 0.
                    if (mJsonCredit.containsKey("balance_credit")) {
                        mBalanceCredit = mJsonCredit.getFloat("balance_credit");
                    } else {
                        mBalanceCredit = 0;
                    }
                } catch (Exception e) {
                    mBalanceCredit = 0;
                }
                if ("1".equals(creditpayIsAbled)) {
                    mCreditPayView = inflater.inflate(R.layout.view_pay_type_credit, null);
                    rl_credit_pay = (RelativeLayout) mCreditPayView.findViewById(R.id.rl_credit_pay);
                    iv_credit_pay_select = (ImageView) mCreditPayView.findViewById(R.id.iv_credit_pay_select);
                    TextView tvCreditBalance = (TextView) mCreditPayView.findViewById(R.id.tv_credit_balance);
                    // The available credit is shown next to the credit option.
                    tvCreditBalance.setText("(可用额度:"+mBalanceCredit+")");
                    rl_credit_pay.setOnClickListener(this);
                    PayOrderBean mCreditPay = new PayOrderBean();
                    mCreditPay.payCode = "creditpay";
                    mCreditPay.sortNum = mJsonCredit.getIntValue("sortNum");
                    mPayOrderBean.add(mCreditPay);
                }
            }
        }
        // Runs even when gateways is empty, in which case no pay view is added and no pay type is
        // preselected.
        showPaySort();
    }

    @Override
    public void commonExpressClick(int position, int payMethod) {
        // Adapter callback for an express choice on a row, passed on to expressChange.
        expressChange(position,payMethod,true);
    }

    private void expressChange(int position, int payMethod, boolean isJianYi) {//快递方式变换
        // Applies an express choice to one row. The option whose distributionType equals payMethod
        // becomes checked, its id goes into expressMap and its price into the row's fee. The row's
        // credit and temporary totals are updated, and the shown total is recalculated.
        OrderGoods orderGoods = mDatas.get(position);
        List<OrderExpress> orderExpressList = orderGoods.getOrderExpress();
        String payPrice = orderGoods.getTotal_pay_price();
        if (!StringUtils.isEmpty(orderExpressList)) {

            // payMethod must be smaller than the number of options, and an option is picked by
            // matching distributionType as text, not by list position.
            if (payMethod < orderExpressList.size()) {
                for (OrderExpress orderExpress : orderExpressList) {
                    // Every option is unchecked first, so at most one option per distributionType
                    // value ends up checked.
                    orderExpress.setChecked(false);
                    if (String.valueOf(payMethod).equals(orderExpress.getDistributionType())) {
                        if (orderExpress != null) {
                            orderExpress.setChecked(true);
                            String expressId = orderExpress.getExpressId();
                            expressMap.put(orderGoods.getSellerId(), expressId);
                            String price = orderExpress.getPrice();
                            if (StringUtils.isEmpty(price)) {
                                price = "0.00";
                            }
                            mFeePriceMap.put(position + "", price);
                            try {
                                // Goods total plus shipping. For example, a fee of 12.00 on a
                                // total of 88.00 gives 100.0; with a balanceCredit of 60.0 a
                                // checked row's credit becomes "60.0", and an unchecked row gets
                                // "0.00".
                                float mPayPrice = Float.parseFloat(price);
                                if (!StringUtils.isEmpty(payPrice)) {
                                    mPayPrice += Float.parseFloat(payPrice);
                                }
                                orderGoods.setTotalPayPriceTemp(mPayPrice + "");
                                String mTotalPayPrice = mPayPrice + "";
                                if (mPayPrice > orderGoods.getBalanceCredit()) {
                                    mTotalPayPrice = orderGoods.getBalanceCredit() + "";
                                }
                                if (orderGoods.isCheck()) {
                                    mCreditAmountList.set(position, mTotalPayPrice + "");
                                } else {
                                    mCreditAmountList.set(position, "0.00");
                                }
                                // The row's credit ceiling and temporary total become goods plus
                                // the chosen shipping.
                                orderGoods.setUseMaxCredit(mPayPrice + "");
                                orderGoods.setTotalPayPriceTemp(mPayPrice + "");
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                            // Recomputes the total after the fee and credit changes; it runs even
                            // if the price parsing above fails.
                            calculatePaySum();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void jiajiExpressClick(int position, int payMethod) {
        // Adapter callback for the other express choice on a row; it shares expressChange.
        expressChange(position,payMethod,false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(mFinishActivityReceiver);
    }

    @Override
    public void onCouponsSelect(TextView tv, int position, List<CouponsListBean> list) {//去选择优惠券
        if (tv != null) {
            // Remembers the row's coupon label and position, then opens the coupon list only when
            // the row has coupons. The picked coupon comes back under SELECT_COUPON_BACK.
            mTvCoupons = tv;
        }
        mTempCouponsPosition = position;
        if (!StringUtils.isEmpty(list)) {
            Intent mIntent = new Intent(this, CouponActivity.class);
            // The cast assumes the runtime list object is Serializable so it can travel in the
            // intent.
            mIntent.putExtra("couponsList", (Serializable)list);
            mIntent.putExtra("fromOrder",true);
            startActivityForResult(mIntent,SELECT_COUPON_BACK);
        }
    }

    @Override
    public void setCreditPrice() {
        // Clears every credit amount, unchecks every row, drops the coupon choice and zeroes each
        // row's coupon amount, then refreshes the list and recalculates the total. Afterwards the
        // total is just goods plus fees.
        if (!StringUtils.isEmpty(mCreditAmountList)) {
            for (int i = 0; i < mCreditAmountList.size(); i++) {
                mCreditAmountList.set(i, "0.0");
            }
        }
        if (!StringUtils.isEmpty(mDatas)) {
            for (int i = 0; i < mDatas.size(); i++) {
                OrderGoods orderGoods = mDatas.get(i);
                orderGoods.setCheck(false);
            }
        }
        mIsSelectCoupon = false;
        couponsDisrtribution = "";
        couponsMap = new HashMap<>();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setCouponsPriceTemp("0.0");
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        calculatePaySum();
    }

    @Override
    public void onDefaultCouponsSelect(CouponsListBean bean) {
        // Records a default coupon the same way as a picked one, but does not query the order
        // again, so the shown rows and total stay as they were.
        mIsSelectCoupon = true;
        couponsDisrtribution = "";
        couponsMap = new HashMap<>();
        mCouponAgentId = bean.getAgentId();
        mCouponId = bean.getId();
        couponsMap.put(mCouponAgentId + "",mCouponId + "");
    }

    private String getTotalPayAmount(OrderGoods mOrderGoods, int position) {
        try {
            String totalPrice = mOrderGoods.getTotal_pay_price();
            if (StringUtils.isEmpty(totalPrice) || StringUtils.isZeroPrice(totalPrice)) {
                totalPrice = "0.00";
            }
            List<OrderExpress> list = mOrderGoods.getOrderExpress();
            double mExpressPrice = 0;
            if (!StringUtils.isEmpty(list)) {
                for (OrderExpress orderExpress : list) {
                    if (orderExpress.isChecked()) {
                        String price = orderExpress.getPrice();
                        if (StringUtils.isEmpty(price) || StringUtils.isZeroPrice(price)) {
                            price = "0.00";
                        }
                        mExpressPrice = Double.parseDouble(price);
                    }
                }
            }
            String totalPayPrice = (mExpressPrice + Double.parseDouble(totalPrice)) + "";
            return totalPayPrice;
        } catch (Exception e) {
            return mOrderGoods.getTotalPayPriceTemp();
        }
    }

    /**
     * 默认显示的优惠券
     */
    private TextView mTvCoupons;
    private int mTempCouponsPosition;
    private boolean mIsSelectCoupon;
    private boolean isBuyNow;
    private int mLeastOrderNumber;
    private int mIsOrderMultiple;
    private String mWxAppId;
    private String mWxMchId;
    private String mWxkey;
    private String mWxAppsecret;
    private String mWxNotifyUrl;

    /**
     * 支付方式排序显示
     */
    private void showPaySort() {
        // With one gateway it is added and preselected directly. With several, they are sorted by
        // sortNum and added in that order, and the first one is preselected.
        if (!StringUtils.isEmpty(mPayOrderBean)) {
            int payMethodSize = mPayOrderBean.size();
            if (payMethodSize == 1) {
                PayOrderBean mOrderBean = mPayOrderBean.get(0);
                if (mOrderBean != null) {
                    addPayType(mOrderBean, 0);
                }
            } else if (payMethodSize > 1) {
                Collections.sort(mPayOrderBean, new Comparator<PayOrderBean>() {
                    @Override
                    public int compare(PayOrderBean lhs, PayOrderBean rhs) {
                        // Two non-negative sortNums compare in ascending order; any pair with a
                        // negative sortNum counts as equal. A missing sortNum reads as 0. For
                        // example, offlinepay 3, alipay 1 and wxpay 2 give alipay, wxpay,
                        // offlinepay, with alipay preselected.
                        if (lhs.sortNum > -1 && rhs.sortNum > -1) {
                            return Integer.valueOf(lhs.sortNum).compareTo(Integer.valueOf(rhs.sortNum));
                        } else {
                            return 0;
                        }
                    }
                });
                if (!StringUtils.isEmpty(mPayOrderBean)) {
                    for (int i = 0; i < payMethodSize; i++) {
                        PayOrderBean payOrderBean = mPayOrderBean.get(i);
                        if (payOrderBean != null) {
                            addPayType(payOrderBean, i);
                        }
                    }
                }
            }
        }
    }

    private void addPayType(PayOrderBean order, int index) {
        // Removing before adding moves a view that is already in the container to the end, instead
        // of adding it a second time, which Android rejects for a view that already has a parent.
        // Index 0 also runs the matching selector, so the first sorted gateway becomes mPayType.
        if ("offlinepay".equals(order.payCode) && mOffLinePayView != null) {
            mLlPayType.removeView(mOffLinePayView);
            mLlPayType.addView(mOffLinePayView);
            if (index == 0) {
                onlinePay();
            }
        } else if ("alipay".equals(order.payCode) && mAlipayView != null) {
            mLlPayType.removeView(mAlipayView);
            mLlPayType.addView(mAlipayView);
            if (index == 0) {
                alipayPay();
            }
        } else if ("wxpay".equals(order.payCode) && mWxPayView != null) {
            mLlPayType.removeView(mWxPayView);
            mLlPayType.addView(mWxPayView);
            if (index == 0) {
                weixinPay();
            }
        } else if ("ljlpay".equals(order.payCode) && mLjlPayView != null) {
            mLlPayType.removeView(mLjlPayView);
            mLlPayType.addView(mLjlPayView);
            if (index == 0) {
                ljlPay();
            }
        } else if ("jdpay".equals(order.payCode) && mJdPayView != null) {
            mLlPayType.removeView(mJdPayView);
            mLlPayType.addView(mJdPayView);
            if (index == 0) {
                jdPay();
            }
        } else if ("creditpay".equals(order.payCode) && mCreditPayView != null) {
            mLlPayType.removeView(mCreditPayView);
            mLlPayType.addView(mCreditPayView);
            if (index == 0) {
                creditPay();
            }
        }
    }

}
