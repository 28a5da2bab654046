/*
 * Fetches oil detail data for the given car ids and VIN and pushes it, together with its share
 * path, to the activity while a loading dialog is shown. getSpeedDetail builds the query string,
 * and ResultCallBack parses the reply as OilDetailRsp. Status 1 with data refreshes the detail and
 * sets the share path from transpond. Any other status marks the info empty and shows the message.
 * Empty bodies, null data and failures only close the dialog.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.querymaster.OilDetailRsp;
import com.bridetra.interfaces.querymaster.OilDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class OilDetailP {
	private OilDetailActivityI mActivityI;
	private Context mContext;
	private CustomDialog mLoadingDailog;
	protected MyHttpUtils mHttp;
	
	public OilDetailP(OilDetailActivityI streetDetailActivityI, Context context) {
		this.mActivityI = streetDetailActivityI;
		this.mContext = context;
		mHttp = new MyHttpUtils(mContext);
	}
	
	public void getSpeedDetail(String carIds, String vin) {
		String path = URLConstants.OIL_BOX_DETAIL;
		// An empty or null carIds is sent as 0, so carIds "" gives ?carIds=0. vin is appended
		// unchanged, and appId is always 5.
		path += "?carIds=" + (StringUtils.isEmpty(carIds) ? "0" : carIds);
		path += "&vin=" + vin;
		path += "&appId=5";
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
				OilDetailRsp rspBean = JSON.parseObject(response, OilDetailRsp.class);
				if (rspBean != null) {
					if(rspBean.getStatus() == 1) {
						// Status 1 with null data changes nothing on screen and does not call
						// onOilInfoEmpty.
						if(rspBean.getStatus() == 1) {
							OilDetailRsp.DataBean data = rspBean.getData();
							if(data != null) {
								mActivityI.refreshOilDetail(data);
								// Both calls read the same data object; the share path comes from
								// its transpond field.
								mActivityI.setSharePath(data.getTranspond());
							}
						}
					} else {
						mActivityI.onOilInfoEmpty();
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
