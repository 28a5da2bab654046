/*
 * Loads the current user's VIN search history ten records per page and drives the activity's list
 * footer, load-more switch and empty view from the result. getSearchRecond builds the GET URL, and
 * a fresh callback carrying the page number decides in onStart and onSuccess which footer state
 * and list mode to report. Only a first-page load may show a loading dialog; later pages just set
 * the footer on start.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.VinSearchRecondBean;
import com.bridetra.bean.querymaster.VinSearchRecondRsp;
import com.bridetra.interfaces.querymaster.QuerySearchRecondActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * des:查询大师-查询记录
 */
public class QuerySearchRecondP {
    private QuerySearchRecondActivityI mActivityI;
    private Context              mContext;
    private CustomDialog         mLoadingDailog;
    protected MyHttpUtils mHttp;

    public QuerySearchRecondP(QuerySearchRecondActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    /**
     * 获取查询记录（GET请求）
     * @param page 分页参数
     * @param isShowLoading 顶部Loading
     */
    public void getSearchRecond(int page,boolean isShowLoading) {
        // A user who is not logged in is queried as user id 0.
        String url = URLConstants.VIN_HISTORY_2 + (UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0");
        // Page size is fixed at 10; the callback treats page 1 as the first page.
        url += "&page=" + page + "&pageSize=10";
        mHttp.doGet(url, new ResultCallBack(page,isShowLoading));
    }

    /**
     * 获得查询记录
     */
    class ResultCallBack extends MyHttpCallback {
        /**
         * The page this response belongs to; it selects first-page versus load-more handling.
         */
        private int curPage;
        private boolean mIsShowLoading;

        public ResultCallBack(int curPage,boolean isShowLoading) {
            this.curPage = curPage;
            this.mIsShowLoading=isShowLoading;
        }

        @Override
        public void onStart() {
            // Only a first-page load with isShowLoading opens a new dialog; footer state -1 is set
            // for page 1 and 1 for later pages, before any data arrives.
            if (curPage==1) {
                if (mIsShowLoading) {
                    mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
                    mLoadingDailog.show();
                }
                mActivityI.refreshListViewFoot(-1);
            }else {
                mActivityI.refreshListViewFoot(1);
            }
            mActivityI.showListViewOrEmpty(false);
        }

        @Override
        public void onSuccess(String result) {
            // The field keeps the last first-page dialog, so later pages dismiss that same
            // instance.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mActivityI.onLoadingFinish();

            if (!StringUtils.isEmpty(result)) {
                VinSearchRecondRsp rsp = JSON.parseObject(result, VinSearchRecondRsp.class);
                if (rsp != null) {
                    if (rsp.getStatus() == 1) {
                        VinSearchRecondRsp.DataBean data = rsp.getData();
                        if (data != null) {
                            List<VinSearchRecondBean> vinList = data.getVinList();
                            int totalPage = data.getTotalPage();
                            // The activity never gets a total below 1: a server total of 0 is
                            // stored as 1, but the branches below test the raw value.
                            mActivityI.setTotalPage(totalPage > 0 ? totalPage : 1);
                            if (!ListUtils.isListEmpty(vinList)) {
                                mActivityI.showSearchRecond(vinList, curPage);
                                // With items and at most one page, footer 4 and load-more off;
                                // with more pages, footer -1 and load-more on. curPage is not
                                // compared here, so page 3 of 3 also keeps load-more on.
                                if (totalPage <= 1) {
                                    mActivityI.refreshListViewFoot(4);
                                    mActivityI.refreshLoadMoreStatus(false);
                                } else {
                                    mActivityI.refreshListViewFoot(-1);
                                    mActivityI.refreshLoadMoreStatus(true);
                                }
                            } else {
                                // An empty list on page 1, or with totalPage 0, clears the list
                                // and shows the empty view; an empty later page, e.g. page 4 of 3,
                                // just sets footer 4. Load-more is switched off either way.
                                if (totalPage == 0 || curPage == 1) {
                                    List<VinSearchRecondBean> temp = new ArrayList<>();
                                    mActivityI.showSearchRecond(temp, curPage);
                                    mActivityI.refreshListViewFoot(-1);
                                    mActivityI.showListViewOrEmpty(true);
                                } else {
                                    mActivityI.refreshListViewFoot(4);
                                }
                                mActivityI.refreshLoadMoreStatus(false);
                            }
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mActivityI.onLoadingFinish();
        }
    }
}
