/*
 * Fetches detail data for the logged-in user from the order endpoint and passes it to the view
 * only when it carries data. getWczDetail builds the GET URL from the user id. The callback shows
 * a loading dialog at the start and dismisses it on success or failure. Unlike a bare null check,
 * the success path also requires the response's data part to be present.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.WczDetailResp;
import com.bridetra.interfaces.WczDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class WczDetailP {
    private WczDetailActivityI mActivityI;
    private Context mContext;
    /**
     * Set by onStart and dismissed by whichever completion callback runs.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public WczDetailP(WczDetailActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getWczDetail() {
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
            if (!StringUtils.isEmpty(result)) {
                WczDetailResp resp = JSON.parseObject(result, WczDetailResp.class);
                // A response whose data part is null is dropped here, so the activity can read
                // getData() without checking it again.
                if (resp != null && resp.getData() != null) {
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
