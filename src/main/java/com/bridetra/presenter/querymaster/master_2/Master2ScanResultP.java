/*
 * Presenter for the scan-result screen that sends HTTP queries for a vehicle: a VIN or vehicle-id
 * lookup, full vehicle details, technical info, an alternate model list by VIN, and a gearbox
 * list. It passes parsed results to the Master2ScanResultActivityI view, or shows a toast instead.
 * Each public method builds a URL or POST body and hands it to MyHttpUtils with its own
 * MyHttpCallback inner class. Every callback shows a loading dialog in onStart and dismisses it in
 * onSuccess and onFailure, all through the shared mLoadingDailog field. Responses are parsed with
 * fastjson, either into typed response beans or as a raw JSONObject.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.GearBoxRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.bean.querymaster.master_2.JingYouCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.TechnicalInfoRsp;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterCarDetailsRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2ScanResultActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class Master2ScanResultP {

    /**
     * Created once in the constructor with the given context and used for every request this
     * presenter sends.
     */
    protected MyHttpUtils mHttp;
    private Context mContext;
    private Master2ScanResultActivityI mActivityI;
    /**
     * Shared by all callbacks. Each onStart stores a new dialog here, except
     * GearBoxResultCallBack, which reuses one that already exists. Dismissal acts on whichever
     * dialog is stored at that moment.
     */
    private CustomDialog mLoadingDailog;

    public Master2ScanResultP(Master2ScanResultActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(context);
    }

    /**
     * vin/car query action
     * @param type "vin" or "car"
     * @param vin vin code
     * @param cIds vehicle ids
     * @param vinType 2 always queries by cIds
     */
    public void vinOrCarQuery(String type, String vin, String cIds, int vinType) {
        // Parameter values are appended to the URL exactly as given.
        String url = URLConstants.MASTER2_VIN_QUERY + "?type=" + type;
        // vinType 2 forces the cIds branch even when type is "vin". For example, type "vin" with
        // vinType 2 sends cIds and no vin, while type "vin" with vinType 1 sends vin. Any other
        // type with vinType other than 2 sends neither.
        if ("car".equals(type) || vinType == 2) {
            url += ("&cIds=" + cIds);
        } else if ("vin".equals(type)) {
            url += ("&vin=" + vin);
        }

        // userId comes from the UserInfo singleton and is appended to every query.
        url += "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        mHttp.doGet(url, new VinResultCallBack());
    }

    public void getAllCarInfo(String vehicleId) {
        // The first parameter here begins with "&", so this URL depends on the constant already
        // carrying the start of a query string.
        String url = URLConstants.MASTER2_VIN_CAR_INFO + "&amVehicleId=" + vehicleId;
        url += "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        mHttp.doGet(url, new AllCarInfoCallBack());
    }

    /**
     * Sent as a POST body rather than a query string. vin is always included, and cIds is added
     * only when type is "car".
     */
    public void getTechnicalInfo(String type, String vin, String cIds) {
        String url = URLConstants.QUERY_TECHNICAL_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        if ("car".equals(type)) {
            params.addBodyParameter("cIds", cIds);
        }

        params.addBodyParameter("vin", vin);
        mHttp.doPost(url, params, new ResultCallBack());
    }

    public void getJingyouCarInfo(String vinCode) {
        // vinCode is concatenated directly after the constant, so the constant must end with the
        // parameter name that takes the VIN.
        String url = URLConstants.QUERY_JINGYOU_CAR_INFO + vinCode + "&appId=5";
        mHttp.doGet(url, new JingyouCarInfoCallBack());
    }

    /**
     * Converts the model list from this response into VinCarModelListRsp CarListBean entries, so
     * the view can show them with the same bean type it uses for VIN query results.
     */
    class JingyouCarInfoCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u67e5\u8be2...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            // An empty body or an unparsable response only dismisses the dialog; nothing is shown
            // to the user.
            if (!StringUtils.isEmpty(result)) {
                JingYouCarModelListRsp rsp = JSONObject.parseObject(result, JingYouCarModelListRsp.class);
                if (rsp == null) {
                    return;
                }

                JingYouCarModelListRsp.DataBean data = rsp.getData();
                if (data != null) {
                    List<JingYouCarModelListRsp.DataBean.CarDataBean> carDataBeanList = data.getCarData();
                    if (!ListUtils.isListEmpty(carDataBeanList)) {
                        // Each CarDataBean becomes one CarListBean, copying the vehicle name, VIN
                        // and amVehicleId.
                        List<VinCarModelListRsp.DataBean.CarListBean> carListBeanList = new ArrayList<>();
                        for (JingYouCarModelListRsp.DataBean.CarDataBean carDataBean : carDataBeanList) {
                            VinCarModelListRsp.DataBean.CarListBean carListBean = new VinCarModelListRsp.DataBean.CarListBean();
                            carListBean.setCar(carDataBean.getAmVehicleName());
                            // This response has no cIds, so the field is set to an empty string
                            // instead of being left null.
                            carListBean.setcIds("");
                            carListBean.setVin(carDataBean.getVin());
                            carListBean.setAmVehicleId(carDataBean.getAmVehicleId());
                            carListBeanList.add(carListBean);
                        }

                        mActivityI.showJingyouCarList(carListBeanList);
                    } else {
                        // Shown when data is present but its car list is empty. A missing data
                        // object shows nothing at all.
                        ToastUtils.shortToast(mContext, "\u8f66\u578b\u4fe1\u606f\u4e3a\u7a7a");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Parses the vehicle details response and passes its details list to showCarDetailList.
     */
    class AllCarInfoCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u67e5\u8be2...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            if (!StringUtils.isEmpty(result)) {
                MasterCarDetailsRsp rsp = JSONObject.parseObject(result, MasterCarDetailsRsp.class);
                if (rsp == null) {
                    return;
                }

                MasterCarDetailsRsp.DataBean data = rsp.getData();
                if (data != null) {
                    List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> carDetailsBeanList = data.getDetails();
                    if (!ListUtils.isListEmpty(carDetailsBeanList)) {
                        // The details list reuses the CarDetailsBean type from VinQueryInfoRsp, so
                        // the view can render it like details from a VIN query.
                        mActivityI.showCarDetailList(carDetailsBeanList);
                    } else {
                        ToastUtils.shortToast(mContext, "\u8f66\u8f86\u4fe1\u606f\u4e3a\u7a7a");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Validates the VIN/vehicle-id query response field by field, then forwards the whole raw JSON
     * string to the view, which parses it itself.
     */
    class VinResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u67e5\u8be2...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            if (!StringUtils.isEmpty(result)) {
                JSONObject object = JSONObject.parseObject(result);
                if (object != null) {
                    // Only status 1 counts as success. Any other status shows the server's msg as
                    // a toast.
                    int status = object.getIntValue("status");
                    String msg = object.getString("msg");
                    if (status == 1) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // A data type of 1 also requires a non-empty carList. For example,
                            // {"status":1,"data":{"type":1,"carList":""}} shows a not-found toast,
                            // while the same body with type 2 goes straight to onVinQueryResult.
                            int type = data.getIntValue("type");
                            if (type == 1) {
                                if (StringUtils.isEmpty(data.getString("carList"))) {
                                    ToastUtils.shortToast(mContext, "\u672a\u627e\u5230\u5bf9\u5e94\u8f66\u578b\u4fe1\u606f");
                                } else {
                                    // The full response string is passed on, not just the data
                                    // object.
                                    mActivityI.onVinQueryResult(result);
                                }
                            } else {
                                mActivityI.onVinQueryResult(result);
                            }
                        } else {
                            // status 1 with no data object is reported with the server msg, just
                            // like a failure status.
                            ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Handles the technical-info POST and passes the gearbox-oil text and maintenance image list
     * to showTechnicalInfo.
     */
    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u67e5\u8be2...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            if (!StringUtils.isEmpty(result)) {
                // Logs the raw response body under the tag "technical====".
                Log.i("technical====", result);
                TechnicalInfoRsp rsp = JSONObject.parseObject(result, TechnicalInfoRsp.class);
                if (rsp.getStatus() == 1) {
                    TechnicalInfoRsp.DataBean data = rsp.getData();
                    if (data != null) {
                        String gearboxOil = data.getGearboxOil();
                        List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> maintenanceImageList = data.getMaintenanceImage();
                        // A missing image list is replaced with an empty one, so the view always
                        // receives a non-null list.
                        if (maintenanceImageList == null) {
                            maintenanceImageList = new ArrayList<>();
                        }

                        mActivityI.showTechnicalInfo(StringUtils.isEmptyInit(gearboxOil), maintenanceImageList);
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                } else {
                    ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * get gearbox list
     */
    public void getGearbox(VinQueryCarBean bean, boolean isScanVin, String engine, String vin, int codeType) {
        // Builds a GET for step 4 of the model lookup from the bean's brand, model, emission,
        // year, name and carIds fields, plus the user id, VIN and engine code.
        String step = URLConstants.GET_CAR_MODEL_URL_STEP;
        step += "step=4&brand_id=" + bean.getBrandId();
        step += "&car_model=" + bean.getCarModel();
        step += "&emssion=" + bean.getEmssion();
        // car_year is left out entirely when empty, rather than being sent as an empty value.
        if (!StringUtils.isEmpty(bean.getCarYear())) {
            step += "&car_year=" + StringUtils.isEmptyInit(bean.getCarYear());
        }

        step += "&car_name=" + StringUtils.isEmptyInit(bean.getCarName());
        step += "&carIds=" + bean.getCarIds();
        step += "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        step += "&vin=" + StringUtils.isEmptyInit(vin);
        step += "&cateCode=" + StringUtils.isEmptyInit(engine);
        // Logs the complete request URL under the tag "step".
        Log.i("step", step);

        // codeType travels with the callback and is returned with the list, so the view can tell
        // which request a result belongs to.
        mHttp.doGet(step, new GearBoxResultCallBack(codeType));
    }

    /**
     * Parses the gearbox list and returns it to the view together with the codeType captured when
     * the request was made.
     */
    class GearBoxResultCallBack extends MyHttpCallback {

        /**
         * The default 0 is always overwritten by the constructor.
         */
        private int mCodeType = 0;

        public GearBoxResultCallBack(int codeType) {
            mCodeType = codeType;
        }

        @Override
        public void onStart() {
            // Reuses the dialog stored by an earlier request when there is one, and creates a new
            // dialog only when the field is still null.
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(mContext, true, "\u6b63\u5728\u67e5\u8be2...");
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
                // A null parse result shows nothing. A status other than 1 shows the server msg.
                if (rsp != null) {
                    if (rsp.getStatus() == 1) {
                        List<GearBoxBean> gearBoxList = rsp.getData();
                        // A missing data list becomes an empty list, so refreshGearBoxAction is
                        // still called and can clear its display.
                        if (gearBoxList == null) {
                            gearBoxList = new ArrayList<>();
                        }

                        mActivityI.refreshGearBoxAction(gearBoxList, mCodeType);
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }
                }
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
