/*
 * Loads the credit bill list for the user in UserInfo with one GET and passes the parsed BillResp
 * to the view's onResultData. ResultCallBack opens a loading dialog when the request starts and
 * dismisses it on success or failure. The dialog is kept in a presenter field so that onSuccess
 * and onFailure can reach the one onStart created.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.BillResp;
import com.bridetra.interfaces.MyBillActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class MyBillP {
    private Context mContext;
    private MyBillActivityI mActivityI;
    protected MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;

    public MyBillP(MyBillActivityI activityI, Context mContext) {
        this.mActivityI = activityI;
        this.mContext = mContext;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getBillList() {
        String url = URLConstants.MY_CREDIT_BILL + UserInfo.getInstance().getUserId();
        mHttp.doGet(url, new ResultCallBack());
    }

    class ResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String info) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // An empty body is skipped without notice. Unlike the detail presenter, no data field
            // is checked, so any body that parses into a non-null BillResp reaches the view.
            if (!StringUtils.isEmpty(info)) {
                BillResp result = JSON.parseObject(info, BillResp.class);
                if (result != null) {
                    mActivityI.onResultData(result);
                }
            }

        }


        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
