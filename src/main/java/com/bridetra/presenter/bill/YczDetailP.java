/*
 * Requests one bill order's details by HTTP GET and hands the parsed YczDetailResp to the activity
 * interface. The URL joins the logged-in user's id and the order number, and ResultCallBack opens
 * a loading dialog when the request starts and dismisses it on success or failure. mCurrentPage is
 * never reassigned in this class, so the dialog opens for every request.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.YczDetailResp;
import com.bridetra.interfaces.YczDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class YczDetailP {

	// 当前第几页
	private int mCurrentPage = 1;
	// 当前activity运行接口
	private YczDetailActivityI mActivityI;
	// 上下文
	private Context mContext;
	// 加载dailog
	private CustomDialog mLoadingDailog;
	// http访问
	protected MyHttpUtils mHttp;
	
	public YczDetailP(YczDetailActivityI iInterface, Context pContext) {
		super();
		
		// 赋值
		mActivityI = iInterface;
		mContext = pContext;
		
		// 实例化Http
		mHttp = new MyHttpUtils(mContext);
	}
	
	/**
	 * 获取银承汇总详情
	 */
	public void getYczDetail(String pOrderNo) {
		// The user id is appended directly after MY_BILL_INFO and the order number is added as
		// orderNo, both as given without encoding.
		String url = URLConstants.MY_BILL_INFO + UserInfo.getInstance().getUserId() 
				+ "&orderNo=" + pOrderNo;
		
		mHttp.doGet(url, new ResultCallBack());
	}
	
	/**
	 * 银承汇总详情回调
	 */
	class ResultCallBack extends MyHttpCallback {
		
		@Override
		public void onStart() {
			if (mCurrentPage == 1) {
				mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
				mLoadingDailog.show();
			}
		}

		@Override
		public void onSuccess(String pResult) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// An empty body or a null parse result gives the activity no callback at all, the same
			// as a failure.
			if (!StringUtils.isEmpty(pResult)) {
				YczDetailResp resp = JSON.parseObject(pResult, YczDetailResp.class);
				if (resp != null) {
					mActivityI.onResultData(resp);
				}
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
