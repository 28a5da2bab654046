/*
 * Lets a user repay a bill: it fetches the repayable amount and the enabled payment gateways, lets
 * the user edit the amount and pick a gateway, then starts the chosen payment SDK. Control runs
 * from onCreate to the presenter's getRepayAmount and on to onResultData, which fills the amount
 * field and builds the gateway rows through showPayType, showPaySort and addPayType. Tapping
 * confirm runs createRepayment and the presenter's createRepayment, then onCreateRepaymentResult,
 * which builds a payment URL and issues a GET with a presenter callback chosen by mPayType. Alipay
 * results come back through mHandler and JD results through onActivityResult, while mPayType and
 * mCreditRemainAmount are the state these steps share.
 */
package com.bridetra.activity.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.quanotor.author.JDPayAuthor;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.PayOrderBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.BillCreateRepaymentResp;
import com.bridetra.bean.bill.BillRepaymentResp;
import com.bridetra.interfaces.MyBillRepaymentActivityI;
import com.bridetra.presenter.bill.MyBillRepaymentP;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.utils.pay.Result;
import com.bridetra.view.Titlebar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the presenter's view interface so the presenter can hand back the amount query, the
 * created repayment and the SDK parameters; it also listens for taps on the confirm button, the
 * modify link and the gateway rows.
 */
public class MyBillRepaymentActivity extends BaseActivity implements MyBillRepaymentActivityI, View.OnClickListener {
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string from the pay
     * thread, and SDK_CHECK_FLAG carries a value shown in a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    private Titlebar mTitleBar;
    private EditText mEtPayAmount;
    private TextView mTvModifyPayAmount;
    private TextView mTvTotalPayAmount;
    private TextView mTvRepaymentConfirm;
    private LinearLayout mLlPayType;
    /**
     * Opened in onCreate on the wxPayTypeInfo file; onWxpayResult writes to it, so it must be set
     * before any payment can start.
     */
    private SharedPreferences mSp;

    private IWXAPI wxApi;
    private int mBillStatus = 0;///0当期账单，1临时账单
    private FinishRepaymentUIBroadcast mFinishRepaymentUIBroadcast;
    /**
     * Repayable amount in the server's own text, shown in the total label and written back into
     * the field when input exceeds the cap; it is "0" until onResultData succeeds.
     */
    private String mCreditRemainAmountStr = "0";
    /**
     * Numeric cap the amount watcher enforces; it stays 0 until onResultData parses an amount, and
     * a failed parse also sets it back to 0.
     */
    private float mCreditRemainAmount;
    private MyBillRepaymentP mMyBillRepaymentP;
    /**
     * Enabled gateways collected by showPayType and sorted by sortNum in showPaySort; the first
     * one after sorting becomes the default selection.
     */
    private List<PayOrderBean> mPayOrderBean = new ArrayList<>();

    /**
     * Selected gateway: empty until a row is chosen, otherwise "alipay", "wxpay" or "jdpay";
     * createRepayment and onCreateRepaymentResult both branch on it.
     */
    private String mPayType = "";
    /**
     * A gateway row is inflated only when the server marks that gateway enabled, so these views
     * and the matching row and check-mark fields can stay null; addPayType and resetPayTypeSelect
     * check for that.
     */
    private View mAlipayView;
    private View mWxPayView;
    private View mJdPayView;
    private RelativeLayout rl_alipay_pay, rl_weixin_pay, rl_jd_pay;
    private ImageView iv_alipay_pay_select, iv_weixin_pay_select, iv_jd_pay_select;

