/*
 * Claims a coupon from the home screen. couponGet posts the user and coupon ids, and
 * CouponGetCallBack shows a loading dialog, then either reports the row position to the activity
 * or shows the server message. The flow is the same as the coupon-claim path in LCouponsListP.
 */
package com.bridetra.presenter.home;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.interfaces.home.HomeActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.xutils.http.RequestParams;

public class HomeP {

	// 当前activity运行接口
	private HomeActivityI mActivityI;
	// 上下文
	private Context mContext;
	// 加载dailog
	private CustomDialog mLoadingDailog;
	// http访问
	protected MyHttpUtils mHttp;
	
	public HomeP(HomeActivityI iInterface, Context pContext) {
		super();
		
		// 赋值
		mActivityI = iInterface;
		mContext = pContext;
		
		// 实例化Http
		mHttp = new MyHttpUtils(mContext);
	}
	
	/**
	 * 领取优惠劵
	 */
	public void couponGet(String couponId, int position) {
		String url = URLConstants.COUPONS_GET;
		RequestParams params = new RequestParams();
		// An empty user id is sent as 0. The position is never sent to the server; it is kept only
		// for the callback.
		params.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(), "0"));
		params.addBodyParameter("couponId", couponId);
		mHttp.doPost(url, params, new CouponGetCallBack(position));
	}
	
	/**
	 * 领取优惠劵 回调
	 */
	class CouponGetCallBack extends MyHttpCallback {

		// 列表中的位置
		private int mPosition;
		
		public CouponGetCallBack(int pPosition) {
			super();
			// 赋值
			this.mPosition = pPosition;
		}

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onFailure(Throwable arg0) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// A body with no status reads as 0 through getIntValue, so it counts as a failure and
			// its msg is toasted.
			JSONObject jSonObject = JSON.parseObject(result);
			String msg = jSonObject.getString("msg");
			int status = jSonObject.getIntValue("status");
			if (status == 1) {
				mActivityI.onGetCouponSuccess(mPosition);
			} else {
				ToastUtils.shortToast(mContext, msg);
			}
		}
	}
}
