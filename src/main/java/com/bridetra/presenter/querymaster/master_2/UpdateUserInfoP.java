/*
 * Sends a cellphone number and the current user id to the phone-check endpoint and reports the
 * outcome to UpdateUserInfoActivity. The nested callback shows a loading dialog on start,
 * dismisses it when the request ends, and passes the parsed status and message to
 * onCheckPhoneResult. A reply that is empty or parses to null produces a generic retry toast
 * instead.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.activity.querymaster.master2_0.UpdateUserInfoActivity;
import com.bridetra.bean.CommonRsp;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.xutils.http.RequestParams;

public class UpdateUserInfoP {

    private CustomDialog mLoadingDailog;

    private UpdateUserInfoActivity mActivityI;
    private Context mContext;
    protected MyHttpUtils mHttp;

    public UpdateUserInfoP(UpdateUserInfoActivity mActivityI, Context mContext) {
        this.mActivityI = mActivityI;
        this.mContext = mContext;
        mHttp = new MyHttpUtils(this.mContext);
    }


    /**
     * 验证手机号
     * @param phone
     */
    public void checkPhone(String phone) {
        String url = URLConstants.CHECK_CELLPHONE;
        RequestParams mParams = new RequestParams();
        // The stored user id goes through isEmptyInit before it is sent, the same helper that is
        // applied to the reply message.
        mParams.addBodyParameter("userId"
                , StringUtils.isEmptyInit(UserInfo.getInstance().getUserId()));
        mParams.addBodyParameter("cellphone", phone);
        mHttp.doPost(url, mParams, new PhoneResultCallBack());

    }

    class PhoneResultCallBack extends MyHttpCallback{

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if(mLoadingDailog!=null){
                mLoadingDailog.dismiss();
            }
            if(!StringUtils.isEmpty(result)){
                CommonRsp mData = JSON.parseObject(result,CommonRsp.class);
                if(mData!=null){
                    // The status is forwarded unchanged, so the activity decides what each value
                    // means. The return stops the retry toast below from also showing.
                    mActivityI.onCheckPhoneResult(mData.getStatus()
                            ,StringUtils.isEmptyInit(mData.getMsg()));
                    return;
                }
            }
            ToastUtils.shortToast(mContext, "请求失败，请重试！");
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure only closes the dialog; unlike an empty reply, it shows no toast.
            if(mLoadingDailog!=null){
                mLoadingDailog.dismiss();
            }
        }
    }
}
