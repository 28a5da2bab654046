/*
 * Builds the gearbox detail GET request from two car beans and passes the parsed detail to the
 * activity for display and sharing. isVinSearch picks which bean supplies the car ids and
 * emission, while the year and gearbox model level always come from gearBoxBean and the car model
 * always from vinQueryCarBean. If the chosen car ids are empty, the method toasts and sends
 * nothing.
 */
package com.bridetra.presenter.querymaster;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.SpeedDetailRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.interfaces.querymaster.SpeedDetailActivityI;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

/**
 * des:变速箱详情
 */
public class SpeedDetailP {
    private SpeedDetailActivityI mActivityI;
    private Context              mContext;
    private CustomDialog         mLoadingDailog;
    protected MyHttpUtils mHttp;

    public SpeedDetailP(SpeedDetailActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    /**
     * 变速箱详情GET请求
     * @param vinQueryCarBean vin获取车信息
     * @param gearBoxBean 直接查询或者点击车信息获取
     * @param isVinSearch true:VIN查询，false：车型详情
     */
    public void getSpeedDetail(VinQueryCarBean vinQueryCarBean, GearBoxBean gearBoxBean, boolean isVinSearch) {
        // Past the car-ids check both beans are read whatever isVinSearch says, so both must be
        // non-null.
        String url = URLConstants.GEAR_BOX_DETAIL;
        if (!isVinSearch) {
            if (StringUtils.isEmpty(gearBoxBean.getCarIds())) {
                ToastUtils.shortToast(mContext, "未获取到车型信息");
                return;
            }
            // Car ids go directly after the path constant; every later parameter starts with &.
            url += gearBoxBean.getCarIds();
        } else {
            if (StringUtils.isEmpty(vinQueryCarBean.getCarIds())) {
                ToastUtils.shortToast(mContext, "未获取到车型信息");
                return;
            }
            url += vinQueryCarBean.getCarIds();
        }

        //年份
        if (!StringUtils.isEmpty(gearBoxBean.getCarYear())) {
            url += "&carYear=" + gearBoxBean.getCarYear();
        }

        //车型
        if (!StringUtils.isEmpty(vinQueryCarBean.getCarModel())) {
            url += "&carModel=" + vinQueryCarBean.getCarModel();
        }

        //排量
        if (!isVinSearch) {
            if (!StringUtils.isEmpty(gearBoxBean.getEmssion())) {
                url += "&emssion=" + gearBoxBean.getEmssion();
            }
        } else {
            if (!StringUtils.isEmpty(vinQueryCarBean.getEmssion())) {
                url += "&emssion=" + vinQueryCarBean.getEmssion();
            }
        }

        //变速箱型号
        if (!StringUtils.isEmpty(gearBoxBean.getGearboxModelLevel())) {
            url += "&gearboxModelLevel=" + gearBoxBean.getGearboxModelLevel();
        }
        mHttp.doGet(url, new ResultCallBack());
    }

    /*****************
     * 网络请求返回结果
     ******************/

    /**
     * 变速箱详情回调
     */
    class ResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // A new dialog is created for every request and replaces the field, so onSuccess and
            // onFailure dismiss only the latest one.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            if (!StringUtils.isEmpty(result)) {
                SpeedDetailRsp rsp = JSON.parseObject(result, SpeedDetailRsp.class);
                if (rsp != null) {
                    // On status 1 with data, the same bean feeds the detail view and then the
                    // share path.
                    if (rsp.getStatus() == 1) {
                        if (rsp.getStatus() == 1) {
                            SpeedDetailRsp.DataBean data = rsp.getData();
                            if (data != null) {
                                mActivityI.refreshSpeedDetail(data);
                                mActivityI.setSharePath(data);
                            }
                        }
                    } else {
                        // Any other status tells the activity there is no gearbox info before
                        // toasting the server message; an empty body or a failure does neither.
                        mActivityI.onGearBoxInfoEmpty();
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Failure closes the dialog without notifying the activity.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
