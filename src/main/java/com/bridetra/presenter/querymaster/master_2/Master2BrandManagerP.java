/*
 * Network calls for brand management: loading the brand list, adding a brand for the user, and
 * submitting a request for an unlisted brand. getBrandManager leaves all result handling to the
 * caller's callback. addBrand and hopeBrand send POST form bodies and use inner callbacks that
 * share the loading-dialog field. These callbacks parse a CommonRsp and report status 1 to the
 * activity; any other status produces a toast with the server message. A successful add also posts
 * a Master2VinQuery event on the default EventBus.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.CommonRsp;
import com.bridetra.bean.UserInfo;
import com.bridetra.interfaces.querymaster.master_2.Master2BrandManagerActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class Master2BrandManagerP {
    private Master2BrandManagerActivityI mActivityI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;

    public Master2BrandManagerP(Master2BrandManagerActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getBrandManager(MyHttpCallback myHttpCallback) {
        String url = URLConstants.QUERY_BRAND_LIST;
        // The user id "0" is used when no one is logged in; the id is appended directly after the
        // base URL.
        String uId = "0";
        if (UserInfo.getInstance().isLogin()) {
            uId = UserInfo.getInstance().getUserId();
        }
        url = url + uId;
        // The caller-supplied callback does all the response handling; no loading dialog is shown
        // for this request.
        mHttp.doGet(url, myHttpCallback);
    }

    /**
     * Only brandId is sent to the server; brandBean is kept by the callback and returned to the
     * activity on success.
     */
    public void addBrand(final BrandBean brandBean, String brandId) {
        String url = URLConstants.MASTER2_ADD_BRAND;
        RequestParams requestParams = new RequestParams();
        // The user id passes through isEmptyDefault with an empty-string default before being
        // posted.
        requestParams.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(), ""));
        requestParams.addBodyParameter("brandId", brandId);
        mHttp.doPost(url, requestParams, new ResultCallBack(brandBean));
    }

    public void hopeBrand(String brandTitle, String linkName, String linkPhone) {
        String url = URLConstants.MASTER2_HOPE_BRAND;
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(), ""));
        requestParams.addBodyParameter("title", brandTitle);
        requestParams.addBodyParameter("contact", linkName);
        // Posts the brand title, contact name and phone number together with the user id.
        requestParams.addBodyParameter("cellphone", linkPhone);
        mHttp.doPost(url, requestParams, new HopeBrandCallBack());
    }

    class HopeBrandCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在添加...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            CommonRsp rsp = JSONObject.parseObject(json, CommonRsp.class);
            // Only status 1 counts as success and triggers onHopeBrandSuccess; otherwise the
            // server message is shown.
            if (rsp.getStatus() == 1) {
                ToastUtils.shortToast(mContext, "提交成功！");
                mActivityI.onHopeBrandSuccess();
            } else {
                ToastUtils.shortToast(mContext, rsp.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }

    class ResultCallBack extends MyHttpCallback {
        private BrandBean mBrandBean;

        public ResultCallBack(BrandBean brandBean) {
            mBrandBean = brandBean;
        }

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在添加...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            CommonRsp rsp = JSONObject.parseObject(json, CommonRsp.class);
            if (rsp.getStatus() == 1) {
                // The event is posted before the activity callback and the toast.
                EventBus.getDefault().post(new AllEvent.Master2VinQuery());
                // A null brandBean still posts the event and shows the toast, but skips the
                // activity callback.
                if (mBrandBean != null)
                    mActivityI.onAddBrandSuccess(mBrandBean);
                ToastUtils.shortToast(mContext, "添加成功");
            } else {
                ToastUtils.shortToast(mContext, rsp.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }
}
