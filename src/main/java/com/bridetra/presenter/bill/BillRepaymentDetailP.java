/*
 * Fetches one order's repayment details for the user in UserInfo and passes the parsed
 * BillRepaymentDetailResp to the view's onResultData. getBillRepaymentDetail builds a GET URL and
 * hands MyHttpUtils a new ResultCallBack. That callback shows a loading dialog in onStart, stores
 * it in a presenter field, and dismisses it on success or failure. On failure the view is not
 * called.
 */
package com.bridetra.presenter.bill;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.bill.BillRepaymentDetailResp;
import com.bridetra.interfaces.BillRepaymentDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

public class BillRepaymentDetailP {
    private Context mContext;
    private BillRepaymentDetailActivityI mActivityI;
    protected MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;


    public BillRepaymentDetailP(BillRepaymentDetailActivityI activityI, Context mContext) {
        this.mActivityI = activityI;
        this.mContext = mContext;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getBillRepaymentDetail(String tak, int repayto, String bill) {
        String url = URLConstants.PAY_CREDIT_INFO
                + UserInfo.getInstance().getUserId()
                + "&orderNo=" + tak
                + "&repayTo=" + repayto;
        // The credit bill order number is added only when repayto is 2, after passing bill through
        // StringUtils.isEmptyInit. For repayto 1, for example, the URL ends at &repayTo=1.
        if(repayto==2) {
            url = url + "&creditBillOrderNo=" + StringUtils.isEmptyInit(bill);
        }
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
            JSONObject object = JSONObject.parseObject(info);
            // A null parse result or an empty data field shows a toast and returns, so
            // onResultData is called only when data has content.
            if (object == null
                    || StringUtils.isJsonEmpty(object.getString("data"))) {//无数据
                ToastUtils.shortToast(mContext, "未找到该账单详情");
                return;
            }
            BillRepaymentDetailResp result=JSONObject.parseObject(info,BillRepaymentDetailResp.class);
            if (result != null) {
                mActivityI.onResultData(result);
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
