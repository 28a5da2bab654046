/*
 * Builds and submits the order confirmation screen for a points-shop purchase. Order JSON from the
 * launching intent's "data" extra goes through displayOrderInfo, which fills the address block and
 * the payment rows. It also fills a per-seller goods list shown by CreditsOrderSummitListAdapter,
 * and accumulates the payable total inside the tv_pay_sums text. The adapter calls
 * commonExpressClick and jiajiExpressClick, which update expressMap and shift that total.
 * orderSumbit serializes expressMap together with the address, remark and intent goods fields and
 * posts them; OrderCreateCallBack then opens OrderPayActivity or PaySuccessActivity according to
 * mPayType. parseCartGoods must have run before orderSumbit, because it creates expressMap.
 */
package com.bridetra.activity.jfshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.address.AddressManagerActivity;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.order.OrderPayActivity;
import com.bridetra.activity.pay.PaySuccessActivity;
import com.bridetra.adapter.list.CreditsOrderSummitListAdapter;
import com.bridetra.bean.CreditsOrderCartInfo;
import com.bridetra.bean.CreditsOrderGoods;
import com.bridetra.bean.OrderExpress;
import com.bridetra.bean.PromotionsBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utility;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.BounceScrollView;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.NonScrollListView;
import com.bridetra.view.Titlebar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * 积分商城订单确认
 */
public class CreditOrderSubmitActivity extends BaseActivity implements View.OnClickListener, CreditsOrderSummitListAdapter.OrderExpressClickListener {
    private Titlebar mTitlebar;
    private NonScrollListView mListView;
    /**
     * Recreated for every seller appended in parseCartGoods, so after a parse it always wraps the
     * full mDatas list.
     */
    private CreditsOrderSummitListAdapter mAdapter;
    /**
     * One CreditsOrderGoods per element of cartGoods, in JSON order; the position argument of the
     * adapter callbacks indexes into this list.
     */
    private List<CreditsOrderGoods> mDatas;
    /**
     * Shared by both HTTP callbacks: each onStart replaces it, and onSuccess/onFailure dismiss
     * whichever dialog is current.
     */
    private CustomDialog mLoadingDailog = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private FinishActivityReceiver mFinishActivityReceiver;
    private RelativeLayout rl_order_submit;
    private RelativeLayout rl_address_layout;
    private RelativeLayout rl_address_default;
    private TextView tv_addr_person_name;
    private TextView tv_addr_person_phone;
    private TextView tv_address_area;
    private TextView tv_address_detail;
    private TextView tv_address_null;
    private EditText leave_message;
    /**
     * Its text, "¥" followed by a two-decimal amount, is the running payable total; parseCartGoods
     * and expressChange read it back, strip the "¥", parse it as a float and write the new value.
     */
    private TextView tv_pay_sums;
    private Button btn_order_pay;
    private RelativeLayout rl_alipay_pay;
    private RelativeLayout rl_weixin_pay;
    private RelativeLayout rl_offline_pay;
    private RelativeLayout rl_credits_pay;
    private ImageView iv_alipay_pay_select;
    private ImageView iv_weixin_pay_select;
    private ImageView iv_offline_pay_select;
    private ImageView iv_credits_pay_select;
    /**
     * Holds "alipay", "wxpay", "offlinepay", "pointpay", or "" while no row is selected; it
     * changes only through the four selector methods and is read by orderSumbit and
     * OrderCreateCallBack.
     */
    private String mPayType = "";
    private String mAlipayPartner;              //支付宝合作身份id
    private String mAlipaySeller;               //支付宝账号
    private String mAlipayNotifyUrl;            //支付宝异步通知url
    private String mWxAppId;                    //微信开放平台审核通过的应用id
    private String mWxMchId;                    //微信支付商户id
    private String mWxkey;                      //微信支付密钥
    /**
     * Copied from the wxpay gateway's "appsecret" and forwarded to OrderPayActivity as
     * "wxAppsecret".
     */
    private String mWxAppsecret;
    private String mWxNotifyUrl;                //微信支付回调地址
    private boolean isBuyNow = false;            //是否是立即购买
    private BounceScrollView mBounceScrollView;
    private RelativeLayout rlSumbitLayout;
    /**
     * When this extra is empty nothing is parsed and onCreate leaves the scroll and submit layouts
     * as the layout file defines them.
     */
    private String mOrderData = "";             //订单数据

