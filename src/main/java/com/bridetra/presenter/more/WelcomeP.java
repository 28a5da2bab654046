/*
 * Runs two startup checks for the welcome screen and reports each outcome to the activity
 * interface, with no loading dialog. checkUserCategory sends the user id and a device identifier,
 * then passes the returned user level on status 1, or calls the failure method otherwise.
 * checkAgents sends region codes and the user id and always answers through onCheckAgentsResult.
 * It falls back to false and level 0 when the body is empty, the status is not 1, the data is
 * absent or the request fails. The two checks share no state, and nothing here orders them.
 */
package com.bridetra.presenter.more;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.more.CheckUserCategoryRsp;
import com.bridetra.bean.querymaster.master_2.CheckAgentsRsp;
import com.bridetra.interfaces.WelcomeActivityI;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class WelcomeP {
	private WelcomeActivityI mActivityI;
	private Context mContext;
	private CustomDialog mLoadingDailog;
	protected MyHttpUtils mHttp;
	
	public WelcomeP(WelcomeActivityI welcomeActivityI, Context context) {
		this.mActivityI = welcomeActivityI;
		this.mContext = context;
		mHttp = new MyHttpUtils(mContext);
	}
	//检查用户身份
	public void checkUserCategory() {
		String path = URLConstants.CHECK_USER_CATEGORY + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
		path += "&imei="+ BaseUtils.getUniquePsuedoID();
		mHttp.doGet(path, new ResultCallBack(), 500, 500);
	}
	
	class ResultCallBack extends MyHttpCallback {
		@Override
		public void onSuccess(String response) {
			if (!StringUtils.isEmpty(response)) {
				CheckUserCategoryRsp rspBean = JSON.parseObject(response, CheckUserCategoryRsp.class);
				if (rspBean != null) {
					// Result and failure are exclusive. The return after a status-1 reply with
					// data skips the fallback, and every other path (empty body, null bean, other
					// status, null data) falls through to onCheckUserCategoryFailed.
					if(rspBean.getStatus() == 1) {
						CheckUserCategoryRsp.DataBean data = rspBean.getData();
						if(data != null) {
							mActivityI.onCheckUserCategoryResult(data.getUserLevel());
							return;
						}
					}
				}
			}
			mActivityI.onCheckUserCategoryFailed();
		}
		@Override
		public void onFailure(Throwable arg0) {
			mActivityI.onCheckUserCategoryFailed();
		}
	}
	
	//检测当前用户是否有代理商
	public void checkAgents(String cityCode, String provinceCode, String countyCode) {
		String path = URLConstants.CHECK_AGENTS_URL + cityCode;
		path += "&province=" + provinceCode;
		path += "&district=" + countyCode;
		path += "&userId="+ StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
		// queryScene is fixed to startApp for this call, while the province and district codes are
		// appended as passed.
		path += "&queryScene=startApp";
		mHttp.doGet(path, new AgentsCallBack(), 3000, 3000);
	}
	
	class AgentsCallBack extends MyHttpCallback {
		@Override
		public void onSuccess(String response) {
			// These defaults are the failure answer: if any check below fails, the activity gets
			// (false, 0), the same as in onFailure.
			CheckAgentsRsp rspBean = null;
			boolean hasAgent = false;
			int userLevel = 0;
			if (!StringUtils.isEmpty(response)) {
				rspBean = JSON.parseObject(response, CheckAgentsRsp.class);
				if (rspBean != null) {
					if(rspBean.getStatus() == 1 && rspBean.getData() != null) {
						// Only hasAgent == 1 counts as true, yet userLevel is read from the same
						// data whatever hasAgent is. For example, data with hasAgent 2 and
						// userLevel 3 gives (false, 3).
						if(rspBean.getData().getHasAgent() == 1) {
							hasAgent = true;
						}
						userLevel = rspBean.getData().getUserLevel();
					}
				}
			} 
			mActivityI.onCheckAgentsResult(hasAgent, userLevel);
		}
		@Override
		public void onFailure(Throwable arg0) {
			mActivityI.onCheckAgentsResult(false, 0);
		}
	}
}
