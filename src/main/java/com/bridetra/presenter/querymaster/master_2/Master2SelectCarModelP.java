/*
 * Presenter for the car-model selection screen that fetches brand data with one GET and passes the
 * "carBrand" JSON object and a hot-brand list to the view. ResultCallBack shows a loading dialog
 * while the request runs and dismisses it on success or failure. It shows the server msg as a
 * toast when status is not 1 or data is missing.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.querymaster.master_2.Master2HotBrandBean;
import com.bridetra.interfaces.querymaster.master_2.Master2SelectCarModelActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class Master2SelectCarModelP {

    protected MyHttpUtils mHttp;
    private Context mContext;
    private Master2SelectCarModelActivityI mActivityI;
    /**
     * Assigned a new dialog each time a request starts, and dismissed when that request finishes.
     */
    private CustomDialog mLoadingDailog;

    public Master2SelectCarModelP(Master2SelectCarModelActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(context);
    }

    /**
     * get hot brand car model
     */
    public void getHotBrandCarModel() {
        String url = URLConstants.GET_HOT_BRAND_MODEL;
        // No parameters are sent; the whole payload comes from the fixed URL.
        mHttp.doGet(url, new ResultCallBack());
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
                JSONObject object = JSONObject.parseObject(result);
                if (object != null) {
                    // Status 1 is the only success value. Anything else, including a missing
                    // status, falls through to the msg toast.
                    int status = object.getIntValue("status");
                    String msg = object.getString("msg");
                    if (status == 1) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            String hotBrandStr = data.getString("hotBrand");
                            List<Master2HotBrandBean> hotBrandBeanList = null;
                            // hotBrand is parsed into beans only when present and non-empty. A
                            // null result becomes an empty list, so the list is never null when
                            // cleared below.
                            if (!StringUtils.isEmpty(hotBrandStr)) {
                                hotBrandBeanList = JSONObject.parseArray(hotBrandStr, Master2HotBrandBean.class);
                            }
                            if (hotBrandBeanList == null) {
                                hotBrandBeanList = new ArrayList<>();
                            }

                            // the hot brand list is always passed on empty
                            hotBrandBeanList.clear();

                            // carBrand is handed over as a raw JSONObject. If it is absent, the
                            // view is not called and no toast appears, so the screen stays
                            // unchanged.
                            JSONObject carBrand = data.getJSONObject("carBrand");
                            if (carBrand != null) {
                                mActivityI.showCarModel(carBrand, hotBrandBeanList);
                            }
                        } else {
                            ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                    }
                }
            }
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
