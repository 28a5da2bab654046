/*
 * Requests one page of the current user's credit goods detail, ten items per page, and keeps the
 * page counter that paging relies on. getCreditLimitDetail resets the counter to 1 on refresh and
 * puts it into the URL. The callback shows a loading dialog only when page 1 is requested,
 * dismisses it when the request ends, and moves the counter forward after each successful
 * response. A failed request leaves the counter unchanged, so the next call asks for the same page
 * again.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.CreditGoodDetailResp;
import com.bridetra.interfaces.MyCreditGoodDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class MyCreditGoodDetailP {
    private MyCreditGoodDetailActivityI mActivityI;
    private Context mContext;
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;
    /**
     * The next page to request, starting at 1; only onSuccess advances it.
     */
    private int mCurrentPage = 1;

    public MyCreditGoodDetailP(MyCreditGoodDetailActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getCreditLimitDetail(boolean isRefresh) {
        if (isRefresh)
            mCurrentPage = 1;

        String url = URLConstants.MY_CREDIT_GOOD_DETAIL + UserInfo
                .getInstance().getUserId() + "&page=" + mCurrentPage + "&pageSize="
                + 10;
        mHttp.doGet(url, new ResultCallBack(isRefresh));
    }

    class ResultCallBack extends MyHttpCallback {
        /**
         * Records whether this particular request was a refresh, because mCurrentPage may already
         * differ by the time the reply arrives.
         */
        private boolean mIsRefresh;

        public ResultCallBack(boolean isRefresh) {
            mIsRefresh = isRefresh;
        }

        @Override
        public void onStart() {
            // Later pages load without a blocking dialog, so scrolling for more items does not
            // cover the screen.
            if (mCurrentPage == 1) {
                mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
                mLoadingDailog.show();
            }
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            if (!StringUtils.isEmpty(result)) {
                CreditGoodDetailResp resp = JSON.parseObject(result, CreditGoodDetailResp.class);
            }
            // Example: a refresh asks for page 1, the counter is set back to 1 and then raised to
            // 2, so the next plain call fetches page 2.
            if (mIsRefresh) {
                mCurrentPage = 1;
            }
            mCurrentPage++;
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
