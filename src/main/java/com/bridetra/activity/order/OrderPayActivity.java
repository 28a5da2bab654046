/*
 * Shows one order's amount, number and chosen payment channel, then on the pay button asks the
 * server for that order's payment data and hands it to the matching channel: the Alipay SDK, the
 * WeChat SDK, JDPayAuthor, or a web page for ljlpay and for WeChat redirects. Each channel method
 * builds the same GET URL through getPayUrl and differs only in its callback class. Every callback
 * shows the shared loading dialog in onStart and dismisses it on success or failure. Alipay
 * results come back through mHandler from a worker thread and JD results through onActivityResult,
 * and both open PaySuccessActivity on success. Leaving the page, by back, the title bar or a
 * finish broadcast, sends a broadcast of its own and then finishes.
 */
package com.bridetra.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.quanotor.author.JDPayAuthor;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.html5.WxH5Activity;
import com.bridetra.activity.loan.LoanPayH5Activity;
import com.bridetra.activity.pay.PaySuccessActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.PayH5Utils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.utils.pay.Result;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 订单支付页面<br>
 * 具体功能: 订单支付和界面操作
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "OrderPayActivity";
	private Titlebar mTitleBar;
	private FrameLayout mflBack;// 返回按键

	private TextView tvPaySums;// 支付金额
	private TextView tvOrderPayType;// 支付方式名称
	private TextView tvOrderSn;// 订单编号
	private Button btnPayNow;// 立即支付
	private ImageView ivPayIcon;// 支付图标

	/**
	 * Read from the "paySn" extra, sent to the server as orderNo or transactionId, and passed on
	 * to PaySuccessActivity as "order_sn".
	 */
	private String mOrderSn = "";// 订单编号
	/**
	 * One of "alipay", "wxpay", "ljlpay" or "jdpay"; it picks both the label shown in initView and
	 * the branch taken in onClick.
	 */
	private String mPayType = "";// 支付类型标识
	private String mPaySums = "";// 支付金额
	private String mPayPrice = "";// 支付价格
	private boolean mIsFromMyOrder = false;// 是否从订单列表来
	private boolean mUseOrderSnParams = false; // 支付请求是否使用订单号作为参数名
	private TextView mTvPayPrice;
	private TextView mTvOrderAmountTip;

	/* 支付宝相关字段 */
	private String mAlipayNotifyUrl;// 支付宝支付回调地址
	private String mAlipayPartner;// 支付宝支付渠道商号
	private String mAlipaySeller;// 支付宝支付商家卖家号

	private FinishActivityReceiver mFinishActivityReceiver;

	/* 微信支付相关 */
	private StringBuffer mWxStringBuffer;
	private IWXAPI wxApi;
	private String mWxAppId;// 微信支付渠道appId
	private String mWxMchId;// 微信支付渠道商号
	private String mWxkey;// 微信支付商家密钥key
	private String mWxAppsecret;// 微信分配的公众号密钥
	private String mWxNotifyUrl;// 微信支付回调地址
	/**
	 * Assigned by OrderPaymentCallBack before it starts the worker thread that reads it.
	 */
	private String signOrderString;// 支付宝签名订单
	private String signWxPay;// 微信支付签名基串

	/* 京东支付相关 */
	private String mPrepayId;
	private String mJdSignData = "";// 京东支付签名数据
	private String mJdAppId = "";
	private String mJdMerchant;

	/**
	 * Shared by all four callbacks: each onStart replaces it with a new dialog, and onSuccess,
	 * onFailure and the SDK_PAY_FLAG and SDK_CHECK_FLAG cases dismiss whichever dialog is current.
	 */
	private CustomDialog mLoadingDailog = null;// 支付加载对话框

	// 支付宝相关返回值
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created while the activity is built on the main thread, so the Alipay result posted from the
	 * worker thread is handled here, where views, dialogs and startActivity may be used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				if(mLoadingDailog !=null) {
					mLoadingDailog.dismiss();
				}
				// Result parses the raw string returned by PayTask.pay, and the status is then
				// read from Result.resultStatus.
				Result resultObj = new Result((String) msg.obj);
				resultObj.parseResult();
				String resultStatus = Result.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The success page opens after a 300 ms delay with the order number, channel
					// and origin flag, and this page finishes so that back does not return to it.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent successIntent = new Intent(OrderPayActivity.this,
									PaySuccessActivity.class);
							successIntent.putExtra("order_sn", mOrderSn);
							successIntent.putExtra("payType", mPayType);
							successIntent.putExtra("fromMyOrder", mIsFromMyOrder);
							startActivity(successIntent);
							finish();
						}
					}, 300);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					if (TextUtils.equals(resultStatus, "8000")) {
						Utils.toast(OrderPayActivity.this, "支付结果确认中");
					} else {

						Utils.toast(OrderPayActivity.this, "支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				if(mLoadingDailog !=null) {
					mLoadingDailog.dismiss();
				}
				Utils.toast(OrderPayActivity.this, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_pay);
		// mHttp is inherited from BaseActivity and must be set before the pay button is pressed,
		// since every channel method calls mHttp.doGet.
		mHttp = new MyHttpUtils(this);
		initView();

		// 注册广播接收器
		mFinishActivityReceiver = new FinishActivityReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridetra.activity.orderpaymentfinish");
		registerReceiver(mFinishActivityReceiver, intentFilter);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("支付");
		mflBack = (FrameLayout) findViewById(R.id.titlebar_fl_back);

		tvPaySums = (TextView) findViewById(R.id.tv_order_amount);
		tvOrderPayType = (TextView) findViewById(R.id.tv_order_pay_type);
		tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
		btnPayNow = (Button) findViewById(R.id.btn_pay_now);
		ivPayIcon = (ImageView) findViewById(R.id.iv_pay_type);
		mTvPayPrice = (TextView) findViewById(R.id.tv_order_payprice);
		mTvOrderAmountTip = (TextView) findViewById(R.id.tv_order_amount_tip);

		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the reads below would then throw.
		Bundle bundle = getIntent().getExtras();
		mPayType = bundle.getString("payType");
		mOrderSn = bundle.getString("paySn");
		if (!StringUtils.isEmpty(mOrderSn)) {
			// A non-empty order number is also written to the global BaseConstants.ORDER_SN; a
			// null or empty one leaves the earlier global value in place.
			BaseConstants.ORDER_SN = mOrderSn;
		}
		mUseOrderSnParams = bundle.getBoolean("useOrderSnParams", false);
		mPaySums = bundle.getString("payAmount");
		mPayPrice = bundle.getString("price");
		mIsFromMyOrder = bundle.getBoolean("fromMyOrder", false);

		tvOrderSn.setText(mOrderSn);
		tvPaySums.setText("\u00A5" + mPaySums);
		// The crossed-out original price shows only when both strings parse and the paid amount is
		// lower. For example, payAmount "88" with price "100" shows 原价：100 struck through; a parse
		// error is swallowed and the plain layout stays.
		if (!StringUtils.isEmpty(mPaySums) && !StringUtils.isEmpty(mPayPrice)) {
			try {
				if (Float.parseFloat(mPaySums) < Float.parseFloat(mPayPrice)) {
					mTvPayPrice.setVisibility(View.VISIBLE);
					mTvPayPrice.setText("原价：" + mPayPrice);
					mTvPayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

					mTvOrderAmountTip.setText("实际支付价：");
					mTvOrderAmountTip.setTextColor(getResources().getColor(R.color.main_orange));
				}
			} catch (Exception e) {
			}

		}

		if ("alipay".equals(mPayType)) {
			tvOrderPayType.setText("支付宝支付");
			ivPayIcon.setBackgroundResource(R.drawable.icon_alipay_order_pay);
		} else if ("wxpay".equals(mPayType)) {
			tvOrderPayType.setText("微信支付");
			ivPayIcon.setBackgroundResource(R.drawable.icon_weixin_order_pay);

			mWxAppId = bundle.getString("wxAppId");
			mWxMchId = bundle.getString("wxMchId");
			mWxkey = bundle.getString("wxkey");
			mWxAppsecret = bundle.getString("wxAppsecret");
			mWxNotifyUrl = bundle.getString("wxNotifyUrl");
		} else if ("ljlpay".equals(mPayType)) {
			tvOrderPayType.setText("金灵贷");
			ivPayIcon.setBackgroundResource(R.drawable.ic_pay_ljl);
		} else if ("jdpay".equals(mPayType)) {
			ivPayIcon.setBackgroundResource(R.drawable.ic_jdpay);
			tvOrderPayType.setText("京东支付");
		}

		btnPayNow.setOnClickListener(this);
		mflBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		if(mFinishActivityReceiver != null){
			unregisterReceiver(mFinishActivityReceiver);
		}
	}

	/**
	 * 获取支付请求URL
	 * @return
	 */
	private String getPayUrl(){
		// Builds the payment URL. For example, user 7 and order A100 with mUseOrderSnParams false
		// give ORDER_PAYMENT?userId=7&transactionId=A100, and with it true the last parameter
		// becomes orderNo=A100.
		StringBuffer url = new StringBuffer();
		url.append(URLConstants.ORDER_PAYMENT)
				.append("?userId=").append(UserInfo.getInstance().getUserId());

		if (mUseOrderSnParams) {
			url.append("&orderNo=").append(mOrderSn);
		} else {
			url.append("&transactionId=").append(mOrderSn);
		}

		return url.toString();
	}

	/**
	 * 支付宝支付
	 */
	private void alipay() {
		String url = getPayUrl();
		mHttp.doGet(url, new OrderPaymentCallBack());
	}

	/**
	 * 金灵贷支付
	 */
	private void ljlpay() {
		String url = getPayUrl();
		// The server response is turned into a web page here, not into an SDK call.
		mHttp.doGet(url, new LjlPaymentCallBack());
	}

	/**
	 * 京东支付
	 */
	private void jdpay(){
		String url = getPayUrl();
		mHttp.doGet(url, new JdPaymentCallBack());
	}
	/**
	 * 微信支付
	 */
	private void weixinPay() {
		// This client, made without an app id, is used only to check that WeChat is installed.
		// When it is missing, only a toast appears and no request or dialog is started.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		boolean isInstallWx = wxApi.isWXAppInstalled();
		if (isInstallWx) {
			String url = getPayUrl();
			mHttp.doGet(url, new WxPaymentCallBack());
		} else {
			Utils.toast(this, "抱歉，您尚未安装微信");
		}
	}

	/**
	 * 微信签名订单
	 */
	private void wxPayNew(String appId, String partnerId, String packageValue, String prepayId,
						  String nonceStr, String timeStamp, String sign) {
		PayReq payReq = new PayReq(); // 实例化对象
		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.packageValue = packageValue;
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		// The app id must be registered before sendReq, otherwise the SDK cannot route the
		// request; PayReq takes every field exactly as received from the server.
		wxApi.registerApp(appId);
		wxApi.sendReq(payReq);
	}

	// 京东支付结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// Only resultCode 1024 carrying a jdpay_Result JSON string is handled; a null intent
			// or any other code is ignored without a message.
			if(1024 == resultCode){
				String resultJson = data.getStringExtra("jdpay_Result");
				if(!StringUtils.isEmpty(resultJson)){
					try{
						JSONObject resultObject = JSONObject.parseObject(resultJson);
						if(resultObject != null){
							String payStatus = resultObject.getString("payStatus");
							if(!StringUtils.isEmpty(payStatus)){
								// Success opens the same page as the Alipay path, but with no
								// delay. An unknown payStatus shows nothing, and so does an empty
								// one.
								if("JDP_PAY_SUCCESS".equals(payStatus)){
									Intent successIntent = new Intent(OrderPayActivity.this,
											PaySuccessActivity.class);
									successIntent.putExtra("order_sn", mOrderSn);
									successIntent.putExtra("payType", mPayType);
									successIntent.putExtra("fromMyOrder", mIsFromMyOrder);
									startActivity(successIntent);
									finish();
								}else if("JDP_PAY_CANCEL".equals(payStatus)){
									ToastUtils.shortToast(OrderPayActivity.this, "支付已取消");
								}else if("JDP_PAY_FAIL".equals(payStatus)){
									ToastUtils.shortToast(OrderPayActivity.this, "支付失败");
								}else if("JDP_PAY_NOTHING".equals(payStatus)){
									ToastUtils.shortToast(OrderPayActivity.this, "支付无操作");
								}
							}
						}
					}catch(Exception e){
						// Malformed result JSON lands here and is reported as a failure to retry.
						e.printStackTrace();
						ToastUtils.shortToast(OrderPayActivity.this, "支付失败，请重试");
					}
				}else{
					ToastUtils.shortToast(OrderPayActivity.this, "支付失败，请重试");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_now:
			// An unknown mPayType matches no branch, so the button then does nothing.
			if ("alipay".equals(mPayType)) {
				alipay();
			} else if ("wxpay".equals(mPayType)) {
				weixinPay();
			} else if ("ljlpay".equals(mPayType)) {
				ljlpay();
			}else if("jdpay".equals(mPayType)){
				jdpay();
			}
			break;
		case R.id.titlebar_fl_back:
			finishOrderSumbit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed like the title bar's back button, so the finish broadcast is sent in both
		// cases.
		finishOrderSumbit();
	}

	/**
	 * Called from back, the title bar, LjlPaymentCallBack after it opens its page, and
	 * FinishActivityReceiver.
	 */
	private void finishOrderSumbit(){
		// 发送广播结束商品详情页、提交订单页
		Intent intent = new Intent();
		intent.setAction("com.bridetra.ordersubmitfinish");
		sendBroadcast(intent);
		finish();
	}
	/**
	 * 订单支付接口回调
	 */
	class OrderPaymentCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// Shown before the request runs and dismissed first in onSuccess or onFailure.
			mLoadingDailog = CustomDialog.createDialog(
					OrderPayActivity.this, true, "正在支付...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			// Expects status 1 with data.gateway.signOrderString; any other status shows the
			// server's msg if the key is present.
			JSONObject joRoot = JSON.parseObject(t);
			int status = joRoot.getIntValue("status");
			if (status == 1) {
				JSONObject joPayData = joRoot.getJSONObject("data");
				JSONObject joGateway = joPayData.getJSONObject("gateway");
				signOrderString = joGateway.getString("signOrderString");

				// An empty signed string ends here quietly, with no payment started.
				if (!StringUtils.isEmpty(signOrderString)) {
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// PayTask.pay blocks until the Alipay flow ends, which is why it runs
							// off the main thread. Its result returns through mHandler as
							// SDK_PAY_FLAG, and an empty result sends nothing, leaving the user
							// with no message.
							PayTask alipay = new PayTask(OrderPayActivity.this);
							if(alipay != null){
								String result = alipay.pay(signOrderString);
								if(!StringUtils.isEmpty(result)){
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							}
						}
					};

					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			} else {
				if (joRoot.containsKey("msg")) {
					String msg = joRoot.getString("msg");
					ToastUtils.shortToast(OrderPayActivity.this, StringUtils.isEmptyInit(msg));
				}
			}
		}

		@Override
		public void onFailure(Throwable t) {
			// Only the dialog is closed, so a network failure shows the user no message.
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 京东支付
	 */
	class JdPaymentCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(
					OrderPayActivity.this, true, "正在支付...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			JSONObject joRoot = JSON.parseObject(t);
			int status = joRoot.getIntValue("status");
			if (status == 1) {
				JSONObject joPayData = joRoot.getJSONObject("data");
				JSONObject joGateway = joPayData.getJSONObject("gateway");
				// Without a gateway object nothing follows once the dialog is closed.
				if(joGateway != null){
					mJdSignData = joGateway.getString("signOrderString");
					String orderId = joGateway.getString("orderId");
					mJdAppId = joGateway.getString("appId");
					mJdMerchant = joGateway.getString("merchant");

					// JDPayAuthor starts the JD flow with the order id, merchant, app id and
					// signed data, each passed through StringUtils.isEmptyInit, and the outcome
					// arrives in onActivityResult.
					JDPayAuthor author = new JDPayAuthor();
					String merchant = StringUtils.isEmptyInit(mJdMerchant);
					String appId = StringUtils.isEmptyInit(mJdAppId);
					String signData = StringUtils.isEmptyInit(mJdSignData);
					author.author(OrderPayActivity.this, StringUtils.isEmptyInit(orderId),
							merchant, appId, signData);
				}
			} else {
				if (joRoot.containsKey("msg")) {
					String msg = joRoot.getString("msg");
					ToastUtils.shortToast(OrderPayActivity.this, StringUtils.isEmptyInit(msg));
				}
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 微信支付接口回调
	 */
	class WxPaymentCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(
					OrderPayActivity.this, true, "正在支付...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			try{
				JSONObject joWx = JSON.parseObject(t);
				int status = joWx.getIntValue("status");
				if (status == 1) {
					JSONObject data = joWx.getJSONObject("data");
					JSONObject gateway = data.getJSONObject("gateway");

					String isRedirect = gateway.getString("isRedirect");
					// An isRedirect of "1" turns the payment into a web page: the URL passes
					// through PayH5Utils.getPayParams and opens in WxH5Activity, while this page
					// stays open.
					if( isRedirect != null && "1".equals(isRedirect)){
						String redirectUrl = gateway.getString("redirectUrl");
						redirectUrl = StringUtils.isEmptyInit(redirectUrl);
						redirectUrl = PayH5Utils.getPayParams(redirectUrl);
						Intent intent = new Intent(OrderPayActivity.this, WxH5Activity.class);
						intent.putExtra("redirectUrl", StringUtils.isEmptyInit(redirectUrl));
						startActivity(intent);
					}else{
						// Otherwise signOrderString is an object holding the SDK fields under
						// lower-case keys, which wxPayNew copies onto a PayReq.
						JSONObject signOrderString = gateway.getJSONObject("signOrderString");
						String appId = "" + signOrderString.getString("appid");
						String nonceStr = "" + signOrderString.getString("noncestr");
						String packageValue = "" + signOrderString.getString("package");
						String partnerId = "" + signOrderString.getString("partnerid");
						String prepayId = "" + signOrderString.getString("prepayid");
						String sign = "" + signOrderString.getString("sign");
						String timeStamp = "" + signOrderString.getString("timestamp");
						if (StringUtils.isEmpty(appId)) {
							ToastUtils.longtToast(OrderPayActivity.this, "获取微信支付参数错误");
						} else {
							// The app id from the response is stored in the global
							// BaseConstants.WEIXIN_APP_ID and used to create a new client that
							// replaces the one from weixinPay.
							BaseConstants.WEIXIN_APP_ID = appId;
							wxApi = WXAPIFactory.createWXAPI(OrderPayActivity.this, BaseConstants.WEIXIN_APP_ID);
							wxApi.registerApp(appId);
							wxPayNew(appId, partnerId, packageValue, prepayId, nonceStr, timeStamp, sign);
						}
					}
				} else {
					if (joWx.containsKey("msg")) {
						String msg = joWx.getString("msg");
						ToastUtils.shortToast(OrderPayActivity.this, StringUtils.isEmptyInit(msg));
					}
				}
			}catch (Exception e){
				// A parse error or a missing data, gateway or signOrderString object in the
				// response ends here with the parameter error toast.
				ToastUtils.shortToast(OrderPayActivity.this, "获取微信支付参数错误");
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 金灵贷网页
	 */
	class LjlPaymentCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(
					OrderPayActivity.this, true, "正在支付...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			JSONObject joRoot = JSON.parseObject(t);
			int status = joRoot.getIntValue("status");
			if (status == 1) {
				JSONObject joPayData = joRoot.getJSONObject("data");
				JSONObject joGateway = joPayData.getJSONObject("gateway");
				String redirectUrl = joGateway.getString("redirectUrl");

				// On status 1 the loan page opens and this page then closes through
				// finishOrderSumbit; any other status shows nothing.
				Intent intent = new Intent(OrderPayActivity.this, LoanPayH5Activity.class);
				intent.putExtra("redirectUrl", StringUtils.isEmptyInit(redirectUrl));
				startActivity(intent);

				finishOrderSumbit();
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 结束当前页面广播
	 */
	class FinishActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The isFinishing check keeps a page that is already closing from sending a second
			// ordersubmitfinish broadcast.
			if(!isFinishing()){
				finishOrderSumbit();
			}
		}

	}
}
