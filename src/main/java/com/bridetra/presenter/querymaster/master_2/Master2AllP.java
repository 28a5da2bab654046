/*
 * Queries combined vehicle information by VIN for the current user and passes the outcome to the
 * fragment interface. vinOrCarQuery builds a GET URL and hands it a ResultCallBack. The callback
 * shows a loading dialog on start and dismisses it on success or failure. On success it checks the
 * status and parses the data: several matching cars become a list of models to pick from, and a
 * single match is shown directly. The fragment is then told to update its query total.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterAllVinInfoRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2AllFragmentI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.vin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Master2AllP {
    private Master2AllFragmentI mFragmentI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    /**
     * Shared by the presenter and its callback: created in onStart, dismissed in onSuccess or
     * onFailure, holding the most recently created dialog.
     */
    private CustomDialog mLoadingDailog;

    public Master2AllP(Master2AllFragmentI fragmentI, Context context) {
        this.mFragmentI = fragmentI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void vinOrCarQuery(String vin) {
        String url = URLConstants.MASTER2_ALL_VIN_QUERY + vin;
        // The '&' separator means the base URL must already open a query string, which the VIN
        // value completes.
        url = url + "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        mHttp.doGet(url, new ResultCallBack(vin));
    }

    class ResultCallBack extends MyHttpCallback {
        private String mVin;

        public ResultCallBack(String vin) {
            mVin = vin;
        }

        @Override
        public void onStart() {
            // A new dialog is created for each request and stored in the field, so the completion
            // callbacks can dismiss it.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Any parsed response whose status is not 1 shows the server message and returns
                // early, so onUpdateQueryTotal is skipped. A null parse result falls through to
                // the typed parse below.
                if (jsonObject != null && jsonObject.getIntValue("status") != 1) {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.show(mContext, msg);
                    return;
                }


                // The response is parsed a second time into the typed bean; the first parse only
                // served the status check.
                MasterAllVinInfoRsp rsp = JSONObject.parseObject(result, MasterAllVinInfoRsp.class);
                if (rsp == null) return;
                MasterAllVinInfoRsp.DataBean data = rsp.getData();
                if (data != null) {
                    List<MasterAllVinInfoRsp.DataBean.CarDataBean> carData = data.getCarData();
                    if (!ListUtils.isListEmpty(carData)) {
                        // With more than one match, each CarDataBean is mapped to a CarListBean
                        // carrying name, VIN, vehicle id and an empty cIds. For example, three
                        // matches give a three-entry list for the user to choose from.
                        if (carData.size() > 1) {
                            List<VinCarModelListRsp.DataBean.CarListBean> carList = new ArrayList<>();
                            for (MasterAllVinInfoRsp.DataBean.CarDataBean carDataBean : carData) {
                                VinCarModelListRsp.DataBean.CarListBean carListBean = new VinCarModelListRsp.DataBean.CarListBean();
                                carListBean.setCar(carDataBean.getAmVehicleName());
                                carListBean.setcIds("");
                                carListBean.setVin(carDataBean.getVin());
                                carListBean.setAmVehicleId(carDataBean.getAmVehicleId());
                                carList.add(carListBean);
                            }
                            mFragmentI.showVinMoreCarModelList(carList);
                        } else {
                            // Exactly one match is shown directly, with no choice step.
                            MasterAllVinInfoRsp.DataBean.CarDataBean carDataBean = carData.get(0);
                            mFragmentI.showAllVinInfo(carDataBean);
                        }
                    }
                } else {
                    ToastUtil.show(mContext, rsp.getMsg());
                }
                // Reached whenever the status check passed and rsp is non-null, even when data is
                // null or carData is empty.
                mFragmentI.onUpdateQueryTotal();
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            // On failure the dialog is dismissed and nothing is reported to the fragment.
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }
}
