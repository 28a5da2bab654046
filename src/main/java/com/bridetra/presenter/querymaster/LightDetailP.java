/*
 * Fetches one light detail record for a given id, category code and VIN, showing a loading dialog
 * while the request runs. getLightDetail builds the GET path, and ResultCallBack parses the reply
 * as LightDetailRsp. A status-1 reply with data refreshes the activity; any other status marks the
 * info as empty and shows the server message. Empty bodies, null data and failed requests only
 * close the dialog.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.LightDetailRsp;
import com.bridetra.interfaces.querymaster.LightDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class LightDetailP {
	private LightDetailActivityI mActivityI;
	private Context mContext;
	private CustomDialog mLoadingDailog;
	protected MyHttpUtils mHttp;
	
	public LightDetailP(LightDetailActivityI activityI, Context context) {
		this.mActivityI = activityI;
		this.mContext = context;
		mHttp = new MyHttpUtils(mContext);
	}
	
	public void getLightDetail(String id, String cateCode, String vin) {
		// id and userId go through isEmptyInit, while cateCode and vin are appended exactly as
		// passed.
		String path = URLConstants.LIGHT_DETAIL +StringUtils.isEmptyInit(id);
		path += "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
		path += "&cateCode=" + cateCode;
		path += "&vin=" + vin;
		mHttp.doGet(path, new ResultCallBack());
	}
	
	class ResultCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
			mLoadingDailog.show();
		}
		@Override
		public void onSuccess(String response) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			if (!StringUtils.isEmpty(response)) {
				LightDetailRsp rspBean = JSON.parseObject(response, LightDetailRsp.class);
				if (rspBean != null) {
					// Status 1 with null data leaves the screen unchanged and does not call
					// onLightInfoEmpty.
					if(rspBean.getStatus() == 1) {
						if(rspBean.getStatus() == 1) {
							LightDetailRsp.DataBean data = rspBean.getData();
							if(data != null) {
								mActivityI.refreshLightDetail(data);
							}
						}
					} else {
						mActivityI.onLightInfoEmpty();
						ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rspBean.getMsg()));
					}
				}
			}
		}
		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
