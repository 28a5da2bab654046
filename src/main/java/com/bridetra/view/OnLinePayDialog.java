/*
 * Presents a payment-method chooser whose rows come from a server JSON description of enabled
 * methods, tracks the selected method, and exposes each method's payment parameters through
 * getters. showPayType parses the JSON, inflates a row and stores parameters for each enabled
 * method, then showPaySort orders the collected PayOrderBean entries and addPayType adds the
 * matching rows, preselecting the first. Row clicks and the pay button are forwarded to the
 * DialogClickListener set with setCallBack. A row click also updates mPayType and the check icons,
 * which the caller reads back with getPayType and the other getters.
 */
package com.bridetra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.bean.PayOrderBean;
import com.bridetra.interfaces.DialogClickListener;
import com.bridetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnLinePayDialog extends BaseDialog implements View.OnClickListener {
	// 支付类型父布局
	private LinearLayout mLlPayType;

	private RelativeLayout rl_offline_pay;
	private RelativeLayout rl_alipay_pay;
	private RelativeLayout rl_weixin_pay;
	private RelativeLayout rl_ljl_pay;
	private RelativeLayout rl_jd_pay;

	// 支付类型选择控件
	private ImageView iv_offline_pay_select;
	private ImageView iv_alipay_pay_select;
	private ImageView iv_weixin_pay_select;
	private ImageView iv_ljl_pay_select;
	private ImageView iv_jd_pay_select;
	// 线下支付视图
	private View mOffLinePayView;
	// 支付宝支付视图
	private View mAlipayView;
	// 微信支付视图
	private View mWxPayView;
	// ljl支付视图
	private View mLjlPayView;
	// 京东支付视图
	private View mJdPayView;

	private TextView mTvPayNow;

	// 支付金额、交易号及选择的支付类型
	private String payPrice;
	private String transactionId;
	/**
	 * Empty until a row is selected by a click or by preselection in addPayType; then one of
	 * alipay, wxpay, offlinepay, ljlpay or jdpay.
	 */
	private String mPayType = "";

	/**
	 * Dereferenced without a null check in onClick, so setCallBack must be called before the
	 * dialog can receive clicks.
	 */
	private DialogClickListener mDialogClickListener;

	// 微信支付相关参数
	private String mWxAppId;
	private String mWxPartnerid;
	private String mWxPrepayid;
	private String mWxNoncestr;
	private String mWxTimestamp;
	private String mWxSign;

	// 支付宝支付需要的参数
	private String mAlipayParams;

	// ljl支付跳转url
	private String mLjlRedirectUrl;

	// 京东支付需要的字段
	private String mJdSignData;
	private String mJdOrderId;
	private String mJdAppId;
	private String mJdMerchant;

	// 微信支付是否跳转及跳转地址
	private String mIsRedirect;
	private String mRedirectUrl;


	// 支付类型列表
	private List<PayOrderBean> mPayOrderBean = new ArrayList<PayOrderBean>();

	public OnLinePayDialog(Context context) {
		super(context);
	}

	public void setCallBack(DialogClickListener listener) {
		mDialogClickListener = listener;
	}

	@Override
	protected void initView() {
		// The layout holds only the row container and the pay button; method rows are inflated
		// later by showPayType and added to mLlPayType. The window takes the full width and wraps
		// its content's height.
		setContentView(R.layout.dlg_online_pay);
		mLlPayType = (LinearLayout) findViewById(R.id.ll_pay_type);
		mTvPayNow = (TextView) findViewById(R.id.tv_pay_now);
		mTvPayNow.setOnClickListener(this);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View view) {
		// Each row click notifies the listener with the row id and then marks that method
		// selected; the pay button only notifies, leaving the caller to read getPayType and the
		// stored parameters.
		switch (view.getId()) {
		case R.id.tv_pay_now:
			mDialogClickListener.onClick(R.id.tv_pay_now);
			break;
		case R.id.rl_alipay_pay:
			mDialogClickListener.onClick(R.id.rl_alipay_pay);
			alipayPay();
			break;
		case R.id.rl_weixin_pay:
			mDialogClickListener.onClick(R.id.rl_weixin_pay);
			weixinPay();
			break;
		case R.id.rl_offline_pay:
			mDialogClickListener.onClick(R.id.rl_offline_pay);
			onlinePay();
			break;
		case R.id.rl_ljl_pay:
			mDialogClickListener.onClick(R.id.rl_ljl_pay);
			ljlPay();
			break;
		case R.id.rl_jd_pay:
			mDialogClickListener.onClick(R.id.rl_jd_pay);
			jdPay();
			break;
		}
	}

	/**
	 * All five select methods follow one pattern: set the code, clear every visible check icon,
	 * then check this one, so only this row shows as checked.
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

	private void ljlPay() {
		mPayType = "ljlpay";
		resetPayTypeSelect();
		iv_ljl_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
	}

	private void jdPay() {
		mPayType = "jdpay";
		resetPayTypeSelect();
		iv_jd_pay_select.setBackgroundResource(R.drawable.circle_checked_green);
	}

	/**
	 * The null checks skip methods whose rows were never inflated; icons that are not visible are
	 * left as they are.
	 */
	private void resetPayTypeSelect() {
		if (iv_alipay_pay_select != null
				&& iv_alipay_pay_select.getVisibility() == View.VISIBLE) {
			iv_alipay_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
		}
		if (iv_weixin_pay_select != null
				&& iv_weixin_pay_select.getVisibility() == View.VISIBLE) {
			iv_weixin_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
		}
		if (iv_offline_pay_select != null
				&& iv_offline_pay_select.getVisibility() == View.VISIBLE) {
			iv_offline_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
		}
		if (iv_ljl_pay_select != null
				&& iv_ljl_pay_select.getVisibility() == View.VISIBLE) {
			iv_ljl_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
		}
		if (iv_jd_pay_select != null
				&& iv_jd_pay_select.getVisibility() == View.VISIBLE) {
			iv_jd_pay_select.setBackgroundResource(R.drawable.ic_pay_normal);
		}
	}

	// 展示支付方式体
	public void showPayType(String payType, String pPayprice,
			String paymentorderid) {
		// payType is a JSON object keyed by method code; a method is offered only if its value is
		// non-empty, is not "{}", and has is_abled equal to "1".
		payPrice = pPayprice;
		transactionId = paymentorderid;
		LayoutInflater inflate = LayoutInflater.from(mContext);
		JSONObject rootJson = JSONObject.parseObject(payType);
		// Returns before clearing mLlPayType and hands straight to showPaySort with whatever beans
		// mPayOrderBean already holds.
		if (StringUtils.isEmpty(rootJson)) {
			showPaySort();
			return;
		}
		// Rows are removed here and added back only by showPaySort after every method has been
		// parsed.
		mLlPayType.removeAllViews();

		// 显示支付宝支付
		String payInfo = rootJson.getString("alipay");
		if (!StringUtils.isEmpty(payInfo) && !"{}".equals(payInfo)) {
			JSONObject json = rootJson.getJSONObject("alipay");
			if ("1".equals(json.getString("is_abled"))) {
				// 设置view
				mAlipayView = inflate.inflate(R.layout.view_pay_type_alipay, null);
				rl_alipay_pay = (RelativeLayout) mAlipayView.findViewById(R.id.rl_alipay_pay);
				iv_alipay_pay_select = (ImageView) mAlipayView.findViewById(R.id.iv_alipay_pay_select);
				rl_alipay_pay.setOnClickListener(this);

				PayOrderBean bean = new PayOrderBean();
				bean.payCode = "alipay";
				mPayOrderBean.add(bean);
			
				// Kept as one string and returned unchanged by getAlipayParams.
				mAlipayParams = json.getString("signOrderString");
			}
		}

		// 显示微信支付
		payInfo = rootJson.getString("wxpay");
		if (!StringUtils.isEmpty(payInfo) && !"{}".equals(payInfo)) {
			JSONObject json = rootJson.getJSONObject("wxpay");
			if ("1".equals(json.getString("is_abled"))) {
				// 设置view
				mWxPayView = inflate.inflate(R.layout.view_pay_type_weixin, null);
				rl_weixin_pay = (RelativeLayout) mWxPayView.findViewById(R.id.rl_weixin_pay);
				iv_weixin_pay_select = (ImageView) mWxPayView.findViewById(R.id.iv_weixin_pay_select);
				rl_weixin_pay.setOnClickListener(this);
				// With isRedirect equal to "1" only redirectUrl is stored and the signing fields
				// are not read; otherwise the redirect URL is blanked and appid, partnerid,
				// prepayid, noncestr, timestamp and sign are copied from the nested
				// signOrderString object when it is present.
				mIsRedirect = json.getString("isRedirect");
				if(mIsRedirect != null && "1".equals(mIsRedirect)){
					mRedirectUrl = json.getString("redirectUrl");
				}else{
					mRedirectUrl = "";
					JSONObject wxjson = json.getJSONObject("signOrderString");
					if(wxjson != null){
						mWxAppId = wxjson.getString("appid");
						mWxPartnerid = wxjson.getString("partnerid");
						mWxPrepayid = wxjson.getString("prepayid");
						mWxNoncestr = wxjson.getString("noncestr");
						mWxTimestamp = wxjson.getString("timestamp");
						mWxSign = wxjson.getString("sign");
					}
				}
				PayOrderBean bean = new PayOrderBean();
				bean.payCode = "wxpay";
				mPayOrderBean.add(bean);
			}
		}

		// ljl支付
		payInfo = rootJson.getString("ljlpay");
		if (!StringUtils.isEmpty(payInfo) && !"{}".equals(payInfo)) {
			JSONObject json = rootJson.getJSONObject("ljlpay");
			if ("1".equals(json.getString("is_abled"))) {
				// 设置view
				mLjlPayView = inflate.inflate(R.layout.view_pay_type_ljl,			null);
				rl_ljl_pay = (RelativeLayout) mLjlPayView.findViewById(R.id.rl_ljl_pay);
				iv_ljl_pay_select = (ImageView) mLjlPayView.findViewById(R.id.iv_ljl_pay_select);
				rl_ljl_pay.setOnClickListener(this);

			
				PayOrderBean bean = new PayOrderBean();
				bean.payCode = "ljlpay";
				// For this method only a redirect URL is kept; no signing fields are read.
				mLjlRedirectUrl = json.getString("redirectUrl");
				mPayOrderBean.add(bean);
			}
		}

		// 京东支付
		payInfo = rootJson.getString("jdpay");
		if (!StringUtils.isEmpty(payInfo) && !"{}".equals(payInfo)) {
			JSONObject json = rootJson.getJSONObject("jdpay");
			if ("1".equals(json.getString("is_abled"))) {
				// 设置view
				mJdPayView = inflate.inflate(R.layout.view_pay_type_jd, null);
				rl_jd_pay = (RelativeLayout) mJdPayView.findViewById(R.id.rl_jd_pay);
				iv_jd_pay_select = (ImageView) mJdPayView.findViewById(R.id.iv_jd_pay_select);
				rl_jd_pay.setOnClickListener(this);

				PayOrderBean bean = new PayOrderBean();
				bean.payCode = "jdpay";
				mPayOrderBean.add(bean);
				// JD's four values come straight from this method's object, not from a nested one.
				mJdSignData = json.getString("signOrderString");
				mJdOrderId = json.getString("orderId");
				mJdAppId = json.getString("appId");
				mJdMerchant = json.getString("merchant");
			}
		}
		
		showPaySort();
	}

	// 对交互返回的数据进行排序处理
	private void showPaySort() {
		// Orders the beans by sortNum, then adds each row in that order, preselecting the one at
		// position 0.
		if (!StringUtils.isEmpty(mPayOrderBean)) {
			int totalSize = mPayOrderBean.size();
			if (totalSize == 1) {
				// 只有一种支付方式
				PayOrderBean bean = mPayOrderBean.get(0);
				if (bean != null)
					addPayType(bean, 0);

			} else if (totalSize > 1) {
				// 按sortNum排序
				Collections.sort(mPayOrderBean, new Comparator<PayOrderBean>() {

					@Override
					public int compare(PayOrderBean lhs, PayOrderBean rhs) {

						// Two beans are ordered by sortNum only when both values are above -1; if
						// either is -1 or lower they compare as equal. Example: sortNums 2 and 1
						// put the second bean first, while -1 and 1 compare as 0.
						if (lhs.sortNum > -1 && rhs.sortNum > -1) {
							Integer lhsInt = Integer.valueOf(lhs.sortNum);
							Integer rhsInt = Integer.valueOf(rhs.sortNum);
							return lhsInt.compareTo(rhsInt);
						}
						return 0;
					}
				});
				if (!StringUtils.isEmpty(mPayOrderBean)) {
					for (int i = 0; i < totalSize; i++) {
						PayOrderBean bean = mPayOrderBean.get(i);
						if (bean != null) {
							addPayType(bean, i);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the row that matches the bean's code and skips beans whose row view was not inflated;
	 * only the bean at pos 0 is selected, which sets mPayType and its check icon.
	 */
	private void addPayType(PayOrderBean bean, int pos) {
		if ("offlinepay".equals(bean.payCode) && mOffLinePayView != null) {
			mLlPayType.addView(mOffLinePayView);
			if (pos == 0) {
				onlinePay();
			}
		} else if ("alipay".equals(bean.payCode)
				&& mAlipayView != null) {
			mLlPayType.addView(mAlipayView);
			if (pos == 0) {
				alipayPay();
			}
		} else if ("wxpay".equals(bean.payCode) && mWxPayView != null) {
			mLlPayType.addView(mWxPayView);
			if (pos == 0) {
				weixinPay();
			}
		} else if ("ljlpay".equals(bean.payCode) && mLjlPayView != null) {
			mLlPayType.addView(mLjlPayView);
			if (pos == 0) {
				ljlPay();
			}
		} else if ("jdpay".equals(bean.payCode) && mJdPayView != null) {
			mLlPayType.addView(mJdPayView);
			if (pos == 0) {
				jdPay();
			}
		}
	}

	/**
	 * The payment getters below return what showPayType last stored; a method's fields stay null
	 * until an enabled entry for it has been parsed.
	 */
	public String getWxAppId() {
		return mWxAppId;
	}

	public String getPayType() {
		return mPayType;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getAlipayParams() {
		return mAlipayParams;
	}

	public String getWxPartnerid() {
		return mWxPartnerid;
	}

	public String getWxPrepayid() {
		return mWxPrepayid;
	}

	public String getWxNoncestr() {
		return mWxNoncestr;
	}

	public String getWxTimestamp() {
		return mWxTimestamp;
	}

	public String getWxSign() {
		return mWxSign;
	}

	public String getJdSignData() {
		return mJdSignData;
	}

	public String getJdOrderId() {
		return mJdOrderId;
	}

	public String getJdAppId() {
		return mJdAppId;
	}

	public String getJdMerchant() {
		return mJdMerchant;
	}

	public String getLjlRedirectUrl() {
		return mLjlRedirectUrl;
	}
	
	public String getIsRedirect() {
		return mIsRedirect;
	}

	/**
	 * Lets the caller replace the WeChat redirect flag that showPayType read from the JSON.
	 */
	public void setIsRedirect(String isRedirect) {
		this.mIsRedirect = isRedirect;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.mRedirectUrl = redirectUrl;
	}

}
