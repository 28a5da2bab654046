/*
 * Asks the server whether a loan registration already exists for the signed-in user, and passes
 * the parsed LoanApplyModel to the activity interface. loanCheckApply builds the GET path from the
 * current user id and sends it with LoanCheckApplyCallBack. That callback shows a loading dialog
 * on start and dismisses it on success or failure. Only on success does it hand the body to
 * parseResult. Failures and unexpected replies never reach the activity.
 */
package com.bridetra.presenter.loan;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.loan.LoanApplyModel;
import com.bridetra.interfaces.LoanRegisterActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class LoanRegisterP {
	private LoanRegisterActivityI mLoanRegisterActivityI;
	private Context mContext;
	/**
	 * Created in onStart of each request, so it is null until the first request starts; the null
	 * checks in onSuccess and onFailure rely on that.
	 */
	private CustomDialog mLoadingDailog;
	private MyHttpUtils mHttp;
	
	public LoanRegisterP(Context context, LoanRegisterActivityI activityI) {
		this.mContext = context;
		this.mLoanRegisterActivityI = activityI;
		mHttp = new MyHttpUtils(context);
	}
	//判断注册信息是否已经存在或者创建
	public void loanCheckApply() {
		String userId = UserInfo.getInstance().getUserId();
		String path = URLConstants.LOAN_APPLY_CHECK +"0&creditType=2&userId="+ userId;
		mHttp.doGet(path, new LoanCheckApplyCallBack());
	}
	
	class LoanCheckApplyCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
			mLoadingDailog.show();
		}
		@Override
		public void onSuccess(String response) {
			if(mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			if(!StringUtils.isEmpty(response)) {
				parseResult(response);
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
	 * Success here is status 0. Any other status, an empty data field or a null model ends without
	 * calling the activity or showing a message.
	 */
	private void parseResult(String response) {
		JSONObject object = JSON.parseObject(response);
		int status = object.getIntValue("status");
		if(status == 0) {
			String data = object.getString("data");
			if(!StringUtils.isEmpty(data)) {
				LoanApplyModel model = JSON.parseObject(data, LoanApplyModel.class);
				if(model != null) {
					mLoanRegisterActivityI.onLoanRegisterResult(model);
				}
			}
			
		}
	}
}
