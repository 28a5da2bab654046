/*
 * Posts the current user's id and a cIds value to the VIN info endpoint and handles the reply in a
 * nested callback. The callback shows a loading dialog when the request starts and dismisses it on
 * success or failure, keeping the dialog in a field the callbacks share. On success the body is
 * parsed with fastjson. A status other than 1, or a reply without a data object, shows the
 * server's msg text as a short toast.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.Master2VinInfoRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2ScanVinInfoActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class Master2VinInfoP {

    /**
     * Set by the callback's onStart; onSuccess and onFailure dismiss it only if it was set.
     */
    private CustomDialog mLoadingDailog;

    private Master2ScanVinInfoActivityI mActivityI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    /**
     * Builds its own MyHttpUtils from the given context, so that context serves both the HTTP
     * helper and the dialogs and toasts.
     */
    public Master2VinInfoP(Master2ScanVinInfoActivityI mActivityI, Context mContext){
        this.mActivityI = mActivityI;
        this.mContext = mContext;
        mHttp = new MyHttpUtils(this.mContext);
    }


    /**
     * The userId parameter goes through isEmptyDefault with an empty default when the stored id is
     * empty; cIds is sent exactly as passed in.
     */
    public void getVinScanInfo(String cIds){
        String url = URLConstants.MASTER2_QUERY_VIN_INFO;
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("userId",
                StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(),""));
        mParams.addBodyParameter("cIds",cIds);
        mHttp.doPost(url, mParams, new ResultCallBack());
    }

    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // An empty reply body is dropped without any toast, although the dialog has already
            // been dismissed above.
            if (!StringUtils.isEmpty(result)) {
                Master2VinInfoRsp mData = JSONObject.parseObject(result,Master2VinInfoRsp.class);
                // Status 1 is treated as success; any other status shows msg after isEmptyInit has
                // been applied to it.
                if (mData.getStatus() == 1) {
                     Master2VinInfoRsp.DataBean mDatas = mData.getData();
                     if(mDatas!=null){
                         List<Master2VinInfoRsp.DataBean.CategoryBean> mCategories
                                 = mDatas.getCategory();
                         if(mCategories == null){
                             mCategories = new ArrayList<>();
                         }

                     }else{
                         ToastUtils.shortToast(mContext,
                                 StringUtils.isEmptyInit(mData.getMsg()));
                     }

                } else {
                    ToastUtils.shortToast(mContext,
                            StringUtils.isEmptyInit(mData.getMsg()));

                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure only closes the dialog and shows no message.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

        }
    }
}
