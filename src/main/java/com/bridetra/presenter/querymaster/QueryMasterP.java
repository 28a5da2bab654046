/*
 * Issues three GET requests for the query-master screen: the category and ad lists, the car model
 * matching a VIN, and the gearbox list for a chosen car. Each request gets its own inner callback
 * that shows a loading dialog on start and parses the body with fastjson into a response bean. On
 * status 1 the callback hands the data to the activity interface; otherwise it toasts the server
 * message. All three callbacks share one dialog field, so whichever starts first creates it and
 * later requests reuse it with that first message text.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.GearBoxRsp;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.QueryMasterRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.bean.querymaster.VinQueryRsp;
import com.bridetra.interfaces.querymaster.QueryMasterActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class QueryMasterP {
    /**
     * Receives every parsed result; the callbacks call it on success only, never from onFailure.
     */
    private QueryMasterActivityI mActivityI;
    private Context              mContext;
    /**
     * Created lazily by the first callback to start and then kept, so its text is fixed at
     * creation and a later request of another kind still shows the first request's text.
     */
    private CustomDialog         mLoadingDailog;
    protected MyHttpUtils mHttp;

    public QueryMasterP(QueryMasterActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    /**
     * 获取查询大师分类、广告位
     */
    public void getQueryMasterCate() {
        String url = URLConstants.QUERY_MASTER_CATE;
        mHttp.doGet(url, new ResultCallBack());
    }

    public void getCarModelFromVin(String vin, String vehicleInfoId) {
        // The VIN goes straight after the path constant and the category id goes in cateCode; the
        // reply is handled by VinResultCallBack.
        String url = URLConstants.QUERY_MASTER_VIN_CAR_MODEL + vin + "?cateCode=" + StringUtils.isEmptyInit
                (vehicleInfoId);
        mHttp.doGet(url, new VinResultCallBack());
    }

    /**
     * 获取变速箱列表
     * @param vehicleInfoId 类目ID
     * @param vin 原样拼接，不做编码
     */
    public void getGearbox(VinQueryCarBean vinQueryCarBean, boolean isVinSearch, String vehicleInfoId, String vin, int codeType) {
        String url = URLConstants.GET_CAR_MODEL_URL_STEP;
        // The query starts with step=4; brand, model and emission are appended as the bean returns
        // them, with no emptiness check.
        url += "step=4&brand_id=" + vinQueryCarBean.getBrandId() + "&car_model=" + vinQueryCarBean.getCarModel() + "&emssion=" + vinQueryCarBean
                .getEmssion();
        // car_year is added only when the year is non-empty, so an empty year yields a URL with no
        // car_year key, while car_name, carIds, userId, vin and cateCode are always present.
        if (!StringUtils.isEmpty(vinQueryCarBean.getCarYear())) {
            url += "&car_year=" + StringUtils.isEmptyInit(vinQueryCarBean.getCarYear());
        }
        url += "&car_name=" + StringUtils.isEmptyInit(vinQueryCarBean.getCarName());
        url += "&carIds=" + vinQueryCarBean.getCarIds();
        // The user id comes from the UserInfo singleton without any login check.
        url += "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        url += "&vin=" + StringUtils.isEmptyInit(vin);
        url += "&cateCode=" + StringUtils.isEmptyInit(vehicleInfoId);
        Log.i("step", url);
        // codeType is not sent; the callback keeps it and returns it with the gearbox list in
        // refreshGearBoxAction.
        mHttp.doGet(url, new GearBoxResultCallBack(codeType));
    }

    /*****************
     * 网络请求返回结果
     ******************/

    /**
     * 获得查询大师分类、广告位 回调
     */
    class ResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            }
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Dismissed before parsing, so the dialog closes even when the body is empty or the
            // status is not 1.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            if (!StringUtils.isEmpty(result)) {
                QueryMasterRsp rsp = JSON.parseObject(result, QueryMasterRsp.class);
                if (rsp != null) {
                    // Status 1 means success; any other status only toasts msg and leaves the
                    // lists untouched.
                    if (rsp.getStatus() == 1) {
                        QueryMasterRsp.DataBean data = rsp.getData();
                        if (data != null) {
                            // Ads are passed on as they are, while a null category list is swapped
                            // for an empty one before refreshCateList.
                            mActivityI.refreshAdsList(data.getAds());
                            List<QueryMasterCateBean> category = data.getCategory();
                            if (category == null) {
                                category = new ArrayList<>();
                            }
                            mActivityI.refreshCateList(category);
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * VIN查询回调
     */
    class VinResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            }
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Unlike the other two callbacks, this one parses and notifies the activity first and
            // closes the dialog afterwards.
            if (!StringUtils.isEmpty(result)) {
                VinQueryRsp rsp = JSON.parseObject(result, VinQueryRsp.class);
                if (rsp != null) {
                    if (rsp.getStatus() == 1) {
                        // The data is passed even when it is null, so onGetVinCarModel receives
                        // null in that case.
                        mActivityI.onGetVinCarModel(rsp.getData());
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }

            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 变速箱查询回调
     */
    class GearBoxResultCallBack extends MyHttpCallback {
        /**
         * Tag given to getGearbox, stored per callback instance so each gearbox query returns its
         * own value.
         */
        private int codeType;

        public GearBoxResultCallBack(int codeType) {
            this.codeType = codeType;
        }

        @Override
        public void onStart() {
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            }
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            if (!StringUtils.isEmpty(result)) {
                GearBoxRsp rsp = JSON.parseObject(result, GearBoxRsp.class);
                if (rsp != null) {
                    if (rsp.getStatus() == 1) {
                        List<GearBoxBean> data = rsp.getData();
                        // A null list becomes an empty one, so refreshGearBoxAction always
                        // receives a list on status 1.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        mActivityI.refreshGearBoxAction(data, codeType);
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Failure closes the dialog only; refreshGearBoxAction is not called.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
