/*
 * Loads the current user's bill data from the order endpoint with one GET request and gives the
 * parsed response to the view. getWzcBill builds the URL by appending the user id to the endpoint
 * constant. The callback shows a loading dialog at the start and dismisses it when the request
 * succeeds or fails. Only a non-empty body that parses to a non-null object is forwarded to the
 * activity.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.WczBillResp;
import com.bridetra.interfaces.WczBillActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class WczBillP {
    private WczBillActivityI mActivityI;
    private Context mContext;
    /**
     * Holds the most recently created loading dialog; a new one is created for each request.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public WczBillP(WczBillActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getWzcBill() {
        String url = URLConstants.MY_NO_BILL_ORDER + UserInfo
                .getInstance().getUserId() ;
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
            // Two guards protect the view here: an empty body is never parsed, and a null parse
            // result is never forwarded.
            if (!StringUtils.isEmpty(result)) {
                WczBillResp resp = JSON.parseObject(result, WczBillResp.class);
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
