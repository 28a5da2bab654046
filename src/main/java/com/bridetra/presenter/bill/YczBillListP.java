/*
 * Loads the bill list for one order of the logged-in user and hands it to the view interface.
 * getYczBillList builds a GET URL from the user id and the given order number. The callback shows
 * a loading dialog when the request starts and dismisses it when the request ends, whether it
 * succeeds or fails. A non-empty body is parsed, and only a non-null result is passed on.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.YczBillListResp;
import com.bridetra.interfaces.YczBillListActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class YczBillListP {
    private YczBillListActivityI mActivityI;
    private Context mContext;
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public YczBillListP(YczBillListActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getYczBillList(String billNo) {
        // The user id is joined directly onto the constant, and the order number follows as a
        // second query parameter.
        String url = URLConstants.GET_YCZ_BILL + UserInfo.getInstance().getUserId() + "&orderNo=" + billNo;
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
            // If the body is empty, no view call happens and the screen keeps whatever it showed
            // before.
            if (!StringUtils.isEmpty(result)) {
                YczBillListResp resp = JSON.parseObject(result, YczBillListResp.class);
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
