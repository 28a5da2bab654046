/*
 * Builds the order-confirmation screen from a JSON payload passed in the launching Intent, then
 * posts the order. The user picks an address, a delivery option per seller, coupons, credit and a
 * payment gateway before submitting. displayOrderInfo fills the address, then calls
 * parseCartGoods, which turns each seller group into an OrderGoods row keyed by list index. It
 * also calls showPayType, which inflates one view per enabled gateway and lets showPaySort add
 * them in sortNum order and select the first. The index-keyed fee and coupon maps, the credit list
 * and priceArray[0] are shared state that the change handlers update before calling
 * calculatePaySum to redraw the payable total. orderSumbit turns the delivery, credit and coupon
 * choices into JSON text and posts it, and OrderCreateCallBack routes to a result or payment
 * screen by pay type and returned amount.
 */
package com.bridetra.activity.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Acts as the screen and as the adapter's listener at once. The rows call back here through the
 * express, coupon and credit callbacks, so the price maps and lists declared below are changed in
 * this class. The rows only redraw from their OrderGoods after notifyDataSetChanged.
 */
public class OrderSubmitActivityOld extends BaseActivity implements View.OnClickListener, OrderSummitListAdapter.OrderExpressClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the coupon picker and the
     * address picker apart by these values.
     */
    private final int SELECT_COUPON_BACK = 2;//优惠券页面返回
    private final int SELECT_ADDRESS_BACK = 1;//收货地址页面返回
    private BounceScrollView mBounceScrollView;//滚动条
    private Titlebar mTitlebar;//标题栏
    private NonScrollListView mListView;
    private RelativeLayout rl_order_submit;
    private RelativeLayout rl_address_layout;
    private TextView mTvOrderDiscount;//营销活动优惠
    private RelativeLayout rl_address_default;        //默认地址
    private RelativeLayout rl_arrow_right;
    private RelativeLayout rlSumbitLayout;
    private TextView tv_addr_person_name;       //地址取件人
    private TextView tv_addr_person_phone;        //地址取件人电话
    private TextView tv_address_area;            //地址区域
    private TextView tv_address_detail;        //地址详细
    private TextView tv_address_null;
    private EditText leave_message;            //订单备注条目
    private TextView tv_pay_sums;
    private Button btn_order_pay;
    private LinearLayout mLlPayType;//支付方式

    private RelativeLayout rl_alipay_pay;
    private ImageView iv_alipay_pay_select;
    private RelativeLayout rl_weixin_pay;
    private ImageView iv_weixin_pay_select;
    private RelativeLayout rl_offline_pay;
    private ImageView iv_offline_pay_select;
    private RelativeLayout rl_ljl_pay;
    private ImageView iv_ljl_pay_select;
    private RelativeLayout rl_jd_pay;
    private ImageView iv_jd_pay_select;
    private RelativeLayout rl_credit_pay;
    private ImageView iv_credit_pay_select;

    /**
     * Parts of the payload's default address, copied into the address panel by displayOrderInfo.
     */
    private String pcdName;
    private String address;
    private String recipient;
    private String recipientMobile;


    /**
     * Gateway views are inflated only for the gateways the server enables in showPayType. The
     * others stay null, which addPayType and resetPayTypeSelect check for.
     */
    private View mCreditPayView;//信用支付
    private View mAlipayView;//支付宝支付
    private View mWxPayView;//微信支付
    private View mLjlPayView;//联济联支付
    private View mJdPayView;//京东支付
    private View mOffLinePayView;//线下支付

    private OrderSummitListAdapter mAdapter;
    /**
     * Takes focus in initView so the remark field does not start focused.
     */
    private View view_popup_show;                    //用于显示popuwindow

    private FinishActivityReceiver mFinishActivityReceiver;

    /**
     * Shared by both HTTP callbacks: created in onStart and dismissed on success or failure.
     */
    private CustomDialog mLoadingDailog = null;

    /**
     * Holds one of offlinepay, alipay, wxpay, ljlpay, jdpay or creditpay once a gateway is
     * selected. orderSumbit and OrderCreateCallBack branch on it, and while it is empty no payType
     * parameter is sent.
     */
    private String mPayType = ""; //支付类型
    /**
     * Read from the buyNow extra; decides whether orderSumbit also sends goodsId, quantity and
     * standard id.
     */
    private boolean isBuyNow = false;//是否立即购买
    /**
     * Raw order JSON from the Intent extra "data"; displayOrderInfo parses it.
     */
    private String mOrderData = "";
    private String mGoodsId = "";
    private String mSellerId = "";
    private String mQuantity = "";
    /**
     * Standard id for a buy-now order, sent as goodsStandardId only when non-empty.
     */
    private String goodsStandards = "";
    /**
     * Empty until an address is loaded from the payload or picked; orderSumbit refuses to submit
     * while it is empty.
     */
    private String addressId = "";

    /**
     * One OrderGoods per seller group, in cartGoods order. Its index is the key used in
     * mFeePriceMap, mCouponPriceMap and mCreditAmountList, so these must stay aligned.
     */
    private List<OrderGoods> mDatas;

    /**
     * Only index 0 is read, by calculatePaySum, as the goods total before fees, coupons and
     * credit; onCreate and displayOrderInfo keep it as a two-decimal string.
     */
    private String[] priceArray = new String[3];

    /**
     * Rebuilt from expressMap in orderSumbit before each request and sent as the distribution
     * parameter.
     */
    private String disrtribution = "";//配送方式(购买的商品)
    /**
     * Built from couponsMap in orderSumbit only when a coupon has been chosen.
     */
    private String couponsDisrtribution = "";//优惠券

    /**
     * Keys are seller ids and values express ids. A seller with no delivery chosen yet holds an
     * empty string, and orderSumbit turns every entry into the distribution parameter.
     */
    private Map<String, String> expressMap;//选取的配送方式
    /**
     * Keyed by the coupon's agent id, so a second coupon for the same agent replaces the first;
     * created lazily in onActivityResult and replaced by setCreditPrice.
     */
    private Map<String, String> couponsMap;//用户选取的优惠券

    /**
     * Written only by calculatePaySum, rounded to two decimals and never below 0; orderSumbit
     * compares it with mBalanceCredit when credit payment is selected.
     */
    private float mTotalAmount;//支付的总额

    /**
     * Last coupon amount returned by the picker, as text; set to "0.00" when the picker returned
     * none.
     */
    private String mCouponAmount;//优惠券的面值
    /**
     * One string per seller index, where "0.0" or "0.00" means no credit is used for that seller.
     * calculatePaySum subtracts the sum, and orderSumbit sends each entry together with the seller
     * id at the same index.
     */
    private List<String> mCreditAmountList;//信用支付的信用金额
    /**
     * Fee of the checked delivery option per seller, keyed by the index as a string ("0", "1",
     * ...); parseCartGoods writes one entry per index.
     */
    private Map<String, String> mFeePriceMap = new HashMap<>();//运费的钱

    /**
     * Coupon amount per seller index, with the same keys as mFeePriceMap. The credit handlers
     * treat position < size() as meaning that this index has an entry.
     */
    private Map<String, String> mCouponPriceMap = new HashMap<>();//可用优惠券的钱

    /**
     * Read from the creditpay gateway's balance_credit and shown in its row. It is the limit
     * orderSumbit checks, separate from each OrderGoods' own balanceCredit, which caps credit per
     * seller.
     */
    private float mBalanceCredit;//用户可用信用额度
    /**
     * Set when a coupon comes back from the picker and cleared by setCreditPrice; while false,
     * orderSumbit sends no coupons parameter.
     */
    private boolean mIsSelectCoupon;//是否选择优惠券
    /**
     * Agent id and coupon id of the last returned coupon, stored as a pair in couponsMap.
     */
    private int mCouponAgentId;//优惠券的商家id
    private int mCouponId;//优惠券的id
    /**
     * Seller index whose coupon row opened CouponActivity; onActivityResult writes the returned
     * coupon to this index.
     */
    private int mTempCouponsPosition;//临时的优惠券位置

    private String mAlipayPartner;
    private String mAlipaySeller;
    private String mAlipayNotifyUrl;

    /**
     * Read from the wxpay gateway entry and forwarded to OrderPayActivity for wxpay orders.
     */
    private String mWxAppId;
    private String mWxMchId;
    private String mWxkey;
    private String mWxAppsecret;
    private String mWxNotifyUrl;

    /**
     * Row label that opened the coupon picker, kept so the returned amount can be written into it.
     */
    private TextView mTvCoupons;//优惠券对应的textview

    /**
     * Enabled gateways gathered by showPayType and ordered by sortNum in showPaySort; the first in
     * that order becomes the selected pay type.
     */
    private List<PayOrderBean> mPayOrderBean = new ArrayList<>();

    /**
     * Credit parameter text built by orderSumbit; while it is empty, no useCredit parameter is
     * sent.
     */
    private String userCredit;

    /**
     * Kept as a field so the dialog's button listeners can dismiss it.
     */
    private AlertDialog mEditNumDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_submit);
        // mHttp is inherited rather than declared here, and must be created before any request is
        // posted.
        mHttp = new MyHttpUtils(this);
        initView();

        // A buy-now launch carries the single goods id, quantity and standard id that orderSumbit
        // later sends with the order.
        isBuyNow = getIntent().getBooleanExtra("buyNow", false);
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.bridetra.ordersubmitfinish");
        // Any broadcast of this action closes the screen. The receiver is unregistered in
        // onDestroy, so the two calls must stay paired.
        registerReceiver(mFinishActivityReceiver, mFilter);

        mOrderData = getIntent().getStringExtra("data");
        mSellerId = getIntent().getStringExtra("sellerId");

        // Content starts visible; only OrderInfoHandlerCallBack hides it, and only while it loads.
        mBounceScrollView.setVisibility(View.VISIBLE);
        rlSumbitLayout.setVisibility(View.VISIBLE);
        // Zero defaults keep calculatePaySum parseable when the payload has no total or no
        // cartGoods.
        priceArray[0] = "0.00";
        priceArray[1] = "0.00";
        priceArray[2] = "0.00";
        // With no payload nothing is parsed, so the list, address and gateways stay empty. Both
        // branches render the same JSON; the buy-now branch first stores the extra fields that
        // orderSumbit needs.
        if (!StringUtils.isEmpty(mOrderData)) {
            if (isBuyNow) {
                mGoodsId = getIntent().getStringExtra("goodsId");
                mSellerId = getIntent().getStringExtra("sellerId");
                mQuantity = getIntent().getStringExtra("quantity");
                goodsStandards = getIntent().getStringExtra("goodsStandards");
                displayOrderInfo(mOrderData);
            } else {
                displayOrderInfo(mOrderData);
            }
        }
    }

    /**
     * Binds the fixed views and click targets. Gateway rows are not bound here because they are
     * inflated later in showPayType.
     */
    private void initView() {
        view_popup_show = findViewById(R.id.view_popup_show);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("确认订单");
        mListView = (NonScrollListView) findViewById(R.id.lv_order);
        rl_order_submit = (RelativeLayout) findViewById(R.id.rl_order_submit);
        rl_address_layout = (RelativeLayout) findViewById(R.id.rl_address_layout);
        rl_address_default = (RelativeLayout) findViewById(R.id.rl_address_default);
        rl_arrow_right = (RelativeLayout) findViewById(R.id.rl_arrow_right);
        mBounceScrollView = (BounceScrollView) findViewById(R.id.bs_view);
        rlSumbitLayout = (RelativeLayout) findViewById(R.id.rl_sumbit);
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

        // Focus is parked on this view, so the remark field only gains focus through the
        // leave_message case in onClick.
        view_popup_show.setFocusable(true);
        view_popup_show.setFocusableInTouchMode(true);
        view_popup_show.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mFinishActivityReceiver);
    }

    /**
     * 获取下订单信息
     */
    private void getOrderInfo() {
        // Requests the order info for the current user. OrderInfoHandlerCallBack feeds the
        // returned data into displayOrderInfo, the same path the Intent payload takes.
        mDatas = new ArrayList<>();
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        mHttp.doPost(URLConstants.ORDER_SHOW, mParams, new OrderInfoHandlerCallBack());
    }

    /**
     * 显示我的订单
     */
    private void displayOrderInfo(String orderInfo) {
        // A fresh credit list is needed because parseCartGoods inserts into it by index, starting
        // at 0.
        mCreditAmountList = new ArrayList<>();
        JSONObject jsonObject = JSONObject.parseObject(orderInfo);

        // Price, address and goods are read only when cartGoods is non-empty; the gateways further
        // down are read either way.
        JSONArray mJA = jsonObject.getJSONArray("cartGoods");//购物车列表
        if (!StringUtils.isEmpty(mJA)) {
            // A total object must accompany a non-empty cartGoods, since getString is called on it
            // directly.
            String total = jsonObject.getJSONObject("total").getString("pay_price");
            if (!StringUtils.isEmpty(total)) {
                float mTotal = Float.parseFloat(total);
                // Rounded half-up to two places, e.g. "99.5" becomes "99.50". The string is both
                // shown and stored as the base amount in priceArray[0].
                String mTotalStr = new BigDecimal(mTotal).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                tv_pay_sums.setText("¥" + mTotalStr);
                priceArray[0] = mTotalStr;
            } else {
                tv_pay_sums.setText("¥0.00");
                priceArray[0] = "0.00";
            }
            // Without userAddresses the empty-address prompt is shown and addressId keeps its
            // value, which stays "" on a first load and stops orderSumbit.
            if (!StringUtils.isEmpty(jsonObject.getString("userAddresses"))) {
                JSONObject mjO = jsonObject.getJSONObject("userAddresses");

                if (!StringUtils.isEmpty(mjO)) {
                    tv_address_null.setVisibility(View.GONE);
                    rl_address_default.setVisibility(View.VISIBLE);

                    // addressId is what orderSumbit sends; the other fields are only displayed.
                    addressId = mjO.getString("addressId");        //地址Id
                    pcdName = mjO.getString("pcdName");
                    address = mjO.getString("address");
                    recipient = mjO.getString("recipient");
                    recipientMobile = mjO.getString("recipientMobile");

                    tv_address_area.setText(pcdName);                //显示区域
                    tv_address_detail.setText(address);        //显示详细地址
                    tv_addr_person_name.setText(recipient);        //设置取件人
                    tv_addr_person_phone.setText(recipientMobile);    //设置取件人电话
                }
            } else {
                tv_address_null.setVisibility(View.VISIBLE);
                rl_address_default.setVisibility(View.GONE);
            }
            parseCartGoods(mJA);
        }

        //支付方式
        if (!StringUtils.isEmpty(jsonObject.getString("gateways"))) {
            showPayType(jsonObject.getString("gateways"));
        }

    }


    /**
     * 处理购物车数据
     *
     * @param cartGoods
     */
    public void parseCartGoods(JSONArray cartGoods) {
        // expressMap and mDatas are rebuilt from scratch, while the fee and coupon maps are only
        // overwritten per index. mCreditAmountList must hold exactly i entries when index i is
        // reached, which the fresh list from displayOrderInfo provides.
        expressMap = new HashMap<>();//选取的配送方式
        disrtribution = "";
        mDatas = new ArrayList<>();
        for (int i = 0; i < cartGoods.size(); i++) {
            JSONObject data = cartGoods.getJSONObject(i);
            JSONObject agentInfoJO = data.getJSONObject("agentInfo");//供应商信息
            OrderGoods mGoods = new OrderGoods();
            mGoods.setSellerCode(agentInfoJO.getString("sellerCode"));
            mGoods.setCellphone(agentInfoJO.getString("cellphone"));
            mGoods.setTruename(agentInfoJO.getString("truename"));
            mGoods.setCompanyName(agentInfoJO.getString("companyName"));
            mGoods.setEmail(agentInfoJO.getString("email"));
            String sellerId = agentInfoJO.getString("sellerId");//供应商id
            //显示优惠信息,只取第一个供应商的
            if (i == 0) {
                if (agentInfoJO.containsKey("discount")) {
                    String string = agentInfoJO.getString("discount");
                    if (StringUtils.isEmpty(string)) {
                        mTvOrderDiscount.setVisibility(View.GONE);
                    } else {
                        mTvOrderDiscount.setVisibility(View.VISIBLE);
                        mTvOrderDiscount.setText(string);
                    }
                }
            }
            mGoods.setSellerId(sellerId);
            // Starts every seller with no credit used.
            mCreditAmountList.add(i, "0.0");
            // total_pay_price seeds three fields: the fixed goods total, the working total and the
            // credit ceiling. The later handlers change only the working total and the ceiling,
            // and read the fixed total back.
            mGoods.setTotal_pay_price("" + data.getString("total_pay_price"));
            mGoods.setTotalPayPriceTemp("" + data.getString("total_pay_price"));
            mGoods.setUseMaxCredit("" + data.getString("total_pay_price"));//可以最大抵扣的信用值
            mGoods.setCouponsPriceTemp("0.0");

            mGoods.setPrivilegeAmount("" + data.getString("privilegeAmount"));//营销活动促销的金额
            mGoods.setIsActivity(data.getIntValue("isActivity"));//是否是营销活动商品

            // Promotions are parsed only for activity goods; an empty parsed list is stored as
            // null.
            if (data.getIntValue("isActivity") == 1) { //是营销活动商品
                String promotions = data.getString("promotions");
                if (!StringUtils.isEmpty(promotions)) {
                    List<OrderPromotionBean> orderPromotionBean = JSON.parseArray(promotions, OrderPromotionBean.class);
                    if (!ListUtils.isListEmpty(orderPromotionBean)) {
                        mGoods.setPromotionsList(orderPromotionBean);
                    } else {
                        mGoods.setPromotionsList(null);
                    }
                }
            }

            // Each seller first gets an empty express id, so orderSumbit still lists it when no
            // default delivery is found below.
            if (!StringUtils.isEmpty(sellerId)) {//默认配送方式先置为空
                expressMap.put(sellerId, "");
            }

            //优惠券
            String couponsAgent = data.getString("couponsAgent");
            // Each index starts with no coupon. This also gives mCouponPriceMap one key per row,
            // which the position < size() checks in the credit handlers rely on.
            mCouponPriceMap.put("" + i, "0.00");
            if (!StringUtils.isJsonEmpty(couponsAgent)) {
                if (!StringUtils.isEmpty(data.getJSONArray("couponsAgent"))) {
                    List<CouponsListBean> couponsList = JSON.parseArray(couponsAgent, CouponsListBean.class);
                    if (!StringUtils.isEmpty(couponsList)) {
                        mGoods.setCouponsList(couponsList);
                    }
                }
            }


            // Each cart line copies the server fields into OrderCartInfo; setCheck(false) runs
            // only for groups that have carts.
            JSONArray carts = data.getJSONArray("carts");//购物车信息
            if (!StringUtils.isEmpty(carts)) {
                List<OrderCartInfo> orderCartInfo = new ArrayList<>();
                for (int j = 0; j < carts.size(); j++) {
                    OrderCartInfo mCartGoods = new OrderCartInfo();
                    JSONObject jo = carts.getJSONObject(j);
                    mCartGoods.setCartId(jo.getString("cartId"));        //购物表id
                    mCartGoods.setSellerId(jo.getString("sellerId"));
                    mCartGoods.setGoodsId(jo.getString("goodsId"));
                    mCartGoods.setGoodsCode(jo.getString("goodsCode"));
                    mCartGoods.setGoodsName(jo.getString("goodsName"));
                    mCartGoods.setPrice(jo.getString("price"));
                    // fastjson's getIntValue gives 0 for a missing quantity, isCheck or
                    // isActivity.
                    mCartGoods.setQuantity(jo.getIntValue("quantity"));
                    mCartGoods.setGoodsIamge(jo.getString("goodsIamge"));
                    mCartGoods.setGoodsStandardId(jo.getString("goodsStandardId"));//规格id
                    mCartGoods.setGoodsStandardName(jo.getString("goodsStandardName"));//规格名称
                    mCartGoods.setIsCheck(jo.getIntValue("isCheck"));
                    mCartGoods.setIsActivity(jo.getIntValue("isActivity"));//是否参加活动

                    mCartGoods.setPromotionType(jo.getString("promotionType"));//营销类型
                    mCartGoods.setPromotionPrice(jo.getString("promotionPrice"));

                    // Gift lists are parsed only when the text is not an empty JSON value.
                    String promotionGifts = jo.getString("promotionGifts");//赠品列表
                    if (!StringUtils.isJsonEmpty(promotionGifts)) {
                        List<OrderDetailPromotionGifts> orderDetailPromotionGifts = JSON.parseArray(promotionGifts, OrderDetailPromotionGifts.class);
                        if (!StringUtils.isEmpty(orderDetailPromotionGifts)) {
                            mCartGoods.setPromotionGifts(orderDetailPromotionGifts);
                        }
                    }

                    orderCartInfo.add(mCartGoods);
                }
                mGoods.setCartInfoList(orderCartInfo);
                mGoods.setCheck(false);
            }

            // mFeePriceMap gets a 0.00 entry first, so a seller without delivery data adds nothing
            // to the total.
            JSONObject extraDataJO = data.getJSONObject("extraData");
            mFeePriceMap.put("" + i, "0.00");
            if (!StringUtils.isEmpty(extraDataJO)) {
                // This balanceCredit is the per-seller cap that the credit handlers clamp against.
                mGoods.setBalanceCredit(extraDataJO.getDoubleValue("balanceCredit"));//信用金额
                JSONArray expressJA = extraDataJO.getJSONArray("express");
                if (!StringUtils.isEmpty(expressJA)) {
                    List<OrderExpress> OrderExpress = new ArrayList<>();
                    for (int k = 0; k < expressJA.size(); k++) {
                        OrderExpress moExpress = new OrderExpress();
                        JSONObject jo = expressJA.getJSONObject(k);
                        moExpress.setAgentId(jo.getString("agentId"));
                        moExpress.setDistributionType(jo.getString("distributionType"));
                        moExpress.setExpressId(jo.getString("expressId"));
                        moExpress.setIsFree(jo.getString("isFree"));
                        moExpress.setPrice(jo.getString("price"));
                        moExpress.setChecked(false);
                        // distributionType "0" is preselected. Its price becomes this seller's
                        // fee, calculatePaySum refreshes the total at once, and its express id
                        // replaces the empty default.
                        if ("0".equals(jo.getString("distributionType"))) {//商家配送
                            moExpress.setChecked(true);
                            String price = jo.getString("price");
                            if (!StringUtils.isEmpty(price)) {
                                mFeePriceMap.put("" + i, price);
                            } else {
                                mFeePriceMap.put("" + i, "0.00");
                            }

                            calculatePaySum();

                            // Keyed by agentId, so the empty default stored under sellerId is
                            // replaced only when the two ids match.
                            expressMap.put(jo.getString("agentId"), jo.getString("expressId"));//修改为选中的配送方式
                        }
                        OrderExpress.add(moExpress);
                    }
                    mGoods.setOrderExpress(OrderExpress);
                }
            }
            mDatas.add(mGoods);//订单
            // The adapter is rebuilt and reattached on every pass, so after the loop the list
            // holds all groups. The list height is then recomputed from its children through
            // Utility.
            mAdapter = new OrderSummitListAdapter(this, mDatas, rl_order_submit);
            mAdapter.setOrderExpressClickListener(this);
            mListView.setAdapter(mAdapter);
            Utility.setListViewHeightBasedOnChildren2(mListView);
            mListView.setFocusable(false);
        }

    }

    /**
     * 选择收货地址
     */
    public void selectAddress() {
        // Opens the address manager in select mode; the choice comes back through onActivityResult
        // under SELECT_ADDRESS_BACK.
        Intent mIntent = new Intent(OrderSubmitActivityOld.this, AddressManagerActivity.class);
        mIntent.putExtra("isSelectAddress", true);
        startActivityForResult(mIntent, SELECT_ADDRESS_BACK);
    }


    @Override
    public void onClick(View v) {
        // The address area, the arrow and the empty-address prompt all open the same picker.
        // Gateway rows register this listener only when showPayType inflates them.
        switch (v.getId()) {
            case R.id.rl_address_layout://跳到选择收货地址
                selectAddress();
                break;
            case R.id.rl_arrow_right://右侧向右小箭头
                selectAddress();
                break;
            case R.id.leave_message://订单备注
                // Makes the remark field focusable again on tap, since initView parked focus on
                // view_popup_show.
                leave_message.setFocusable(true);
                leave_message.setFocusableInTouchMode(true);
                leave_message.requestFocus();
                leave_message.findFocus();

                break;

            case R.id.rl_weixin_pay://微信支付
                weixinPay();
                break;
            case R.id.rl_alipay_pay://支付宝支付
                alipayPay();
                break;
            case R.id.rl_offline_pay://线下支付
                onlinePay();
                break;
            case R.id.rl_ljl_pay://联济联支付
                ljlPay();
                break;
            case R.id.rl_jd_pay://京东支付
                jdPay();
                break;
            case R.id.rl_credit_pay://信用支付
                creditPay();
                break;
            case R.id.btn_order_pay://去支付订单
                orderSumbit();
                break;
            case R.id.tv_address_null:
                selectAddress();
                break;
            default:
                break;
        }
    }

    //微信支付
    private void weixinPay() {
        // Each gateway selector follows the same order: set mPayType, clear all marks, then mark
        // its own icon. The mark would be lost if the reset ran after it.
        mPayType = "wxpay";
        resetPayTypeSelect();
        iv_weixin_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        // false switches the adapter's ljl mode off; among the selectors, only ljlPay passes true.
        showCreditAndCoupons(false);
    }

    //支付宝支付
    private void alipayPay() {
        mPayType = "alipay";
        resetPayTypeSelect();
        iv_alipay_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(false);
    }

    //线下支付
    private void onlinePay() {
        mPayType = "offlinepay";
        resetPayTypeSelect();
        iv_offline_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(false);
    }

    // 联济联支付
    private void ljlPay() {
        mPayType = "ljlpay";
        resetPayTypeSelect();
        iv_ljl_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
        showCreditAndCoupons(true);
    }

    /**
     * jdPay and creditPay do not call showCreditAndCoupons, so the adapter keeps whichever ljl
     * flag the previous selection set.
     */
    private void jdPay() {
        mPayType = "jdpay";
        resetPayTypeSelect();
        iv_jd_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    //信用支付
    private void creditPay() {
        mPayType = "creditpay";
        resetPayTypeSelect();
        iv_credit_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    //显示可否选择优惠券和信用支付
    private void showCreditAndCoupons(boolean isShow) {
        // The adapter is null until parseCartGoods builds it, which never happens when cartGoods
        // is empty while gateways still load.
        if (mAdapter != null) {
            mAdapter.setLjlPay(isShow);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void resetPayTypeSelect() {
        // Only icons of inflated, visible gateways are reset; the icons of disabled gateways are
        // null.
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

    //提交订单
    private void orderSumbit() {
        // Checks run before any request. An address is required, and credit payment is refused
        // when the computed total exceeds the overall credit balance, e.g. a total of 120.00
        // against a balance of 100.0.
        if (StringUtils.isEmpty(addressId)) {
            Utils.toast(OrderSubmitActivityOld.this, "请选择收货地址");//选择收货地址
            return;
        }
        if ("creditpay".equals(mPayType) && mTotalAmount > mBalanceCredit) {
            Utils.toast(OrderSubmitActivityOld.this, "您的信用额不够哦,请选择其他支付方式!");
            return;
        }

        // Builds the distribution parameter by hand, one object per expressMap entry. For example,
        // seller "7" with express "3" gives [{"sellerId":"7","expressId":"3"}]; the substring
        // removes the trailing comma.
        Iterator<Map.Entry<String, String>> iterator = expressMap.entrySet().iterator();//选取的配送方式
        disrtribution = "[";

        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String sellerId = next.getKey();
            String expressId = next.getValue();
            disrtribution += "{" + "\"sellerId\":\"" + sellerId + "\"" + "," + "\"expressId\":\"" + expressId + "\"" + "},";
        }
        disrtribution = disrtribution.substring(0, disrtribution.length() - 1);//去除最后一个","
        disrtribution += "]";

        // useCredit is built only for credit payment; for other pay types it stays empty and is
        // not sent.
        userCredit = "";
        if ("creditpay".equals(mPayType) && !StringUtils.isEmpty(mCreditAmountList)) {//信用支付
            userCredit = "[";
            // Pairs each credit entry with the seller at the same index in mDatas, so both lists
            // must keep the same length and order.
            for (int i = 0; i < mCreditAmountList.size(); i++) {
                String mSellerId = mDatas.get(i).getSellerId();
                String mCreditAmount = mCreditAmountList.get(i);
                userCredit += "{" + "\"sellerId\":\"" + mSellerId + "\"" + "," + "\"creditAmount\":\"" + mCreditAmount + "\"" + "},";
            }
            userCredit = userCredit.substring(0, userCredit.length() - 1);//去除最后一个","
            userCredit += "]";
        }
        //优惠券
        if (mIsSelectCoupon) {
            Iterator<Map.Entry<String, String>> iterator2 = couponsMap.entrySet().iterator();
            couponsDisrtribution = "[";
            while (iterator2.hasNext()) {
                Map.Entry<String, String> next = iterator2.next();
                String sellerId = next.getKey();
                String couponId = next.getValue();
                couponsDisrtribution += "{" + "\"sellerId\":\"" + sellerId + "\"" + "," + "\"couponId\":\"" + couponId + "\"" + "},";
            }
            couponsDisrtribution = couponsDisrtribution.substring(0, couponsDisrtribution.length() - 1);//去除最后一个","
            couponsDisrtribution += "]";
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        // mSellerId comes from the launching Intent and is sent only when present.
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
        // Offline payment is marked with offline=1 and gets no payType; every other code maps to
        // one fixed payType value.
        if ("offlinepay".equals(mPayType)) {//线下支付
            params.addBodyParameter("offline", "1");
        }
        if ("alipay".equals(mPayType)) {
            params.addBodyParameter("payType", "1");
        } else if ("wxpay".equals(mPayType)) {
            params.addBodyParameter("payType", "5");
        } else if ("ljlpay".equals(mPayType)) {// 联济联支付
            params.addBodyParameter("payType", "8");
        } else if ("jdpay".equals(mPayType)) {
            params.addBodyParameter("payType", "9");
        } else if ("creditpay".equals(mPayType)) {//信用支付
            params.addBodyParameter("payType", "6");
        }
        // A buy-now order names the goods directly, with the quantity and an optional standard id.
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
     * Closes this screen when the finish broadcast arrives, skipping the call if it is already
     * finishing.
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
     * Handles the create-order reply. It shows a blocking dialog while posting, then routes by pay
     * type and the returned payPrice.
     */
    class OrderCreateCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Shown before the request; onSuccess and onFailure both dismiss it.
            mLoadingDailog = CustomDialog.createDialog(OrderSubmitActivityOld.this, true, "提交中...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            try {
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                // Status 1 means the order was created, the four listed statuses send the user
                // through login again, and anything else shows the server's msg. Any exception
                // here is caught and ignored after the dialog has already been dismissed.
                JSONObject jRoot = JSON.parseObject(result);
                int status = jRoot.getIntValue("status");
                if (status == 1) {//提交成功
                    JSONObject jData = jRoot.getJSONObject("data");
                    if (!StringUtils.isEmpty(jData)) {
                        // A missing transactionId or payPrice becomes an empty string, and an
                        // empty payPrice counts as 0, which sends non-offline orders down the
                        // payAmount <= 0 branch.
                        String paySn = jData.getString("transactionId");

                        String payAmountStr = jData.getString("payPrice");
                        String price = jData.getString("price");
                        if (StringUtils.isEmpty(paySn)) {
                            paySn = "";
                        }
                        if (StringUtils.isEmpty(payAmountStr)) {
                            payAmountStr = "";
                        }

                        float payAmount = 0;
                        if (!StringUtils.isEmpty(payAmountStr)) {
                            payAmount = Float.parseFloat(payAmountStr);
                        }

                        Bundle mBundle = new Bundle();
                        // The order of checks matters. Offline payment goes to the success screen
                        // first, and then any zero or negative payPrice skips the payment screen
                        // for every other type, e.g. a 50.00 order fully covered by credit and
                        // coupons.
                        if ("offlinepay".equals(mPayType)) {//线下支付
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, PaySuccessActivity.class);
                            mIntent.putExtra("order_sn", paySn);
                            mIntent.putExtra("fromMyOrder", false);
                            mIntent.putExtra("payType", "offlinepay");
                            startActivity(mIntent);
                        } else if (payAmount <= 0) {
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, PaySuccessActivity.class);
                            mIntent.putExtra("order_sn", paySn);
                            mIntent.putExtra("fromMyOrder", false);
                            mIntent.putExtra("payType", mPayType);
                            startActivity(mIntent);
                        } else if ("alipay".equals(mPayType)) {
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, OrderPayActivity.class);
                            mBundle.putString("payType", mPayType);
                            mBundle.putString("paySn", paySn);
                            mBundle.putString("payAmount", payAmountStr);
                            mBundle.putString("price", price);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        } else if ("wxpay".equals(mPayType)) {
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, OrderPayActivity.class);
                            mBundle.putString("payType", mPayType);
                            mBundle.putString("paySn", paySn);
                            mBundle.putString("payAmount", payAmountStr);
                            mBundle.putString("price", price);
                            mBundle.putString("wxAppId", mWxAppId);
                            mBundle.putString("wxMchId", mWxMchId);
                            mBundle.putString("wxkey", mWxkey);
                            mBundle.putString("wxAppsecret", mWxAppsecret);
                            mBundle.putString("wxNotifyUrl", mWxNotifyUrl);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        } else if ("ljlpay".equals(mPayType)) {// 联济联支付
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, OrderPayActivity.class);
                            mBundle.putString("payType", mPayType);
                            mBundle.putString("paySn", paySn);
                            mBundle.putString("payAmount", payAmountStr);
                            mBundle.putString("price", price);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        } else if ("jdpay".equals(mPayType)) {
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, OrderPayActivity.class);
                            mBundle.putString("payType", mPayType);
                            mBundle.putString("paySn", paySn);
                            mBundle.putString("payAmount", payAmountStr);
                            mBundle.putString("price", price);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        } else if ("creditpay".equals(mPayType)) {//信用支付
                            Intent mIntent = new Intent(OrderSubmitActivityOld.this, PaySuccessActivity.class);
                            mIntent.putExtra("order_sn", paySn);
                            mIntent.putExtra("fromMyOrder", false);
                            mIntent.putExtra("payType", "creditpay");
                            startActivity(mIntent);
                        }
                    }
                } else if (status == 42170 || status == 42171
                        || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(OrderSubmitActivityOld.this, true);
                } else {
                    ToastUtils.shortToast(OrderSubmitActivityOld.this, jRoot.getString("msg") + "");
                }
            } catch (Exception mE) {

            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Failure only dismisses the dialog; the user stays on the screen with all choices
            // intact.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    /**
     * 下单时获取信息
     */
    class OrderInfoHandlerCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // Hides the content until the reply arrives. Only a status-1 reply shows it again, so
            // an error leaves the content hidden apart from the toast.
            mBounceScrollView.setVisibility(View.GONE);
            rlSumbitLayout.setVisibility(View.GONE);
            mLoadingDailog = CustomDialog.createDialog(OrderSubmitActivityOld.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject jRoot = JSON.parseObject(result);
            int status = jRoot.getIntValue("status");
            String msg = jRoot.getString("msg");
            if (status == 1) {
                mBounceScrollView.setVisibility(View.VISIBLE);
                rlSumbitLayout.setVisibility(View.VISIBLE);
                String orderInfo = jRoot.getString("data");
                if (StringUtils.isEmpty(orderInfo)) {
                    Utils.toast(OrderSubmitActivityOld.this, "订单有误");
                    return;
                }
                // Feeds the same parser used for the Intent payload.
                displayOrderInfo(orderInfo);
            } else if (status == 42170 || status == 42171
                    || status == 42172 || status == 42173) {
                LoginUtils.loginAgain(OrderSubmitActivityOld.this, true);
            } else {
                Utils.toast(OrderSubmitActivityOld.this, msg);
            }

        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from a cancelled picker change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_ADDRESS_BACK://选择收货地址界面返回
                    if (data != null) {

                        // The picked address is shown straight from the extras; only addressId is
                        // kept for submission.
                        tv_address_null.setVisibility(View.GONE);
                        rl_address_default.setVisibility(View.VISIBLE);
                        addressId = data.getStringExtra("addressId");
                        String addressName = data.getStringExtra("addressName");
                        String addressPhone = data.getStringExtra("addressPhone");
                        String addressArea = data.getStringExtra("addressArea");
                        String addressDetail = data.getStringExtra("addressDetail");//详细地址
                        tv_addr_person_name.setText(addressName);
                        tv_addr_person_phone.setText(addressPhone);
                        tv_address_area.setText(addressArea);
                        tv_address_detail.setText(addressDetail);
                    }
                    break;
                case SELECT_COUPON_BACK://选择优惠券界面返回
                    if (data != null) {

                        // A returned coupon turns coupon sending on and records its agent id and
                        // coupon id. The amount comes from the couponAount extra, and an empty
                        // amount counts as 0.00.
                        mIsSelectCoupon = true;
                        couponsDisrtribution = "";//优惠券
                        if (couponsMap == null) {
                            couponsMap = new HashMap<>();
                        }
                        mCouponAgentId = data.getIntExtra("agentId", 0);//商家id
                        mCouponId = data.getIntExtra("couponId", 0);
                        mCouponAmount = data.getStringExtra("couponAount");//优惠券的面值
                        int couponType = data.getIntExtra("couponType", 0);

                        String couponRate = "0";
                        // For couponType 2 the sale rate is shown before the amount, e.g. rate "8"
                        // and amount "12.00" read as 打8折, - ¥12.00.
                        if (couponType == 2) {//打折扣
                            couponRate = StringUtils.isEmptyInitZero(data.getStringExtra("couponSaleRate"));
                        }

                        mCouponAmount = data.getStringExtra("couponAount");//优惠券的面值
                        couponsMap.put(mCouponAgentId + "", mCouponId + "");
                        if (StringUtils.isEmpty(mCouponAmount)) {
                            mCouponAmount = "0.00";
                        }

                        // Stored under the row index that opened the picker, so calculatePaySum
                        // subtracts it from the total.
                        mCouponPriceMap.put("" + mTempCouponsPosition, mCouponAmount);

                        if (mTvCoupons != null) {
                            if (couponType == 2) {//打折扣
                                mTvCoupons.setText("打" + couponRate + "折, - ¥" + mCouponAmount);
                            } else {
                                mTvCoupons.setText("- ¥" + mCouponAmount);
                            }
                        }
                        // A 0.00 coupon skips the recalculation below and calculatePaySum,
                        // although it was already stored above.
                        if (!"0.00".equals(mCouponAmount)) {
                            if (mDatas != null) {
                                int size = mDatas.size();
                                // Guards against a row index outside the current list.
                                if (mTempCouponsPosition < size && mTempCouponsPosition >= 0) {
                                    OrderGoods mGoods = mDatas.get(mTempCouponsPosition);
                                    mGoods.setCouponsPriceTemp(mCouponAmount);

                                    String mTotalPayPrice = getTotalPayAmount(mGoods, mTempCouponsPosition);
                                    String s2 = "0.00";
                                    // An unchecked row keeps 0.00 credit. A checked row gets goods
                                    // plus fee minus coupon, capped at the seller's balanceCredit,
                                    // e.g. 100 + 10 fee - 15 coupon = 95 against a balance of 60
                                    // gives credit 60.0 and a ceiling of 95.0.
                                    if (!mGoods.isCheck()) {
                                        mCreditAmountList.set(mTempCouponsPosition, "0.00");
                                    } else {
                                        try {
                                            float mCouponFloat = Float.parseFloat(mCouponAmount);
                                            float mTotalFloat = Float.parseFloat(mTotalPayPrice);

                                            if (mCouponFloat > 0) {
                                                mTotalFloat -= mCouponFloat;
                                                if (mTotalFloat < 0) {
                                                    mTotalFloat = 0;
                                                }
                                                mTotalPayPrice = mTotalFloat + "";
                                                s2 = mTotalPayPrice;
                                            }
                                            if (mTotalFloat > mGoods.getBalanceCredit()) {//总价大于了信用
                                                s2 = mGoods.getBalanceCredit() + "";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The ceiling and the working total both become the
                                        // coupon-reduced amount.
                                        mGoods.setUseMaxCredit(mTotalPayPrice);
                                        mGoods.setTotalPayPriceTemp(mTotalPayPrice);
                                        mCreditAmountList.set(mTempCouponsPosition, "" + s2);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            calculatePaySum();
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * 运行总计
     */
    private void calculatePaySum() {
        // Payable = base total + all fees - all coupons - all credit, clamped at 0 and rounded
        // half-up to two places. For example, base 100.00, fees 10 and 0, coupon 5, and credit 20
        // and 0 give 85.00.
        String s = priceArray[0];
        float mFeeTotal = 0;
        // Fees and coupons are summed over every key in their maps, with empty values counted as
        // 0.
        for (Map.Entry<String, String> item : mFeePriceMap.entrySet()) {
            String value = item.getValue();
            if (StringUtils.isEmpty(value)) {
                value = "0.00";
            }
            mFeeTotal += Float.parseFloat(value);
        }

        float mCouponTotal = 0;
        for (Map.Entry<String, String> item : mCouponPriceMap.entrySet()) {
            String value = item.getValue();
            if (StringUtils.isEmpty(value)) {
                value = "0.00";
            }
            mCouponTotal += Float.parseFloat(value);
        }

        float mCredit = 0;
        if (!StringUtils.isEmpty(mCreditAmountList)) {
            for (String item : mCreditAmountList) {
                // Entries that StringUtils reports as empty or as a zero price are skipped, and
                // unparsable ones are ignored.
                if (!StringUtils.isEmpty(item) && !StringUtils.isZeroPrice(item)) {
                    try {
                        mCredit += Float.parseFloat(item);
                    } catch (Exception e) {

                    }
                }
            }
        }
        try {

            // If the base total cannot be parsed, the catch leaves both the label and mTotalAmount
            // unchanged.
            float v = Float.parseFloat(s);

            float v1 = v + mFeeTotal - mCouponTotal - mCredit;
            if (v1 > 0) {
                String mTotolStr = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                mTotalAmount = Float.parseFloat(mTotolStr);
                tv_pay_sums.setText("¥" + mTotolStr);
            } else {
                mTotalAmount = 0;
                tv_pay_sums.setText("¥0.00");
            }

        } catch (Exception e) {

        }

    }

    /**
     * 显示支付方式
     */
    private void showPayType(String payType) {
        // A gateway is used only when its key is present, it is not "{}", and is_abled is "1".
        // Views are inflated detached, and showPaySort adds them in order afterwards.
        LayoutInflater mInflater = LayoutInflater.from(this);
        JSONObject mJO = JSONObject.parseObject(payType);//返回支付类型信息
        if (!StringUtils.isEmpty(mJO)) {
            // Removes previously added gateway views before new ones are inflated.
            mLlPayType.removeAllViews();
            String offlinepay = mJO.getString("offlinepay");//线下支付
            if (!StringUtils.isEmpty(offlinepay)) {
                if (!"{}".equals(offlinepay)) {
                    JSONObject mOfflineJO = mJO.getJSONObject("offlinepay");
                    if ("1".equals(mOfflineJO.getString("is_abled"))) {
                        mOffLinePayView = mInflater.inflate(R.layout.view_pay_type_offline, null);
                        rl_offline_pay = (RelativeLayout) mOffLinePayView.findViewById(R.id.rl_offline_pay);
                        iv_offline_pay_select = (ImageView) mOffLinePayView.findViewById(R.id.iv_offline_pay_select);
                        rl_offline_pay.setOnClickListener(this);
                        rl_offline_pay.setVisibility(View.VISIBLE);
                        // Each enabled gateway records its code and sortNum; showPaySort later
                        // orders and adds the views from these records.
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "offlinepay";
                        mPayOrderBean.sortNum = mOfflineJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }
            String alipay = mJO.getString("alipay");//支付宝支付
            if (!StringUtils.isEmpty(alipay)) {
                if (!"{}".equals(alipay)) {
                    JSONObject mAlipayJO = mJO.getJSONObject("alipay");
                    if ("1".equals(mAlipayJO.getString("is_abled"))) {
                        mAlipayView = mInflater.inflate(R.layout.view_pay_type_alipay, null);
                        rl_alipay_pay = (RelativeLayout) mAlipayView.findViewById(R.id.rl_alipay_pay);
                        iv_alipay_pay_select = (ImageView) mAlipayView.findViewById(R.id.iv_alipay_pay_select);
                        rl_alipay_pay.setOnClickListener(this);
                        mAlipayPartner = mAlipayJO.getString("partner");
                        mAlipaySeller = mAlipayJO.getString("seller_email");
                        mAlipayNotifyUrl = mAlipayJO.getString("notify_url");
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "alipay";
                        mPayOrderBean.sortNum = mAlipayJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }
            //微信支付
            String wxpay = mJO.getString("wxpay");
            if (!StringUtils.isEmpty(wxpay)) {
                if (!"{}".equals(wxpay)) {
                    JSONObject mWxPayJO = mJO.getJSONObject("wxpay");
                    if ("1".equals(mWxPayJO.getString("is_abled"))) {
                        mWxPayView = mInflater.inflate(R.layout.view_pay_type_weixin, null);
                        rl_weixin_pay = (RelativeLayout) mWxPayView.findViewById(R.id.rl_weixin_pay);
                        iv_weixin_pay_select = (ImageView) mWxPayView.findViewById(R.id.iv_weixin_pay_select);
                        rl_weixin_pay.setOnClickListener(this);
                        // These wxpay fields are kept for the wxpay branch of OrderCreateCallBack.
                        mWxAppId = mWxPayJO.getString("appid");
                        mWxMchId = mWxPayJO.getString("mchid");
                        mWxkey = mWxPayJO.getString("key");
                        mWxAppsecret = mWxPayJO.getString("appsecret");
                        mWxNotifyUrl = mWxPayJO.getString("notify_url");
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "wxpay";
                        mPayOrderBean.sortNum = mWxPayJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }
            //联济联支付
            String ljlpay = mJO.getString("ljlpay");
            if (!StringUtils.isEmpty(ljlpay)) {
                if (!"{}".equals(ljlpay)) {
                    JSONObject mLjlPayJO = mJO.getJSONObject("ljlpay");
                    if ("1".equals(mLjlPayJO.getString("is_abled"))) {
                        mLjlPayView = mInflater.inflate(R.layout.view_pay_type_ljl, null);
                        rl_ljl_pay = (RelativeLayout) mLjlPayView.findViewById(R.id.rl_ljl_pay);
                        iv_ljl_pay_select = (ImageView) mLjlPayView.findViewById(R.id.iv_ljl_pay_select);
                        rl_ljl_pay.setOnClickListener(this);
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "ljlpay";
                        mPayOrderBean.sortNum = mLjlPayJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }
            //京东支付
            String jdpay = mJO.getString("jdpay");
            if (!StringUtils.isEmpty(jdpay)) {
                if (!"{}".equals(jdpay)) {
                    JSONObject mJdPayJO = mJO.getJSONObject("jdpay");
                    if ("1".equals(mJdPayJO.getString("is_abled"))) {
                        mJdPayView = mInflater.inflate(R.layout.view_pay_type_jd, null);
                        rl_jd_pay = (RelativeLayout) mJdPayView.findViewById(R.id.rl_jd_pay);
                        iv_jd_pay_select = (ImageView) mJdPayView.findViewById(R.id.iv_jd_pay_select);
                        rl_jd_pay.setOnClickListener(this);
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "jdpay";
                        mPayOrderBean.sortNum = mJdPayJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }
            // balance_credit is read whether or not credit payment is enabled, and it becomes 0
            // when missing or unreadable.
            String creditpay = mJO.getString("creditpay");
            if (!StringUtils.isEmpty(creditpay)) {
                if (!"{}".equals(creditpay)) {
                    JSONObject mCreditPayJO = mJO.getJSONObject("creditpay");
                    String isAbled = mCreditPayJO.getString("is_abled");
                    try {
                        if (mCreditPayJO.containsKey("balance_credit")) {
                            mBalanceCredit = mCreditPayJO.getFloat("balance_credit");
                        } else {
                            mBalanceCredit = 0;
                        }
                    } catch (Exception e) {
                        mBalanceCredit = 0;
                    }

                    if ("1".equals(isAbled)) {
                        mCreditPayView = mInflater.inflate(R.layout.view_pay_type_credit, null);
                        rl_credit_pay = (RelativeLayout) mCreditPayView.findViewById(R.id.rl_credit_pay);
                        iv_credit_pay_select = (ImageView) mCreditPayView.findViewById(R.id.iv_credit_pay_select);
                        // Shows the credit balance read above in the gateway row.
                        TextView tv_s = (TextView) mCreditPayView.findViewById(R.id.tv_credit_balance);
                        tv_s.setText("(可用额度:" + mBalanceCredit + ")");
                        rl_credit_pay.setOnClickListener(this);
                        PayOrderBean mPayOrderBean = new PayOrderBean();
                        mPayOrderBean.payCode = "creditpay";
                        mPayOrderBean.sortNum = mCreditPayJO.getIntValue("sortNum");
                        this.mPayOrderBean.add(mPayOrderBean);
                    }
                }
            }

        }
        // Runs even when the gateways object is empty or unreadable; it then adds whatever records
        // mPayOrderBean already holds.
        showPaySort();
    }

    @Override
    public void commonExpressClick(int positionTemp, int position) {
        expressChange(positionTemp, position, true);
    }

    /**
     * 邮费选择变化
     *
     * @param position    商家在列表中的位置
     * @param npostion    当前选中的配送类型
     * @param isCommonExp 是否是普通配送
     */
    private void expressChange(int position, int npostion, boolean isCommonExp) {
        // Switches one seller's delivery option. It checks the option whose distributionType
        // equals npostion and records its express id and fee. It then recomputes the row's working
        // total, and its credit when the credit switch is on.
        OrderGoods mGoods = mDatas.get(position);
        List<OrderExpress> orderExpress = mGoods.getOrderExpress();
        String lastTotal = mGoods.getTotal_pay_price();
        if (!StringUtils.isEmpty(orderExpress)) {
            // npostion is compared to distributionType as text, and it must also be below the
            // number of options.
            if (npostion < orderExpress.size()) {
                // Every option is unchecked first, so only the matching one stays checked.
                for (OrderExpress item : orderExpress) {
                    item.setChecked(false);
                    if (String.valueOf(npostion).equals(item.getDistributionType())) {
                        if (null != item) {
                            item.setChecked(true);
                            String expressId = item.getExpressId();//邮费id
                            expressMap.put(mGoods.getSellerId(), expressId);
                            String price = item.getPrice();//邮费金额
                            if (StringUtils.isEmpty(price)) {
                                price = "0.00";
                            }
                            // The fee is stored by row index for calculatePaySum.
                            mFeePriceMap.put("" + position, price);
                            try {
                                // Working total = goods total + fee, then minus this row's coupon
                                // with a floor of 0; the credit is that amount capped at
                                // balanceCredit. For example, 100 + 12 fee - 20 coupon = 92 with a
                                // balance of 50 gives credit 50.0.
                                float mFloat = Float.parseFloat(price);

                                if (!StringUtils.isEmpty(lastTotal)) {
                                    float parseFloat = Float.parseFloat(lastTotal);
                                    mFloat += parseFloat;
                                }
                                // The goods-plus-fee total is stored first, then overwritten with
                                // the coupon-reduced value further down.
                                mGoods.setTotalPayPriceTemp(mFloat + "");

                                String mCreditNum = "0.00";//在添加信用金额时最大的金额
                                // Without a coupon entry for this index, the credit stays 0.00
                                // while the working total keeps the fee-inclusive amount.
                                if (!(mCouponPriceMap == null || mCouponPriceMap.size() <= position) && position >= 0) {
                                    String s = mCouponPriceMap.get("" + position);

                                    try {
                                        float mCoupon = Float.parseFloat(s);
                                        if (mCoupon > 0) {
                                            mFloat -= mCoupon;
                                            if (mFloat < 0) {
                                                mFloat = 0;
                                            }
                                        }
                                        mCreditNum = mFloat + "";
                                        if (mFloat > mGoods.getBalanceCredit()) {//总价大于了信用
                                            mCreditNum = mGoods.getBalanceCredit() + "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Credit applies only to rows whose credit switch is checked.
                                if (mGoods.isCheck()) {
                                    mCreditAmountList.set(position, "" + mCreditNum);
                                } else {
                                    mCreditAmountList.set(position, "0.00");//如果不选择信用.默认置为 0.00 不使用信用
                                }
                                mGoods.setUseMaxCredit(mFloat + "");
                                mGoods.setTotalPayPriceTemp(mFloat + "");
                                // Rows redraw from the updated OrderGoods, then calculatePaySum
                                // adds the new fee.
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                            calculatePaySum();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void jiajiExpressClick(int positionTemp, int position) {
        expressChange(positionTemp, position, false);
    }


    @Override
    public void onCouponsSelect(TextView tvCoupons, int position, List<CouponsListBean> mCouponsList) {
        if (tvCoupons != null) {
            mTvCoupons = tvCoupons;
        }
        mTempCouponsPosition = position;
        if (!StringUtils.isEmpty(mCouponsList)) {
            Intent mIntent = new Intent(this, CouponActivity.class);
            mIntent.putExtra("couponsList", (Serializable) mCouponsList);
            mIntent.putExtra("fromOrder", true);
            mIntent.putExtra("amount", getTotalPayAmount(mDatas.get(position), mTempCouponsPosition));
            startActivityForResult(mIntent, SELECT_COUPON_BACK);
        }
    }

    @Override
    public void onDefaultCouponsSelect(CouponsListBean couponsListBean) {

    }

    /*************************信用支付修改********************************/
    /**
     * 信用支付选中事件
     *
     * @param tvItem
     */
    public void onCreditTbChange(View tvItem) {
        if (tvItem != null) {
            // The row index is read from the view's tag, so the toggle must carry an Integer tag.
            int position = (int) tvItem.getTag();
            int size = mDatas != null ? mDatas.size() : 0;
            if (position < size && position >= 0) {
                OrderGoods mGoods = mDatas.get(position);
                // Toggling off releases the credit to 0.00. Toggling on computes goods plus fee
                // minus coupon, capped at balanceCredit, e.g. a 110.0 total with a 10 coupon and a
                // balance of 200 gives credit 100.0.
                if (mGoods.isCheck()) {//此商家的信用付款被选择
                    mGoods.setCheck(false);
                    mCreditAmountList.set(position, "0.00");
                } else {
                    mGoods.setCheck(true);

                    String totalPrice = getTotalPayAmount(mGoods, position);
                    // With no coupon, the full goods-plus-fee amount is the starting credit, still
                    // capped below when the coupon entry exists.
                    String mCreditNum = totalPrice;//在添加信用金额时最大的金额
                    if (!(mCouponPriceMap == null || mCouponPriceMap.size() <= position) && position >= 0) {
                        String s = mCouponPriceMap.get("" + position);
                        try {
                            float couponFloat = Float.parseFloat(s);
                            float creditFloat = Float.parseFloat(totalPrice);
                            if (couponFloat > 0) {
                                creditFloat -= couponFloat;
                                if (creditFloat < 0) {
                                    creditFloat = 0;
                                }
                                totalPrice = creditFloat + "";
                                mCreditNum = creditFloat + "";
                            }

                            if (creditFloat > mGoods.getBalanceCredit()) {//总价大于了信用
                                mCreditNum = mGoods.getBalanceCredit() + "";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    mGoods.setUseMaxCredit(totalPrice);
                    mGoods.setTotalPayPriceTemp(totalPrice);
                    mCreditAmountList.set(position, "" + mCreditNum);
                }
                calculatePaySum();
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 编辑信用支付金额
     *
     * @param tempCreditNum
     */
    public void onCreditEditTextClick(int position, String tempCreditNum) {
        // Opens a dialog for typing one row's credit amount. The ceiling is the goods total plus
        // the fee of the last checked delivery, minus the row's coupon and floored at 0, mirroring
        // getTotalPayAmount.
        int size = mDatas.size();
        if (position >= 0 && position < size) {
            OrderGoods orderGoods1 = mDatas.get(position);

            // Captured for the text listener, which clamps input against it.
            double balanceCredit = orderGoods1.getBalanceCredit();//可用的信用额度

            String total = orderGoods1.getTotal_pay_price();
            // An empty or zero total counts as 0.00.
            if (StringUtils.isEmpty(total) || StringUtils.isZeroPrice(total)) {
                total = "0.00";
            }
            List<OrderExpress> orderExpress = orderGoods1.getOrderExpress();
            double mTransportFee = 0;
            if (!StringUtils.isEmpty(orderExpress)) {
                //取最后一个选中的配送方式的运费
                for (OrderExpress item : orderExpress) {
                    // If several options are checked, the last one's fee wins, and an empty or
                    // zero price resets the fee to 0.
                    boolean checked = item.isChecked();
                    if (!checked) {
                        continue;
                    }
                    String price = item.getPrice();//运费
                    if (StringUtils.isEmpty(price) || StringUtils.isZeroPrice(price)) {
                        mTransportFee = 0;
                        continue;
                    }
                    mTransportFee = Double.parseDouble(price);
                }
            }
            // For example, a total of 100.00, a checked fee of 8 and a coupon of 10 give a ceiling
            // of 98.0 for the input filter.
            double mMax = mTransportFee + Double.parseDouble(total);

            if (!(mCouponPriceMap == null || mCouponPriceMap.size() <= position) && position >= 0) {
                String s = mCouponPriceMap.get("" + position);
                try {
                    double couponFloat = Float.parseFloat(s);
                    if (couponFloat > 0) {
                        mMax -= couponFloat;
                        if (mMax < 0) {
                            mMax = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Handed to the listener as text and parsed back on every change.
            String total_pay_price = mMax + "";

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View dlgLayout = View.inflate(this, R.layout.dlg_credit_num_edit, null);
            final EditText etCreditNum = (EditText) dlgLayout.findViewById(R.id.et_credit_num);
            etCreditNum.setText(StringUtils.isEmptyInit(tempCreditNum));
            etCreditNum.setSelection(etCreditNum.length());
            etCreditNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Trims input to two decimals, e.g. "12.345" becomes "12.34"; setText
                    // re-enters this listener with the trimmed text.
                    if (charSequence.toString().contains(".")) {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString()
                                    .subSequence(0, charSequence.toString().indexOf(".") + 3);
                            etCreditNum.setText(charSequence);
                            etCreditNum.setSelection(charSequence.length());
                        }
                    }

                    // A lone "." becomes "0." with the cursor after it.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        etCreditNum.setText(charSequence);
                        etCreditNum.setSelection(2);
                    }

                    // A leading zero not followed by a point is cut back to "0", e.g. "05" becomes
                    // "0".
                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            etCreditNum.setText(charSequence.subSequence(0, 1));
                            etCreditNum.setSelection(1);
                            return;
                        }
                    }

                    String s1 = charSequence.toString().trim();
                    if (!StringUtils.isEmpty(s1)) {
                        // Values are clamped to the row ceiling and to balanceCredit. For example,
                        // with a ceiling of 80 and a balance of 50, typing either 90 or 60 leaves
                        // "50.0".
                        double creditValue = Double.parseDouble(s1);
                        double mTotalFloat = Double.parseDouble(total_pay_price);
                        if (creditValue > mTotalFloat) {//如果输入的值大于了可以使用的值,替换为
                            String s2 = mTotalFloat + "";
                            if (mTotalFloat > balanceCredit) {//可选的额度大于了可用的信用,则替换为可用的信用
                                s2 = balanceCredit + "";
                            }
                            etCreditNum.setText(s2);
                            etCreditNum.setSelection(etCreditNum.length());
                        } else if (creditValue < mTotalFloat) {
                            if (creditValue > balanceCredit) {//选择的值大于了可用的信用,替换为信用额
                                s1 = balanceCredit + "";
                                etCreditNum.setText(s1);
                                etCreditNum.setSelection(etCreditNum.length());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            Button mOkBtn = (Button) dlgLayout.findViewById(R.id.btn_ok);
            Button mCancelBtn = (Button) dlgLayout.findViewById(R.id.btn_cancel);
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK stores the text as typed in the credit list and sets the working total
                    // from it via isEmptyInitPrice. It then refreshes the rows and the payable
                    // total.
                    String s = etCreditNum.getText().toString().trim();
                    orderGoods1.setTotalPayPriceTemp(StringUtils.isEmptyInitPrice(s));
                    mCreditAmountList.set(position, s);
                    mAdapter.notifyDataSetChanged();
                    calculatePaySum();
                    mEditNumDailog.dismiss();
                }
            });
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEditNumDailog.dismiss();
                }
            });
            // setView with zero padding lets the custom layout fill the dialog.
            mEditNumDailog = mBuilder.create();
            mEditNumDailog.setView(dlgLayout, 0, 0, 0, 0);
            mEditNumDailog.show();
        }
    }

    @Override
    public void setCreditPrice() {
        boolean empty = StringUtils.isEmpty(mCreditAmountList);
        if (!empty) {
            for (int i = 0; i < mCreditAmountList.size(); i++) {
                mCreditAmountList.set(i, "0.0");
            }
        }
        if (!StringUtils.isEmpty(mDatas)) {
            for (int j = 0; j < mDatas.size(); j++) {
                mDatas.get(j).setCheck(false);
            }
        }
        mIsSelectCoupon = false;
        couponsDisrtribution = "";//优惠券
        couponsMap = new HashMap<>();
        if (mCouponPriceMap != null) {
            // Resets keys "0" up to size-1, which match the index keys written by parseCartGoods.
            for (int i = 0; i < mCouponPriceMap.size(); i++) {
                mCouponPriceMap.put("" + i, "0.00");
            }
        }
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                OrderGoods orderGoods = mDatas.get(i);
                orderGoods.setCouponsPriceTemp("0.0");
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        calculatePaySum();
    }
    /*************************信用支付修改********************************/


    /**
     * 商品总价加上选中的运费
     */
    private String getTotalPayAmount(OrderGoods mGoods, int position) {
        // Returns the goods total plus the fee of the last checked delivery as a double string,
        // e.g. "100.00" with a fee of "8" gives "108.0". On a parse error it falls back to the
        // row's working total.
        try {
            String lastTotal = mGoods.getTotal_pay_price();
            if (StringUtils.isEmpty(lastTotal) || StringUtils.isZeroPrice(lastTotal)) {
                lastTotal = "0.00";
            }
            List<OrderExpress> orderExpress = mGoods.getOrderExpress();
            double mTransportFee = 0;//运费
            if (!StringUtils.isEmpty(orderExpress)) {
                //取最后一个选中的配送方式的运费
                for (OrderExpress item : orderExpress) {
                    boolean checked = item.isChecked();
                    if (!checked) {
                        continue;
                    }
                    String price = item.getPrice();//运费
                    if (StringUtils.isEmpty(price) || StringUtils.isZeroPrice(price)) {
                        mTransportFee = 0;
                        continue;
                    }
                    mTransportFee = Double.parseDouble(price);
                }
            }
            double mMax = mTransportFee + Double.parseDouble(lastTotal);

            return mMax + "";
        } catch (Exception e) {
            return mGoods.getTotalPayPriceTemp();
        }
    }

    /**
     * A single gateway is added and selected directly. Several are sorted ascending by sortNum and
     * the first is selected.
     */
    private void showPaySort() {
        if (!StringUtils.isEmpty(mPayOrderBean)) {
            int size = mPayOrderBean.size();
            if (size == 1) {
                PayOrderBean payOrderBean = mPayOrderBean.get(0);
                if (payOrderBean != null) {
                    addPayType(payOrderBean, 0);
                }
            } else if (size > 1) {//排序
                // Pairs where either sortNum is below 0 compare as equal, so those gateways keep
                // their relative order from showPayType.
                Collections.sort(mPayOrderBean, new Comparator<PayOrderBean>() {
                    @Override
                    public int compare(PayOrderBean p1, PayOrderBean p2) {
                        if (p1.sortNum > -1 && p2.sortNum > -1) {
                            Integer valueA = p1.sortNum;
                            Integer valueB = p2.sortNum;
                            return valueA.compareTo(valueB);
                        }
                        return 0;
                    }
                });
                if (!StringUtils.isEmpty(mPayOrderBean)) {
                    for (int k = 0; k < size; k++) {
                        PayOrderBean payOrderBean = mPayOrderBean.get(k);
                        if (payOrderBean != null) {
                            addPayType(payOrderBean, k);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the gateway view to the pay type list. Sort index 0 also runs that gateway's
     * selector, so the first gateway added becomes the selected pay type.
     */
    private void addPayType(PayOrderBean payOrderBean, int sort) {
        if ("offlinepay".equals(payOrderBean.payCode)) {
            if (mOffLinePayView != null) {
                mLlPayType.addView(mOffLinePayView);
                if (sort == 0) {
                    onlinePay();
                }
            }
        } else if ("alipay".equals(payOrderBean.payCode)) {
            if (mAlipayView != null) {
                mLlPayType.addView(mAlipayView);
                if (sort == 0) {
                    alipayPay();
                }
            }
        } else if ("wxpay".equals(payOrderBean.payCode)) {
            if (mWxPayView != null) {
                mLlPayType.addView(mWxPayView);
                if (sort == 0) {
                    weixinPay();
                }
            }
        } else if ("ljlpay".equals(payOrderBean.payCode)) {
            if (mLjlPayView != null) {
                mLlPayType.addView(mLjlPayView);
                if (sort == 0) {
                    ljlPay();
                }
            }
        } else if ("jdpay".equals(payOrderBean.payCode)) {
            if (mJdPayView != null) {
                mLlPayType.addView(mJdPayView);
                if (sort == 0) {
                    jdPay();
                }
            }
        } else if ("creditpay".equals(payOrderBean.payCode)) {
            if (mCreditPayView != null) {
                mLlPayType.addView(mCreditPayView);
                if (sort == 0) {
                    creditPay();
                }
            }
        }
    }
}