    private RelativeLayout rl_arrow_right;

    /**
     * mGoodsId and mSellerId come from int extras with default 0, so they read "0" when absent;
     * mQuantity is taken as a string extra as-is.
     */
    private String mGoodsId = "";
    private String mSellerId = "";
    private String mQuantity = "";
    private String goodsStandards = "";


    /**
     * Empty until an address comes from the order data or from the address picker; orderSumbit
     * refuses to post while it is empty.
     */
    private String addressId = "";

    private String pcdName;//全名地址

    private String address;//详细地址

    private String recipient;//收件人姓名

    private String recipientMobile;//收件人手机号

    /**
     * Rebuilt by orderSumbit as JSON array text from expressMap; parseCartGoods resets it to "".
     */
    private String disrtribution = "";

    /**
     * Maps a seller id to the chosen express id and is recreated by every parseCartGoods call.
     * Every seller starts with "", the option whose distributionType is "0" overwrites that, and
     * adapter clicks change it later.
     */
    private Map<String, String> expressMap;


    /**
     * initView must run before displayOrderInfo, since parsing writes straight into the views
     * found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credit_order_submit);
        // mHttp is the client orderSumbit later posts with.
        mHttp = new MyHttpUtils(this);
        initView();
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridetra.ordersubmitfinish");
        registerReceiver(mFinishActivityReceiver, intentFilter);
        mOrderData = getIntent().getStringExtra("data");
        // The order content and the submit bar are made visible only when order data arrived with
        // the intent.
        if (!StringUtils.isEmpty(mOrderData)) {
            mGoodsId = "" + getIntent().getIntExtra("goodsId", 0);
            mSellerId = "" + getIntent().getIntExtra("sellerId", 0);
            mQuantity = getIntent().getStringExtra("quantity");
            displayOrderInfo(mOrderData);
            mBounceScrollView.setVisibility(View.VISIBLE);
            rlSumbitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view used later and routes all tappable rows to onClick.
     */
    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("确认订单");
        mListView = (NonScrollListView) findViewById(R.id.lv_order);
        rl_order_submit = (RelativeLayout) findViewById(R.id.rl_order_submit);
        rl_address_layout = (RelativeLayout) findViewById(R.id.rl_address_layout);
        rl_address_default = (RelativeLayout) findViewById(R.id.rl_address_default);
        rl_arrow_right = (RelativeLayout) findViewById(R.id.rl_arrow_right);
        mBounceScrollView = (BounceScrollView) findViewById(R.id.bs_view);
        rlSumbitLayout = (RelativeLayout) findViewById(R.id.rl_sumbit);
        tv_addr_person_name = (TextView) findViewById(R.id.tv_addr_person_name);
        tv_addr_person_phone = (TextView) findViewById(R.id.tv_addr_person_phone);
        tv_address_area = (TextView) findViewById(R.id.tv_address_area);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        tv_address_null = (TextView) findViewById(R.id.tv_address_null);
        leave_message = (EditText) findViewById(R.id.leave_message);
        tv_pay_sums = (TextView) findViewById(R.id.tv_pay_sums);
        btn_order_pay = (Button) findViewById(R.id.btn_order_pay);
        rl_alipay_pay = (RelativeLayout) findViewById(R.id.rl_alipay_pay);
        rl_weixin_pay = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
        rl_offline_pay = (RelativeLayout) findViewById(R.id.rl_offline_pay);
        rl_credits_pay = (RelativeLayout) findViewById(R.id.rl_credits_pay);
        iv_alipay_pay_select = (ImageView) findViewById(R.id.iv_alipay_pay_select);
        iv_weixin_pay_select = (ImageView) findViewById(R.id.iv_weixin_pay_select);
        iv_offline_pay_select = (ImageView) findViewById(R.id.iv_offline_pay_select);
        iv_credits_pay_select = (ImageView) findViewById(R.id.iv_credits_pay_select);
        rl_alipay_pay.setOnClickListener(this);
        rl_weixin_pay.setOnClickListener(this);
        rl_offline_pay.setOnClickListener(this);
        rl_credits_pay.setOnClickListener(this);
        leave_message.setOnClickListener(this);
        rl_address_layout.setOnClickListener(this);
        rl_arrow_right.setOnClickListener(this);
        btn_order_pay.setOnClickListener(this);
        tv_address_null.setOnClickListener(this);
    }

    /**
     * Matches the registerReceiver call in onCreate; leaving it out would keep the receiver
     * registered after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishActivityReceiver);
    }

    /**
     * Expects a JSON object whose "data" member holds "gateways", "userAddresses" and "cartGoods".
     * Any exception while parsing is caught and dropped, so malformed input leaves the views as
     * they were.
     */
    private void displayOrderInfo(String data) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            //商品列表信息
            JSONArray cartsGoods = dataObj.getJSONArray("cartGoods");
            // Gateways are handled before the goods, so a default payment type gets picked even
            // when the cart list is empty.
            if (!StringUtils.isEmpty(dataObj.getString("gateways"))) {
                showPayType(dataObj.getString("gateways"));
            }
            if (!StringUtils.isEmpty(cartsGoods)) {
                //应付金额
                tv_pay_sums.setText("¥0.00");
                // A present address fills the address block; a missing one shows the
                // tv_address_null prompt, whose tap opens the address picker.
                if (!StringUtils.isEmpty(dataObj.getString("userAddresses"))) {
                    JSONObject addrObj = dataObj.getJSONObject("userAddresses");
                    if (!StringUtils.isEmpty(addrObj)) {
                        tv_address_null.setVisibility(View.GONE);
                        rl_address_default.setVisibility(View.VISIBLE);
                        addressId = addrObj.getString("addressId");
                        pcdName = addrObj.getString("pcdName");
                        address = addrObj.getString("address");
                        recipient = addrObj.getString("recipient");
                        recipientMobile = addrObj.getString("recipientMobile");
                        tv_address_area.setText(pcdName);
                        tv_address_detail.setText(address);
                        tv_addr_person_name.setText(recipient);
                        tv_addr_person_phone.setText(recipientMobile);
                    }
                } else {
                    tv_address_null.setVisibility(View.VISIBLE);
                    rl_address_default.setVisibility(View.GONE);
                }
                parseCartGoods(cartsGoods);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds mDatas, expressMap and disrtribution from scratch. For each cartGoods element it
     * reads the seller from "agentInfo", promotions when "isActivity" is 1, cart lines from
     * "carts" and shipping options from "extraData.express". The default shipping price of each
     * element is added into tv_pay_sums.
     */
    public void parseCartGoods(JSONArray cartsGoods) {
        expressMap = new HashMap<>();
        disrtribution = "";
        mDatas = new ArrayList<>();
        for (int i = 0; i < cartsGoods.size(); i++) {
            JSONObject obj = cartsGoods.getJSONObject(i);
            JSONObject agentObject = obj.getJSONObject("agentInfo");
            CreditsOrderGoods orderGoods = new CreditsOrderGoods();
            orderGoods.setSellerCode(agentObject.getString("sellerCode"));
            orderGoods.setCellphone(agentObject.getString("cellphone"));
            orderGoods.setTruename(agentObject.getString("truename"));
            orderGoods.setCompanyName(agentObject.getString("companyName"));
            orderGoods.setEmail(agentObject.getString("email"));
            String sellerId = agentObject.getString("sellerId");
            orderGoods.setSellerId(sellerId);
            // Concatenating with "" turns a missing value into the text "null".
            orderGoods.setTotal_pay_price("" + obj.getString("total_pay_price"));
            orderGoods.setPrivilegeAmount("" + obj.getString("privilegeAmount"));
            orderGoods.setIsActivity(obj.getIntValue("isActivity"));
            // Promotions are read only for activity goods with a non-empty promotions array;
            // otherwise the promotion list is left unset.
            if (obj.getIntValue("isActivity") == 1 && !StringUtils.isJsonEmpty(obj.getString("promotions"))) {
                List<PromotionsBean> promotionsBeanList = new ArrayList<>();
                JSONArray promotions = obj.getJSONArray("promotions");
                for (int index = 0; index < promotions.size(); index++) {
                    PromotionsBean promotionsBean = new PromotionsBean();
                    JSONObject jsonObject = promotions.getJSONObject(index);
                    promotionsBean.setPromotionType(jsonObject.getString("promotionType"));
                    promotionsBean.setPromotionTitle(jsonObject.getString("promotionTitle"));
                    promotionsBeanList.add(promotionsBean);
                }
                orderGoods.setPromotionsList(promotionsBeanList);
            }
            //默认快递id为空
            if (!StringUtils.isEmpty(sellerId)) {
                expressMap.put(sellerId, "");
            }
            //购物车信息
            JSONArray carts = obj.getJSONArray("carts");
            if (!StringUtils.isEmpty(carts)) {
                List<CreditsOrderCartInfo> listCartsInfo = new ArrayList<>();
                for (int j = 0; j < carts.size(); j++) {
                    CreditsOrderCartInfo cartInfo = new CreditsOrderCartInfo();
                    JSONObject cartObj = carts.getJSONObject(j);
                    cartInfo.setCartId(cartObj.getString("cartId"));
                    cartInfo.setSellerId(cartObj.getString("sellerId"));
                    cartInfo.setGoodsId(cartObj.getString("goodsId"));
                    cartInfo.setGoodsCode(cartObj.getString("goodsCode"));
                    cartInfo.setGoodsName(cartObj.getString("goodsName"));
                    cartInfo.setPrice(cartObj.getString("price"));
                    cartInfo.setPoint(cartObj.getIntValue("point"));
                    cartInfo.setQuantity(cartObj.getIntValue("quantity"));
                    cartInfo.setGoodsIamge(cartObj.getString("goodsIamge"));
                    cartInfo.setGoodsStandardId(cartObj.getString("goodsStandardId"));
                    cartInfo.setGoodsStandardName(cartObj.getString("goodsStandardName"));
                    cartInfo.setIsCheck(cartObj.getIntValue("isCheck"));
                    cartInfo.setIsActivity(cartObj.getIntValue("isActivity"));
                    cartInfo.setPromotionType(cartObj.getString("promotionType"));
                    cartInfo.setPromotionPrice(cartObj.getString("promotionPrice"));
                    listCartsInfo.add(cartInfo);
                }
                orderGoods.setCartInfoList(listCartsInfo);
            }
            //物流配送方式说明
            JSONObject extData = obj.getJSONObject("extraData");
            if (!StringUtils.isEmpty(extData)) {
                JSONArray express = extData.getJSONArray("express");
                if (!StringUtils.isEmpty(express)) {
                    List<OrderExpress> listOrderExpress = new ArrayList<>();
                    for (int n = 0; n < express.size(); n++) {
                        OrderExpress orderExpress = new OrderExpress();
                        JSONObject expressObj = express.getJSONObject(n);
                        orderExpress.setAgentId(expressObj.getString("agentId"));
                        orderExpress.setDistributionType(expressObj.getString("distributionType"));
                        orderExpress.setExpressId(expressObj.getString("expressId"));
                        orderExpress.setIsFree(expressObj.getString("isFree"));
                        orderExpress.setPrice(expressObj.getString("price"));
                        //默认配送方式的运费计入应付金额
                        if ("0".equals(expressObj.getString("distributionType"))) {
                            String str = expressObj.getString("price");
                            if (!StringUtils.isEmpty(str)) {
                                // Example: two sellers with default prices "5" and "8.5" move the
                                // text from ¥0.00 to ¥5.00 and then to ¥13.50; setScale(2,
                                // ROUND_HALF_UP) keeps two decimals.
                                float floatBytes = Float.parseFloat(str);
                                String st = tv_pay_sums.getText().toString().trim();
                                if (st.startsWith("¥")) {
                                    String m = st.substring(1);
                                    float oldFloat = Float.parseFloat(m);
                                    float newFloat = oldFloat + floatBytes;
                                    BigDecimal bd = new BigDecimal(newFloat);
                                    bd = bd.setScale(2, bd.ROUND_HALF_UP);
                                    tv_pay_sums.setText("¥" + bd);
                                }
                            }
                            //保存默认配送方式的快递id
                            expressMap.put(expressObj.getString("agentId"), expressObj.getString("expressId"));
                        }
                        listOrderExpress.add(orderExpress);
                    }
                    orderGoods.setOrderExpress(listOrderExpress);
                }
            }
            mDatas.add(orderGoods);
            // The adapter is rebuilt and the list height recomputed after each append; the
            // NonScrollListView sits in a scroll view, so its height has to be set from its
            // children.
            mAdapter = new CreditsOrderSummitListAdapter(this, mDatas, rl_order_submit);
            mAdapter.setOrderExpressClickListener(this);
            mListView.setAdapter(mAdapter);
            Utility.setListViewHeightBasedOnChildren2(mListView);
        }
    }

    /**
     * Request code 1 is the one onActivityResult handles; the extra makes the address manager act
     * as a picker.
     */
    public void selectAddress() {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        intent.putExtra("isSelectAddress", true);//携带选择地址标志,标志用在地址管理界面判断是选择地址
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        // The three address views share selectAddress; each payment row calls its selector, and
        // rl_offline_pay maps to onlinePay, which selects "offlinepay".
        switch (v.getId()) {
            case R.id.leave_message:
                // Making the field focusable and requesting focus on tap lets the remark box take
                // input.
                leave_message.setFocusable(true);
                leave_message.setFocusableInTouchMode(true);
                leave_message.requestFocus();
                leave_message.findFocus();
                break;
            case R.id.rl_address_layout:
                selectAddress();
                break;
            case R.id.tv_address_null:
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
            case R.id.rl_credits_pay:
                creditsPay();
                break;
        }
    }

    /**
     * Each selector sets mPayType, clears all checkmarks through resetPayTypeSelect, then checks
     * its own icon, so exactly one shown icon stays checked.
     */
    private void weixinPay() {
        mPayType = "wxpay";
        resetPayTypeSelect();
        iv_weixin_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    private void alipayPay() {
        mPayType = "alipay";
        resetPayTypeSelect();
        iv_alipay_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    private void onlinePay() {
        mPayType = "offlinepay";
        resetPayTypeSelect();
        iv_offline_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    private void creditsPay() {
        mPayType = "pointpay";
        resetPayTypeSelect();
        iv_credits_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    /**
     * Only icons currently visible are reset; a hidden icon keeps whatever background it had.
     */
    private void resetPayTypeSelect() {
        if (iv_alipay_pay_select.getVisibility() == View.VISIBLE) {
            iv_alipay_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_weixin_pay_select.getVisibility() == View.VISIBLE) {
            iv_weixin_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_offline_pay_select.getVisibility() == View.VISIBLE) {
            iv_offline_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_credits_pay_select.getVisibility() == View.VISIBLE) {
            iv_credits_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
    }

    /**
     * Requires a non-empty addressId. Example: expressMap {"12"→"3", "15"→""} becomes
     * [{"sellerId":"12","expressId":"3"},{"sellerId":"15","expressId":""}]; entries follow HashMap
     * iteration order, not cart order.
     */
    private void orderSumbit() {
        if (StringUtils.isEmpty(addressId)) {
            Utils.toast(CreditOrderSubmitActivity.this, "请选择收货地址");
            return;
        }
        Set<Map.Entry<String, String>> set = expressMap.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        disrtribution = "[";
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String sellerId = entry.getKey();
            String expid = entry.getValue();
            disrtribution += "{\"sellerId\":\"" + sellerId + "\",\"expressId\":\"" + expid + "\"},";
        }
        // Drops the comma after the last object before the closing bracket is appended.
        disrtribution = disrtribution.substring(0, disrtribution.length() - 1);
        disrtribution = disrtribution + "]";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());

        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("distribution", disrtribution);
        params.addBodyParameter("remark", leave_message.getText().toString().trim());
        // Only points payment adds a field, offline=1; the other payment types send no
        // payment-type field.
        if ("pointpay".equals(mPayType)) {
            params.addBodyParameter("offline", "1");
        }
        // Goods id, seller id and quantity come from the launching intent, not from the parsed
        // cart lines.
        params.addBodyParameter("goodsId", mGoodsId);
        params.addBodyParameter("sellerId", mSellerId);
        params.addBodyParameter("quantity", mQuantity);

        // The response is handled by OrderCreateCallBack, which needs mPayType as it is at that
        // moment to choose the next screen.
        mHttp.doPost(URLConstants.CREDITS_GOODS_BUY_SUBMIT, params, new OrderCreateCallBack());
    }

    /**
     * Request code 1 comes from selectAddress, and result code 1 means an address was chosen. Only
     * addressId and the shown texts are updated; the pcdName, address, recipient and
     * recipientMobile fields keep their parsed values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //地址选择界面返回处理
            case 1:
                if (resultCode == 1) {
                    tv_address_null.setVisibility(View.GONE);
                    rl_address_default.setVisibility(View.VISIBLE);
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
        }
    }
    /**
     * The order of the four blocks decides the preselected payment. Alipay is selected whenever
     * enabled, wxpay and offlinepay only when nothing is selected yet, and pointpay whenever
     * enabled. Example: with alipay and pointpay enabled, mPayType ends as "pointpay", and the
     * alipay icon is reset.
     */
    private void showPayType(String jsonStr) {
        JSONObject gatewaysObj = JSONObject.parseObject(jsonStr);
        if (!StringUtils.isEmpty(gatewaysObj)) {
            //支付宝支付
            String strAlipay = gatewaysObj.getString("alipay");
            // An empty gateway object comes back as the text "{}", so it is treated like a missing
            // gateway and the row is hidden.
            if (StringUtils.isEmpty(strAlipay) || "{}".equals(strAlipay)) {
                alipayIsNotShow();
            } else {
                JSONObject alipayObj = gatewaysObj.getJSONObject("alipay");
                // A gateway row is shown only when "is_enabled" is exactly the string "1"; any
                // other value hides it.
                if ("1".equals(alipayObj.getString("is_enabled"))) {
                    alipayPay();
                    rl_alipay_pay.setVisibility(View.VISIBLE);
                    mAlipayPartner = alipayObj.getString("partner");
                    mAlipaySeller = alipayObj.getString("seller_email");
                    mAlipayNotifyUrl = alipayObj.getString("notify_url");
                } else {
                    alipayIsNotShow();
                }
            }
            //微信支付
            String strWxPay = gatewaysObj.getString("wxpay");
            if (StringUtils.isEmpty(strWxPay) || "{}".equals(strWxPay)) {
                wxPayIsNotShow();
            } else {
                JSONObject wxObj = gatewaysObj.getJSONObject("wxpay");
                if ("1".equals(wxObj.getString("is_enabled"))) {
                    //如果支付宝不显示，则默认选中微信支付
                    if (StringUtils.isEmpty(mPayType)) {
                        weixinPay();
                    }
                    rl_weixin_pay.setVisibility(View.VISIBLE);
                    mWxAppId = wxObj.getString("appid");
                    mWxMchId = wxObj.getString("mchid");
                    mWxkey = wxObj.getString("key");
                    mWxAppsecret = wxObj.getString("appsecret");
                    mWxNotifyUrl = wxObj.getString("notify_url");
                } else {
                    wxPayIsNotShow();
                }
            }
            //线下支付
            String strOfflinepay = gatewaysObj.getString("offlinepay");
            if (StringUtils.isEmpty(strOfflinepay) || "{}".equals(strOfflinepay)) {
                rl_offline_pay.setVisibility(View.GONE);
            } else {
                JSONObject lineObj = gatewaysObj.getJSONObject("offlinepay");
                if ("1".equals(lineObj.getString("is_enabled"))) {
                    //如果支付宝不显示和微信不显示，则默认选中线下支付
                    if (StringUtils.isEmpty(mPayType)) {
                        onlinePay();
                    }
                    rl_offline_pay.setVisibility(View.VISIBLE);
                } else {
                    rl_offline_pay.setVisibility(View.GONE);
                }
            }
            //积分支付
            String strPointPay = gatewaysObj.getString("pointpay");
            if (StringUtils.isEmpty(strPointPay) || "{}".equals(strPointPay)) {
                rl_credits_pay.setVisibility(View.GONE);
            } else {
                JSONObject creditsObj = gatewaysObj.getJSONObject("pointpay");
                if ("1".equals(creditsObj.getString("is_enabled"))) {
                    creditsPay();
                    rl_credits_pay.setVisibility(View.VISIBLE);
                } else {
                    rl_credits_pay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the Alipay settings along with hiding the row, so values from an earlier parse are
     * not forwarded to OrderPayActivity.
     */
    private void alipayIsNotShow() {
        mAlipayPartner = "";
        mAlipaySeller = "";
        mAlipayNotifyUrl = "";
        rl_alipay_pay.setVisibility(View.GONE);
    }

    /**
     * Clears the WeChat settings along with hiding the row, for the same reason as
     * alipayIsNotShow.
     */
    private void wxPayIsNotShow() {
        rl_weixin_pay.setVisibility(View.GONE);
        mWxAppId = "";
        mWxMchId = "";
        mWxkey = "";
        mWxAppsecret = "";
        mWxNotifyUrl = "";
    }

    /**
     * Adapter callback for the common option of the seller at position; index selects the tapped
     * entry in that seller's express list.
     */
    @Override
    public void commonExpressClick(int position, int index) {
        expressChange(position, index, true);
    }

    /**
     * Does nothing unless the seller has at least two express options. It stores the tapped
     * option's express id, finds the last options of type "0" and "1", and shifts the total by
     * their price difference. Example: prices 10 and 15 with ¥10.00 shown: the jiaji click adds 5,
     * giving ¥15.00, and a common click then subtracts 5, giving ¥10.00.
     */
    private void expressChange(int position, int index, boolean isCommon) {
        List<OrderExpress> listOrderExpress = mDatas.get(position).getOrderExpress();
        if (!StringUtils.isEmpty(listOrderExpress) && listOrderExpress.size() >= 2) {
            //修改选择的物流方式
            String expressId = listOrderExpress.get(index).getExpressId();
            expressMap.put(mDatas.get(position).getSellerId(), expressId);

            OrderExpress orderExpress1 = null;
            OrderExpress orderExpress2 = null;
            for (int n = 0; n < listOrderExpress.size(); n++) {
                if ("0".equals(listOrderExpress.get(n).getDistributionType())) {
                    orderExpress1 = listOrderExpress.get(n);
                } else if ("1".equals(listOrderExpress.get(n).getDistributionType())) {
                    orderExpress2 = listOrderExpress.get(n);
                }
            }
            if (orderExpress1 != null && orderExpress2 != null) {
                // Prices go through Float.parseFloat, so a non-numeric price throws
                // NumberFormatException, which is not caught in this method.
                float express1 = Float.parseFloat(orderExpress1.getPrice());
                float express2 = Float.parseFloat(orderExpress2.getPrice());
                float differPrice = Math.abs(express1 - express2);
                String str = tv_pay_sums.getText().toString().trim();
                if (str.startsWith("¥")) {
                    String m = str.substring(1);
                    float paySums = Float.parseFloat(m);
                    //按两种配送方式的差价调整应付金额
                    if (isCommon) {
                        if (express1 > express2) {
                            paySums += differPrice;
                        } else {
                            paySums -= differPrice;
                        }
                    } else {
                        if (express2 > express1) {
                            paySums += differPrice;
                        } else {
                            paySums -= differPrice;
                        }
                    }
                    BigDecimal bd = new BigDecimal(paySums);
                    bd = bd.setScale(2, bd.ROUND_HALF_UP);
                    tv_pay_sums.setText("¥" + bd);
                }
            }
        }
    }

    /**
     * Same as commonExpressClick, but isCommon is false, so a higher type "1" price raises the
     * total.
     */
    @Override
    public void jiajiExpressClick(int position, int index) {
        expressChange(position, index, false);
    }

    //广播接收，并处理界面finish
    class FinishActivityReceiver extends BroadcastReceiver {

        /**
         * Any matching broadcast closes the screen; the isFinishing check avoids calling finish a
         * second time.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CreditOrderSubmitActivity.this.isFinishing())
                CreditOrderSubmitActivity.this.finish();
        }
    }

    /**
     * Handles the order-submit response: status 1 leads to payment or a success page, the statuses
     * 42170 to 42173 trigger re-login, and any other status shows the server's "msg".
     */
    class OrderCreateCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // Stores the dialog in the shared field so that onSuccess and onFailure can dismiss
            // it.
            mLoadingDailog = CustomDialog.createDialog(CreditOrderSubmitActivity.this, true, "提交中...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String response) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            try {
                JSONObject json = JSON.parseObject(response);
                int status = json.getIntValue("status");
                // A status 1 response with an empty "data" object does nothing beyond dismissing
                // the dialog.
                if (status == 1) {
                    JSONObject obj = json.getJSONObject("data");
                    if (!StringUtils.isEmpty(obj)) {
                        String transactionId = obj.getString("transactionId");
                        String payPrice = obj.getString("payPrice");
                        // A missing transactionId or payPrice becomes "", so the next screen never
                        // receives null for them.
                        if (StringUtils.isEmpty(transactionId))
                            transactionId = "";
                        if (StringUtils.isEmpty(payPrice))
                            payPrice = "";
                        Intent intent;
                        Bundle bundle = new Bundle();
                        // The Alipay and WeChat branches forward the gateway settings saved by
                        // showPayType, plus the transaction id and amount, to OrderPayActivity,
                        // then close this screen.
                        if ("alipay".equals(mPayType)) {
                            intent = new Intent(CreditOrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("alipayPartner", mAlipayPartner);
                            bundle.putString("alipaySeller", mAlipaySeller);
                            bundle.putString("alipayNotifyUrl", mAlipayNotifyUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else if ("wxpay".equals(mPayType)) {
                            intent = new Intent(CreditOrderSubmitActivity.this, OrderPayActivity.class);
                            bundle.putString("payType", mPayType);
                            bundle.putString("paySn", transactionId);
                            bundle.putString("payAmount", payPrice);
                            bundle.putString("wxAppId", mWxAppId);
                            bundle.putString("wxMchId", mWxMchId);
                            bundle.putString("wxkey", mWxkey);
                            bundle.putString("wxAppsecret", mWxAppsecret);
                            bundle.putString("wxNotifyUrl", mWxNotifyUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else if ("offlinepay".equals(mPayType)) {//线下支付直接跳转到支付成功页面
                            intent = new Intent(CreditOrderSubmitActivity.this,
                                    PaySuccessActivity.class);
                            intent.putExtra("order_sn", transactionId);
                            intent.putExtra("fromMyOrder", false);
                            intent.putExtra("payType", "offlinepay");
                            startActivity(intent);
                            finish();
                        } else if ("pointpay".equals(mPayType)) {//积分支付支付成功页面
                            intent = new Intent(CreditOrderSubmitActivity.this,
                                    PaySuccessActivity.class);
                            intent.putExtra("order_sn", transactionId);
                            intent.putExtra("fromMyOrder", false);
                            intent.putExtra("payType", "pointpay");
                            startActivity(intent);
                            finish();
                        }
                    }
                } else if (status == 42170 || status == 42171
                        || status == 42172 || status == 42173) {
                    //重新登录
                    LoginUtils.loginAgain(CreditOrderSubmitActivity.this, true);
                } else {
                    // The server's message is shown as-is.
                    Utils.toast(CreditOrderSubmitActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                // Any parse or lookup exception in the response ends in the generic order error
                // toast.
                Utils.toast(CreditOrderSubmitActivity.this, "订单有误");
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On failure the dialog is closed and no message is shown, so the user stays on the
            // filled form and can submit again.
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    /**
     * Loads the order details: it hides the content while the request runs and shows it again on
     * status 1. The "data" string is passed to displayOrderInfo, so it must itself contain a
     * nested "data" object.
     */
    class OrderInfoHandlerCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Hidden first, so a half-filled form is never shown during loading.
            mBounceScrollView.setVisibility(View.GONE);
            rlSumbitLayout.setVisibility(View.GONE);
            mLoadingDailog = CustomDialog.createDialog(CreditOrderSubmitActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String response) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            // This parse is outside any try block, unlike the one in OrderCreateCallBack.
            JSONObject json = JSON.parseObject(response);
            int status = json.getIntValue("status");
            String msg = json.getString("msg");
            if (status == 1) {
                mBounceScrollView.setVisibility(View.VISIBLE);
                rlSumbitLayout.setVisibility(View.VISIBLE);
                String data = json.getString("data");
                // With empty data the content stays visible but unfilled, and only a toast reports
                // the error.
                if (StringUtils.isEmpty(data)) {
                    Utils.toast(CreditOrderSubmitActivity.this, "订单有误");
                    return;
                }
                displayOrderInfo(data);
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                //重新登录
                LoginUtils.loginAgain(CreditOrderSubmitActivity.this, true);
            } else {
                Utils.toast(CreditOrderSubmitActivity.this, msg);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }
}
