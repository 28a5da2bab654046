/*
 * Loads the information for one bill, identified by its order number, for the logged-in user and
 * hands it to the view. getBillInfo builds a GET URL from the user id and the order number. The
 * callback shows a loading dialog when the request starts and dismisses it when the request ends.
 * The body is parsed only if it is non-empty, and only a non-null result reaches the activity.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.PayOffBillResp;
import com.bridetra.interfaces.PayOffBillActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class PayOffBillP {
    private PayOffBillActivityI mActivityI;
    private Context mContext;
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public PayOffBillP(PayOffBillActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getBillInfo(String billNo) {
        // The "&orderNo=" part shows the constant already opens the query string, so the user id
        // becomes the value of its last parameter.
        String url = URLConstants.MY_BILL_INFO + UserInfo.getInstance().getUserId() + "&orderNo=" + billNo;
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
            // An empty body skips parsing entirely; the dialog has already been closed, so the
            // screen stays usable with no data.
            if (!StringUtils.isEmpty(result)) {
                PayOffBillResp resp = JSON.parseObject(result, PayOffBillResp.class);
                if (resp != null) {
                    mActivityI.onResultData(resp);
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
