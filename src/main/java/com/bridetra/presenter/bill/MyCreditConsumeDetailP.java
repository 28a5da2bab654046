/*
 * Fetches the detail of one credit consumption order for the logged-in user and passes the parsed
 * response to the view interface. getCreditConsumeDetail builds a GET URL from the user id and the
 * given order number. The inner callback shows a loading dialog when the request starts and closes
 * it on success or failure. A non-null parsed response is sent to the activity, while a failure
 * only closes the dialog and makes no view call.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.CreditConsumeDetailResp;
import com.bridetra.interfaces.MyCreditConsumeDetailActivityI;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class MyCreditConsumeDetailP {
    private MyCreditConsumeDetailActivityI mActivityI;
    private Context mContext;
    /**
     * Created fresh in each onStart and kept afterwards, so both completion callbacks can dismiss
     * it.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public MyCreditConsumeDetailP(MyCreditConsumeDetailActivityI activityI, Context context) {
        this.mActivityI = activityI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getCreditConsumeDetail(String orderNo) {
        String url =
                URLConstants.SHOW_ORDER_DETAIL + "?userId=" + UserInfo.getInstance().getUserId() +
                        "&orderNo=" + orderNo;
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
            // The null check keeps a null result away from the view; only a parsed object reaches
            // onResultData.
            CreditConsumeDetailResp resp = JSONObject.parseObject(result, CreditConsumeDetailResp.class);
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
