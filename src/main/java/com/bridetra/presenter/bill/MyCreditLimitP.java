/*
 * Fetches the logged-in user's credit limit with one GET request and passes the parsed result to
 * the view. getCreditLimit builds the URL from the user id alone. The callback shows a loading
 * dialog when the request starts and closes it whether the request succeeds or fails. A non-null
 * parsed response is forwarded to the activity, and a failure makes no view call.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.CreditLimitResp;
import com.bridetra.interfaces.MyCreditLimitActivityI;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class MyCreditLimitP {
    private MyCreditLimitActivityI mActivityI;
    private Context mContext;
    /**
     * Replaced on each onStart and not cleared after dismissal, so it always holds the most recent
     * dialog.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public MyCreditLimitP(MyCreditLimitActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getCreditLimit() {
        String url = URLConstants.MY_CREDIT_LIMIT + UserInfo.getInstance().getUserId();
        mHttp.doGet(url, new ResultCallBack());
    }

    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // The body is parsed without an emptiness check, and the view is called only when
            // parsing yields an object.
            CreditLimitResp resp = JSONObject.parseObject(result, CreditLimitResp.class);
            if (resp != null) {
                mActivityI.onResultData(resp);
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
