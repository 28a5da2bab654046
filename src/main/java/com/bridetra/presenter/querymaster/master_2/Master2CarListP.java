/*
 * Runs VIN or model queries and hands the activity either a list of candidate models to choose
 * from or the full raw result. vinOrCarQuery builds the GET URL from type, times and the matching
 * id. The callback parses the raw JSON and branches on data.type: type 1 means several candidate
 * models, and any other type forwards the result. Forwarded results from calls where times is not
 * 2 also increment a stored query counter and broadcast events. A loading dialog, kept in a field,
 * is shown at start and dismissed on success or failure.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2CarListActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Master2CarListP {
    private Master2CarListActivityI mActivityI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;

    public Master2CarListP(Master2CarListActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void vinOrCarQuery(String type, String vin, String cIds, int times) {
        String url = URLConstants.MASTER2_VIN_QUERY + "?type=" + type;
        // When times is 2, cIds is sent regardless of type; otherwise vin is sent only for type
        // "vin". Example: type "vin" with times 2 gives ?type=vin&cIds=... A type that is neither
        // "car" nor "vin", with times not 2, sends no id at all.
        if ("car".equals(type) || times == 2) {
            url = url + "&cIds=" + cIds;
        } else if ("vin".equals(type)) {
            url = url + "&vin=" + vin;
        }
        url = url + "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());
        // The callback keeps vin, type and times so the response handling can use them.
        mHttp.doGet(url, new ResultCallBack(vin, type, times));
    }

    class ResultCallBack extends MyHttpCallback {
        private String mVin;
        private String mType;
        private int mTimes;

        public ResultCallBack(String vin, String type, int times) {
            mVin = vin;
            mType = type;
            mTimes = times;
        }

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在查询...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null) {
                    int status = jsonObject.getIntValue("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // A data.type of 1 carries a carList JSON array, which is parsed into
                            // CarListBeans; an empty string shows a toast and stops.
                            int type = data.getIntValue("type");
                            if (type == 1) {
                                String carList = data.getString("carList");
                                if (StringUtils.isEmpty(carList)) {
                                    ToastUtils.shortToast(mContext, "未找到对应车型信息");
                                    return;
                                }
                                List<VinCarModelListRsp.DataBean.CarListBean> carModellists = JSONArray.parseArray(carList, VinCarModelListRsp.DataBean.CarListBean.class);
                                // An empty parsed list shows nothing and does not update the
                                // counter.
                                if (!ListUtils.isListEmpty(carModellists))
                                    mActivityI.showVinMoreCarModelList(carModellists, mType);
                            } else {
                                // The unparsed response string is forwarded together with the VIN.
                                mActivityI.onVinQueryResult(result, mVin);
                                // Calls made with times equal to 2 are not counted.
                                if (mTimes != 2) {
                                    updateQueryCount();
                                }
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

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }

    /**
     * Reads the stored total, adds one and saves it, then broadcasts the new total and a
     * Master2VinHistory(false) event. For example, a stored total of 4 becomes 5, and the count
     * event carries 5.
     */
    private void updateQueryCount() {
        int queryTotal = SharedPreferencesUtils.getQueryTotal();
        queryTotal = queryTotal + 1;
        SharedPreferencesUtils.saveQueryTotal(queryTotal);
        EventBus.getDefault().post(new AllEvent.Master2QueryCountEvent(queryTotal));
        EventBus.getDefault().post(new AllEvent.Master2VinHistory(false));
    }
}
