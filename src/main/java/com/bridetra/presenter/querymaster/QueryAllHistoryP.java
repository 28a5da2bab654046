/*
 * Loads the user's VIN query history page by page and drives the history activity's list, footer,
 * load-more flag and empty view. getSearchRecond builds the path with pageNo and a fixed page size
 * of 10. ResultCallBack keeps the requested page so onStart and onSuccess can tell a first load
 * from a further page. Status-1 replies report the total page count and then show either the rows
 * or the empty state; other statuses show the server message. The loading dialog lives in a field
 * and is created only for page 1, when the caller asks for it.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.history.MasterHistoryAllListBean;
import com.bridetra.bean.querymaster.master_2.history.MasterHistoryAllListRsp;
import com.bridetra.interfaces.querymaster.QueryAllHistoryActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class QueryAllHistoryP {
	private QueryAllHistoryActivityI mActivityI;
	private Context mContext;
	private CustomDialog mLoadingDailog;
	protected MyHttpUtils mHttp;
	
	public QueryAllHistoryP(QueryAllHistoryActivityI activityI, Context context) {
		this.mActivityI = activityI;
		this.mContext = context;
		mHttp = new MyHttpUtils(mContext);
	}
	
	public void getSearchRecond(int curPage, boolean isShowLoading) {
		String path = URLConstants.VIN_HISTORY_ALL;
		// A logged-out user is queried with user id 0 instead of an id from UserInfo.
		path += UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0";
		path += "&pageNo=" + curPage;
		path += "&pageSize=10";
		mHttp.doGet(path, new ResultCallBack(curPage, isShowLoading));
	}
	
	class ResultCallBack extends MyHttpCallback {
		private int curPage;
		private boolean mIsShowLoading;
		
		public ResultCallBack(int page, boolean isShowLoading) {
			this.curPage = page;
			this.mIsShowLoading = isShowLoading;
		}
		
		@Override
		public void onStart() {
			// Page 1 may show the dialog and sets footer -1; later pages set footer 1. Both cases
			// hide the empty view until the reply arrives.
			if (curPage == 1) { 
				if(mIsShowLoading) {
					mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
					mLoadingDailog.show();
				}
				mActivityI.refreshListViewFoot(-1);
			} else {
				mActivityI.refreshListViewFoot(1);
			}
			mActivityI.showListViewOrEmpty(false);
		}
		
		@Override
		public void onSuccess(String response) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			mActivityI.onLoadingFinish();
			if (!StringUtils.isEmpty(response)) {
				MasterHistoryAllListRsp rspBean = JSON.parseObject(response, MasterHistoryAllListRsp.class);
				if (rspBean != null) {
					if(rspBean.getStatus() == 1) {
						MasterHistoryAllListRsp.DataBean data = rspBean.getData();
						if(data != null) {
							List<MasterHistoryAllListBean> list = data.getPageData();
							int totalPage = data.getTotalPage();
							// A totalPage of 0 or below is reported as 1, while the branches below
							// still test the raw value. For example, totalPage 3 with rows on page
							// 2 shows the rows, sets footer -1 and turns load-more on.
							mActivityI.setTotalPage(totalPage > 0 ? totalPage : 1);
							if(!ListUtils.isListEmpty(list)) {
								mActivityI.showSearchRecond(list, curPage);
								if(totalPage <= 1) {
									mActivityI.refreshListViewFoot(4);
									mActivityI.refreshLoadMoreStatus(false);
								} else {
									mActivityI.refreshListViewFoot(-1);
									mActivityI.refreshLoadMoreStatus(true);
								}
							} else {
								list = new ArrayList<MasterHistoryAllListBean>();
								// An empty first page, or a reply with totalPage 0, replaces the
								// list with an empty one and shows the empty view. An empty later
								// page only sets footer 4 and keeps the earlier rows.
								if(totalPage == 0 || curPage == 1) {
									mActivityI.showSearchRecond(list, curPage);
									mActivityI.refreshListViewFoot(-1);
									mActivityI.showListViewOrEmpty(true);
								} else {
									mActivityI.refreshListViewFoot(4);
								}
								// Load-more is switched off for every empty page, whichever branch
								// ran above.
								mActivityI.refreshLoadMoreStatus(false);
							}
						}
					} else {
						// Statuses other than 1 only show the server's msg in a toast; the footer
						// and empty view keep the state onStart gave them.
						ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rspBean.getMsg()));
					}
				}
			}
		}
		@Override
		public void onFailure(Throwable arg0) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// onLoadingFinish is called on both paths; on success it runs before any parsing.
			mActivityI.onLoadingFinish();
		}
	}
}
