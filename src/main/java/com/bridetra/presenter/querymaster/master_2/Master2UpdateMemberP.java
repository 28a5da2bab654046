/*
 * Presenter that binds a phone number to a guest account in two requests, which the view calls in
 * order. checkPhone posts the number and the current userId, then reports the server status and
 * msg to the view. guestBindPhone posts the phone, SMS code, a device id and userId, and calls
 * onUpdateMemberSuccess when status is 1. Both callbacks parse into CommonRsp, dismiss the loading
 * dialog, and show a fixed toast when the body is empty or cannot be parsed.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.CommonRsp;
import com.bridetra.bean.UserInfo;
import com.bridetra.interfaces.GuestUpdateMemberActivityI;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.xutils.http.RequestParams;

public class Master2UpdateMemberP {

    protected MyHttpUtils mHttp;
    private Context mContext;
    private GuestUpdateMemberActivityI mActivityI;
    /**
     * Replaced with a new dialog each time a request starts, and dismissed when that request
     * finishes.
     */
    private CustomDialog mLoadingDailog;

    public Master2UpdateMemberP(GuestUpdateMemberActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(context);
    }

    /**
     * check phone
     */
    public void checkPhone(String phone) {
        String url = URLConstants.CHECK_CELLPHONE;
        RequestParams params = new RequestParams();
        // userId is read from the UserInfo singleton at call time, so both requests use whichever
        // user is logged in when they are sent.
        params.addBodyParameter("userId", StringUtils.isEmptyInit(UserInfo.getInstance().getUserId()));
        params.addBodyParameter("cellphone", phone);
        mHttp.doPost(url, params, new PhoneResultCallBack());
    }

    /**
     * guest bind phone number
     */
    public void guestBindPhone(String phone, String code) {
        String url = URLConstants.GUEST_UPDATE_MEMBER;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", StringUtils.isEmptyInit(UserInfo.getInstance().getUserId()));
        params.addBodyParameter("cellphone", phone);
        // The "imei" field is filled with the value from BaseUtils.getUniquePsuedoID.
        params.addBodyParameter("imei", BaseUtils.getUniquePsuedoID());
        params.addBodyParameter("smscode", code);
        mHttp.doPost(url, params, new ResultCallBack());
    }

    class PhoneResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u52a0\u8f7d...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();

            if (!StringUtils.isEmpty(result)) {
                CommonRsp rsp = JSON.parseObject(result, CommonRsp.class);
                if (rsp != null) {
                    // The raw status is passed through without interpretation, so the view decides
                    // what each status means. The return skips the fallback toast below.
                    mActivityI.onCheckPhoneResult(rsp.getStatus(), StringUtils.isEmptyInit(rsp.getMsg()));
                    return;
                }
            }

            // Reached only when the body is empty or parses to null.
            ToastUtils.shortToast(mContext, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u52a0\u8f7d...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();

            if (!StringUtils.isEmpty(result)) {
                CommonRsp rsp = JSON.parseObject(result, CommonRsp.class);
                if (rsp != null) {
                    // Only status 1 counts as a successful bind.
                    if (rsp.getStatus() == 1) {
                        mActivityI.onUpdateMemberSuccess();
                    } else {
                        // The server msg is shown as it is, without the isEmptyInit wrapping used
                        // elsewhere.
                        ToastUtils.shortToast(mContext, rsp.getMsg());
                    }

                    // Returning here means a parsed response, successful or not, never also shows
                    // the generic failure toast.
                    return;
                }
            }

            ToastUtils.shortToast(mContext, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
        }

        /**
         * A network failure only dismisses the dialog and shows no message.
         */
        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }
}