    /**
     * Gateway settings copied from the gateways JSON in showPayType; the WeChat fields come from
     * the wxpay entry and the Alipay fields from the alipay entry.
     */
    private String mWxAppId;
    private String mWxMchId;
    private String mWxAppsecret;
    private String mWxkey;
    private String mWxNotifyUrl;
    private String mAlipaySeller;
    private String mAlipayPartner;
    private String mAlipayNotifyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bill_remayment);
        // initView runs first so the views and the amount watcher exist before any amount is
        // written into the field.
        initView();
        Intent intent = getIntent();
        // The confirm methods use mHttp for the payment-URL GET.
        mHttp = new MyHttpUtils(this);
        // Defaults to 0, the current bill, when the starting intent has no billStatus extra.
        mBillStatus = intent.getIntExtra("billStatus", 0);
        mMyBillRepaymentP = new MyBillRepaymentP(this, this);
        // Starts the amount query; its answer arrives in onResultData.
        mMyBillRepaymentP.getRepayAmount();
        mSp = getSharedPreferences("wxPayTypeInfo", Context.MODE_PRIVATE);


        // Lets another screen close this one by broadcasting FINISH_REPAYMENT_PAY_UI; onDestroy
        // unregisters the receiver.
        mFinishRepaymentUIBroadcast = new FinishRepaymentUIBroadcast();
        IntentFilter disRe = new IntentFilter(BaseConstants.FINISH_REPAYMENT_PAY_UI);
        registerReceiver(mFinishRepaymentUIBroadcast, disRe);
    }

    /**
     * Created during construction on the main thread, so the pay thread started in onAlipayResult
     * posts here to touch the UI and open the success screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    Result result = new Result((String) msg.obj);
                    result.parseResult();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = result.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent disRe = new Intent(MyBillRepaymentActivity.this, RempaymentSuccessActivity.class);
                        // The success screen receives the amount still in the field, not a value
                        // returned by the SDK.
                        disRe.putExtra("rempaymentMoney", mEtPayAmount.getText().toString().trim());
                        startActivity(disRe);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Utils.toast(MyBillRepaymentActivity.this, "支付结果确认中");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Utils.toast(MyBillRepaymentActivity.this, "支付失败");
                    }
                    break;
                case SDK_CHECK_FLAG: {
                    Utils.toast(MyBillRepaymentActivity.this, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Looks up the views and installs the amount watcher that normalises and caps typed input.
     */
    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("还款");
        mEtPayAmount = (EditText) findViewById(R.id.et_pay_amount);
        mTvModifyPayAmount = (TextView) findViewById(R.id.tv_modify_pay_amount);
        mTvTotalPayAmount = (TextView) findViewById(R.id.tv_total_repayment);
        mTvRepaymentConfirm = (TextView) findViewById(R.id.tv_repayment_confirm);
        mLlPayType = (LinearLayout) findViewById(R.id.ll_pay_type);


        mTvRepaymentConfirm.setOnClickListener(this);
        mTvModifyPayAmount.setOnClickListener(this);
        // Each setText call below re-enters onTextChanged, so every correction is checked again on
        // the new text before the outer call continues.
        mEtPayAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Keeps at most two decimals: "12.345" has three digits after the point, so it is
                // cut to "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mEtPayAmount.setText(s);
                        mEtPayAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtPayAmount.setText(s);
                    mEtPayAmount.setSelection(2);
                }

                // A leading zero not followed by a point is reduced to "0", so typing "05" leaves
                // "0". The early return skips the cap check, which the nested call has already run
                // on "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtPayAmount.setText(s.subSequence(0, 1));
                        mEtPayAmount.setSelection(1);
                        return;
                    }
                }
                // Reads the field rather than s, so it sees any text set above. If the value
                // exceeds mCreditRemainAmount, the field is reset to the full repayable amount:
                // with a cap of 100.5, typing 200 replaces the text with "100.5". Text that cannot
                // be parsed, such as an empty field, is ignored by the empty catch.
                try {
                    Float payAmount = Float.valueOf(Float.parseFloat(mEtPayAmount.getText().toString().trim()));
                    if (payAmount > mCreditRemainAmount) {
                        CharSequence charSequence = StringUtils.isEmptyInitZero(mCreditRemainAmountStr);
                        mEtPayAmount.setText(charSequence);
                        mEtPayAmount.setSelection(charSequence.length());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Checks the selection and the amount before asking the presenter to create the repayment; the
     * presenter receives the numeric codes 1, 5 and 9 for alipay, wxpay and jdpay.
     */
    private void createRepayment() {
        int payType = -1;
        if ("alipay".equals(mPayType)) {
            payType = 1;
        } else if ("wxpay".equals(mPayType)) {
            payType = 5;
        } else if ("jdpay".equals(mPayType)) {
            payType = 9;
        }
        // No gateway is chosen because mPayType is still empty or holds an unknown value.
        if (payType == -1) {
            ToastUtils.shortToast(this, "请选择支付方式");
            return;
        }

        // The presenter receives the raw field text, without trimming.
        String repaymentAmount = mEtPayAmount.getText().toString();
        if (StringUtils.isEmpty(repaymentAmount)) {
            ToastUtils.shortToast(this, "请输入还款金额");
            return;
        }
        try {
            float amount = Float.parseFloat(repaymentAmount);
            // Zero and negative amounts stop here; "0.00" parses to 0 and is rejected.
            if (amount <= 0) {
                ToastUtils.shortToast(this, "还款金额必须大于0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMyBillRepaymentP.createRepayment(repaymentAmount, payType);
    }


    /**
     * Clears the field for a new amount; on the empty text the watcher's parse fails, so the field
     * stays empty.
     */
    private void modifyPayAmount() {
        mEtPayAmount.setText("");
    }


    /**
     * Handles the amount query and acts only on status 1. The bill type picks which server amount
     * becomes the cap, the field is prefilled with it and the cursor moved to its end, and a
     * non-empty gateways string builds the payment rows.
     */
    @Override
    public void onResultData(BillRepaymentResp result) {
        if (result.getStatus() == 1) {
            BillRepaymentResp.DataBean data = result.getData();
            if (data != null) {
                if (mBillStatus == 0) {
                    mCreditRemainAmountStr = StringUtils.isEmptyInitZero(data.getCreditBillAmount());
                    mTvTotalPayAmount.setText("可还" + mCreditRemainAmountStr + "元");
                    try {
                        // A non-numeric amount leaves the cap at 0, so any positive amount typed
                        // later is reset to the displayed string.
                        mCreditRemainAmount = Float.parseFloat(mCreditRemainAmountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCreditRemainAmount = 0;
                    }
                    // setText runs the watcher, which may trim the server value to two decimals;
                    // the value equals the cap, so it is not reset.
                    mEtPayAmount.setText(mCreditRemainAmountStr);
                } else if (mBillStatus == 1) {
                    mCreditRemainAmountStr = StringUtils.isEmptyInitZero(data.getCreditNoBillAmount());
                    mTvTotalPayAmount.setText("可还" + mCreditRemainAmountStr + "元");
                    try {
                        mCreditRemainAmount = Float.parseFloat(mCreditRemainAmountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCreditRemainAmount = 0;
                    }
                    mEtPayAmount.setText(mCreditRemainAmountStr);
                }
                // Sits after both branches, so it also runs when mBillStatus is neither 0 nor 1
                // and the field keeps its old text.
                mEtPayAmount.setSelection(mEtPayAmount.getText().toString().trim().length());
                String gateways = data.getGateways();
                if (!StringUtils.isEmpty(gateways)) {
                    showPayType(gateways);
                }
            } else {
                // Without data the cap string falls back to "0", while the numeric cap keeps its
                // last value.
                mCreditRemainAmountStr = "0";
            }
        }

    }

    /**
     * Parses the gateways JSON with fastjson. For each of alipay, wxpay and jdpay it inflates a
     * row only if the entry exists, is not "{}" and has is_abled equal to "1". Rows are not added
     * to the layout here; each enabled gateway is recorded with its sortNum so showPaySort can add
     * them in order.
     */
    private void showPayType(String gateways) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        JSONObject jsonObject = JSONObject.parseObject(gateways);
        if (!StringUtils.isEmpty(jsonObject)) {
            // Removes earlier rows before showPaySort adds the new ones.
            mLlPayType.removeAllViews();
            String alipay = jsonObject.getString("alipay");
            if (!StringUtils.isEmpty(alipay) && !"{}".equals(alipay)) {
                JSONObject alipayObject = jsonObject.getJSONObject("alipay");
                if ("1".equals(alipayObject.getString("is_abled"))) {
                    mAlipayView = mInflater.inflate(R.layout.view_pay_type_alipay, null);
                    rl_alipay_pay = (RelativeLayout) mAlipayView.findViewById(R.id.rl_alipay_pay);
                    iv_alipay_pay_select = (ImageView) mAlipayView.findViewById(R.id.iv_alipay_pay_select);
                    rl_alipay_pay.setOnClickListener(this);

                    mAlipayPartner = alipayObject.getString("partner");
                    mAlipaySeller = alipayObject.getString("seller_email");
                    mAlipayNotifyUrl = alipayObject.getString("notify_url");

                    PayOrderBean alipayolb = new PayOrderBean();
                    alipayolb.payCode = "alipay";
                    // getIntValue yields 0 when sortNum is absent, so such a gateway sorts
                    // together with other entries at 0.
                    alipayolb.sortNum = alipayObject.getIntValue("sortNum");
                    mPayOrderBean.add(alipayolb);

                }
            }
            String wxpay = jsonObject.getString("wxpay");
            if (!StringUtils.isEmpty(wxpay) && !"{}".equals(wxpay)) {
                JSONObject wxpayObject = jsonObject.getJSONObject("wxpay");
                if ("1".equals(wxpayObject.getString("is_abled"))) {
                    mWxPayView = mInflater.inflate(R.layout.view_pay_type_weixin, null);
                    rl_weixin_pay = (RelativeLayout) mWxPayView.findViewById(R.id.rl_weixin_pay);
                    iv_weixin_pay_select = (ImageView) mWxPayView.findViewById(R.id.iv_weixin_pay_select);
                    rl_weixin_pay.setOnClickListener(this);

                    mWxAppId = wxpayObject.getString("appid");
                    mWxMchId = wxpayObject.getString("mchid");
                    mWxkey = wxpayObject.getString("key");
                    mWxAppsecret = wxpayObject.getString("appsecret");
                    mWxNotifyUrl = wxpayObject.getString("notify_url");

                    PayOrderBean wxolb = new PayOrderBean();
                    wxolb.payCode = "wxpay";
                    wxolb.sortNum = wxpayObject.getIntValue("sortNum");
                    mPayOrderBean.add(wxolb);

                }
            }
            String jdpay = jsonObject.getString("jdpay");
            if (!StringUtils.isEmpty(jdpay) && !"{}".equals(jdpay)) {
                JSONObject jdpayObject = jsonObject.getJSONObject("jdpay");
                if ("1".equals(jdpayObject.getString("is_abled"))) {
                    mJdPayView = mInflater.inflate(R.layout.view_pay_type_jd, null);
                    rl_jd_pay = (RelativeLayout) mJdPayView.findViewById(R.id.rl_jd_pay);
                    iv_jd_pay_select = (ImageView) mJdPayView.findViewById(R.id.iv_jd_pay_select);
                    rl_jd_pay.setOnClickListener(this);


                    PayOrderBean jdolb = new PayOrderBean();
                    jdolb.payCode = "jdpay";
                    jdolb.sortNum = jdpayObject.getIntValue("sortNum");
                    mPayOrderBean.add(jdolb);
                }
            }
        }

        // Runs even when the JSON held no enabled gateway; with an empty list neither size branch
        // runs and nothing is added.
        showPaySort();

    }

    /**
     * Adds the collected rows to mLlPayType in sortNum order and selects the row at index 0 by
     * default. With alipay at sortNum 2 and wxpay at 1, wxpay is added first and preselected.
     */
    private void showPaySort() {
        if (!StringUtils.isEmpty(mPayOrderBean)) {
            int length = mPayOrderBean.size();
            if (length == 1) {
                PayOrderBean payOrderBean = mPayOrderBean.get(0);
                if (payOrderBean != null) {
                    addPayType(payOrderBean, 0);
                }
            } else if (length > 1) {
                Collections.sort(mPayOrderBean, new Comparator<PayOrderBean>() {
                    @Override
                    public int compare(PayOrderBean first, PayOrderBean second) {
                        // Two entries are compared only when both numbers are non-negative; if
                        // either is negative the pair counts as equal.
                        if (first.sortNum > -1 && second.sortNum > -1) {
                            return Integer.valueOf(first.sortNum).compareTo(Integer.valueOf(second.sortNum));
                        } else {
                            return 0;
                        }
                    }
                });
                if (!StringUtils.isEmpty(mPayOrderBean)) {
                    // Uses the size taken before sorting, which sorting does not change.
                    for (int i = 0; i < length; i++) {
                        PayOrderBean payOrderBean = mPayOrderBean.get(i);
                        if (payOrderBean != null) {
                            addPayType(payOrderBean, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the row for one gateway and selects it when it comes first in order (i == 0); the
     * null checks skip gateways whose view was never inflated.
     */
    private void addPayType(PayOrderBean payCodeVO, int i) {
        if ("alipay".equals(payCodeVO.payCode)) {
            if (mAlipayView != null) {
                mLlPayType.addView(mAlipayView);
                if (i == 0) {
                    alipayPay();
                }
            }
        } else if ("wxpay".equals(payCodeVO.payCode)) {
            if (mWxPayView != null) {
                mLlPayType.addView(mWxPayView);
                if (i == 0) {
                    weixinPay();
                }
            }
        } else if ("jdpay".equals(payCodeVO.payCode)) {
            if (mJdPayView != null) {
                mLlPayType.addView(mJdPayView);
                if (i == 0) {
                    jdPay();
                }
            }
        }


    }

    /**
     * Each selector stores the code that createRepayment maps to a payment type, clears every
     * visible check mark, then marks its own row. A selector may run only after its row was
     * inflated, because its check-mark view is used without a null check.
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

    private void jdPay() {
        mPayType = "jdpay";
        resetPayTypeSelect();
        iv_jd_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
    }

    /**
     * Resets to the normal drawable only the check marks that exist and are visible.
     */
    private void resetPayTypeSelect() {
        if (iv_alipay_pay_select != null && iv_alipay_pay_select.getVisibility() == View.VISIBLE) {
            iv_alipay_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
        if (iv_weixin_pay_select != null && iv_weixin_pay_select.getVisibility() == View.VISIBLE) {
            iv_weixin_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }

        if (iv_jd_pay_select != null && iv_jd_pay_select.getVisibility() == View.VISIBLE) {
            iv_jd_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
        }
    }

    /**
     * Builds the order-payment GET URL from the logged-in user's id and the transaction id: for
     * transaction T1 the text ?userId=<id>&transactionId=T1 is appended to
     * URLConstants.ORDER_PAYMENT.
     */
    private String getPayUrl(String transactionId) {
        String payUrl = "";
        payUrl = URLConstants.ORDER_PAYMENT + "?userId=" + UserInfo.getInstance().getUserId();
        payUrl += ("&transactionId=" + transactionId);
        return payUrl;
    }

    /**
     * Once the server has created the repayment, sends its transaction id to the payment URL for
     * the gateway in mPayType. A null result, a status other than 1, missing data or an empty id
     * each end here without feedback.
     */
    @Override
    public void onCreateRepaymentResult(BillCreateRepaymentResp result) {
        if (result != null) {
            if (result.getStatus() == 1) {
                BillCreateRepaymentResp.DataBean data = result.getData();
                if (data != null) {
                    String transactionId = data.getTransactionId();
                    if (!StringUtils.isEmpty(transactionId)) {
                        String payUrl = getPayUrl(transactionId);
                        // mPayType is read at this point, so a gateway tapped between confirm and
                        // this reply is the one used.
                        if ("alipay".equals(mPayType)) {
                            alipayConfirm(payUrl);
                        } else if ("wxpay".equals(mPayType)) {
                            weixinPayConfirm(payUrl);
                        } else if ("jdpay".equals(mPayType)) {
                            jdpayConfirm(payUrl);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onAlipayResult(final String signOrderString) {
        if (!StringUtils.isEmpty(signOrderString)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(MyBillRepaymentActivity.this);
                    if (alipay != null) {
                        String result = alipay.pay(signOrderString);
                        if (!StringUtils.isEmpty(result)) {
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onWxpayResult(String appId, String partnerId, String packageStr, String prepayId, String nonceStr, String timeStamp, String sign) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt("wxPayType", 2);
        editor.putString("wxPayMoney", mEtPayAmount.getText().toString().trim());
        editor.commit();
        // This static is shared across the app, so later readers see the app id from the latest
        // payment.
        BaseConstants.WEIXIN_APP_ID = appId;
        wxApi = WXAPIFactory.createWXAPI(this, BaseConstants.WEIXIN_APP_ID);
        wxApi.registerApp(appId);

        // The server's fields are copied unchanged, with packageStr going into packageValue.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageStr;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.registerApp(BaseConstants.WEIXIN_APP_ID);
        wxApi.sendReq(req);
    }

    @Override
    public void onJdpayResult(String orderInfo, String notify_url, String return_url, String signMsg) {
        JDPayAuthor jdPayAuthor = new JDPayAuthor();
        orderInfo = StringUtils.isEmptyInit(orderInfo);
        notify_url = StringUtils.isEmptyInit(notify_url);
        return_url = StringUtils.isEmptyInit(return_url);
        signMsg = StringUtils.isEmptyInit(signMsg);
        jdPayAuthor.author(MyBillRepaymentActivity.this, signMsg, orderInfo, notify_url, return_url);
    }



    /**
     * The confirm methods issue the same GET and differ only in which presenter inner callback
     * handles the reply.
     */
    private void alipayConfirm(String url) {
        mHttp.doGet(url, mMyBillRepaymentP.new OrderPaymentCallBack());
    }

    private void jdpayConfirm(String url) {
        mHttp.doGet(url, mMyBillRepaymentP.new JdPaymentCallBack());
    }

    /**
     * A WeChat API created without an app id is enough to test whether the WeChat app is
     * installed; if it is not, no request is sent and a toast is shown.
     */
    private void weixinPayConfirm(String url) {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        boolean istrue = wxApi.isWXAppInstalled();
        if (istrue) {
            mHttp.doGet(url, mMyBillRepaymentP.new WxPaymentCallBack());
        } else {
            Utils.toast(MyBillRepaymentActivity.this, "抱歉，您尚未安装微信");
        }
    }


    /**
     * Routes taps from the confirm button and modify link registered in initView and from the
     * gateway rows registered in showPayType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_repayment_confirm:
                createRepayment();
                break;
            case R.id.tv_modify_pay_amount:
                modifyPayAmount();
                break;
            case R.id.rl_alipay_pay:
                alipayPay();
                break;
            case R.id.rl_weixin_pay:
                weixinPay();
                break;
            case R.id.rl_jd_pay:
                jdPay();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen on any FINISH_REPAYMENT_PAY_UI broadcast and ignores its extras.
     */
    class FinishRepaymentUIBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when the receiver was never created.
        if (mFinishRepaymentUIBroadcast != null) {
            unregisterReceiver(mFinishRepaymentUIBroadcast);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (1024 == resultCode) {
                String jdpayResult = data.getStringExtra("jdpay_Result");
                if (!StringUtils.isEmpty(jdpayResult)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(jdpayResult);
                        if (jsonObject != null) {
                            String payStatus = jsonObject.getString("payStatus");
                            if (!StringUtils.isEmpty(payStatus)) {


                                if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                                    Intent disRe = new Intent(MyBillRepaymentActivity.this, RempaymentSuccessActivity.class);
                                    disRe.putExtra("rempaymentMoney", mEtPayAmount.getText().toString().trim());
                                    startActivity(disRe);
                                    finish();
                                } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                                    ToastUtils.shortToast(this, "支付已取消");
                                } else if ("JDP_PAY_FAIL".equals(payStatus)) {
                                    ToastUtils.shortToast(this, "支付失败");
                                } else if ("JDP_PAY_NOTHING".equals(payStatus)) {
                                    ToastUtils.shortToast(this, "支付无操作");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON lands here and is reported as a failure, as is an empty
                        // extra below.
                        e.printStackTrace();
                        ToastUtils.shortToast(this, "支付失败，请重试");
                    }
                } else {
                    ToastUtils.shortToast(this, "支付失败，请重试");
                }

            }
        }
    }

}
