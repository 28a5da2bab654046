/*
 * Loads the current user's member list page by page, optionally filtered by keywords, and drives
 * the list activity's footer, load-more flag and empty view from each reply. getMemberList builds
 * the GET path and creates a GetListCallBack that remembers which page was asked for. onStart
 * resets the footer and hides the empty view. onSuccess parses a MemberListRsp, reports the total
 * page count, and then shows either the rows or the empty state. The loading dialog lives in a
 * field shared across requests and is created only for page 1, and only when the caller asks for
 * it.
 */
package com.bridetra.presenter.member;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.member.MemberListBean;
import com.bridetra.bean.member.MemberListRsp;
import com.bridetra.interfaces.member.MemberListActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberListP {
	private MemberListActivityI mActivityI;
	private Context mContext;
	private CustomDialog mLoadingDailog;
	protected MyHttpUtils mHttp;
	/**
	 * Each request asks for this many rows.
	 */
	private static int PAGE_SIZE = 20;
	
	public MemberListP(MemberListActivityI memberListActivityI, Context context) {
		this.mActivityI = memberListActivityI;
		this.mContext = context;
		mHttp = new MyHttpUtils(mContext);
	}
	
	public void getMemberList(int curPage, String keywords, boolean isShowLoading) {
		// Pages count from 1, because the callback treats curPage == 1 as a fresh load.
		String path = URLConstants.MEMEBER_LIST + UserInfo.getInstance().getUserId() + "&page=" + curPage + "&pageSize=" + PAGE_SIZE;
		if(!StringUtils.isEmpty(keywords)) {
			path += "&keywords="+ keywords;
		}
		mHttp.doGet(path, new GetListCallBack(curPage, isShowLoading));
	}
	
	class GetListCallBack extends MyHttpCallback {
		private int curPage;
		private boolean mIsShowLoading;
		
		public GetListCallBack(int page, boolean isShowLoading) {
			this.curPage = page;
			this.mIsShowLoading = isShowLoading;
		}
		
		@Override
		public void onStart() {
			// Page 1 may show the dialog and sets footer -1; later pages set footer 1 instead and
			// never show a dialog.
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
				MemberListRsp rspBean = JSON.parseObject(response, MemberListRsp.class);
				if (rspBean != null) {
					if(rspBean.getStatus() == 1) {
						MemberListRsp.DataBean data = rspBean.getData();
						if(data != null) {
							List<MemberListBean> list = data.getUsers();
							int totalPage = data.getTotalPage();
							// A totalPage of 0 or below is reported as 1, but the raw value still
							// drives the branches below. For example, totalPage 0 with 5 rows
							// gives setTotalPage(1), footer 4 and load-more off.
							mActivityI.setTotalPage(totalPage > 0 ? totalPage : 1);
							if(!ListUtils.isListEmpty(list)) {
								mActivityI.showMemberList(list, curPage);
								if(totalPage <= 1) {
									mActivityI.refreshListViewFoot(4);
									mActivityI.refreshLoadMoreStatus(false);
								} else {
									mActivityI.refreshListViewFoot(-1);
									mActivityI.refreshLoadMoreStatus(true);
								}
							} else {
								list = new ArrayList<MemberListBean>();
								// An empty first page, or a reply with totalPage 0, replaces the
								// list with an empty one and shows the empty view. An empty later
								// page only sets footer 4 and keeps the rows already shown; for
								// example, curPage 3 with totalPage 5 and no rows gives footer 4
								// and load-more off.
								if(totalPage == 0 || curPage == 1) {
									mActivityI.showMemberList(list, curPage);
									mActivityI.refreshListViewFoot(-1);
									mActivityI.showListViewOrEmpty(true);
								} else {
									mActivityI.refreshListViewFoot(4);
								}
								mActivityI.refreshLoadMoreStatus(false);
							}
						}
					} else {
						// Any status other than 1 only shows the server's msg in a toast, leaving
						// the footer and empty view as onStart set them.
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
			// Failure clears the loading state but leaves the footer and empty view as onStart set
			// them.
			mActivityI.onLoadingFinish();
		}
	}
}
