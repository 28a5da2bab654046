/*
 * Sends the GET requests behind the second query home screen (VIN or car-model lookups, dealer
 * checks and a version check) and passes the parsed answers to the fragment interface. Each
 * request has its own inner callback. That callback shows a loading dialog in onStart and
 * dismisses it in onSuccess or onFailure, using the shared mLoadingDailog field. A successful
 * lookup takes one of two paths: several matching models come back as a bean list for the user to
 * choose from, and any other answer goes on as raw JSON together with the VIN. Failures close the
 * dialog and report nothing to the view.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.CheckAgentsRsp;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2HomeFragmentI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.List;

public class Master2HomeP {
    private Context mContext;
    private Master2HomeFragmentI mFragmentI;
    /**
     * Shared by every callback in this presenter: each onStart puts a new dialog here, and
     * onSuccess or onFailure dismisses whichever dialog it holds at that moment.
     */
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    public Master2HomeP(Master2HomeFragmentI fragmentI, Context context) {
        mFragmentI = fragmentI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    /**
     * 版本更新
     */
    public void getAppVersion(MyHttpCallback callback) {
        // The caller supplies the callback, so this presenter shows no loading dialog for the
        // version check.
        String url = URLConstants.VERSION_UPDATE;
        mHttp.doGet(url, callback);
    }

    /**
     * 查询
     *
     * @param type
     * @param vin
     * @param carIds 车型ids
     */
    public void vinOrCarQuery(String type, String vin, String carIds) {
        // type decides which id is appended. For example, type "car" with carIds "12,34" gives
        // ?type=car&cIds=12,34, while a type other than "car" or "vin" sends only type and userId.
        String url = URLConstants.MASTER2_VIN_QUERY + "?type=" + type;
        if ("car".equals(type)) {
            url = url + "&cIds=" + carIds;
        } else if ("vin".equals(type)) {
            url = url + "&vin=" + vin;
        }

        // userId is always appended last, read from the UserInfo singleton and passed through
        // StringUtils.isEmptyInit.
        url = url + "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId());

        // The VIN goes to the callback so a single-match result can be returned with it; for a car
        // query it is whatever the caller passed.
        mHttp.doGet(url, new ResultCallBack(vin));
    }

    /**
     * 是否有经销商
     *
     * @param type
     * @param province
     * @param district
     */
    public void checkAgents(String type, String province, String district) {
        // type is concatenated straight onto CHECK_AGENTS_URL with no key of its own, unlike the
        // named parameters after it; queryScene is fixed at masterQuery.
        String url = URLConstants.CHECK_AGENTS_URL + type + "&province=" + province +
                "&district=" + district
                + "&userId=" + StringUtils.isEmptyInit(UserInfo.getInstance().getUserId())
                + "&queryScene=masterQuery";
        mHttp.doGet(url, new AgentsCallBack());
    }

    /**
     * 经销商查询结果
     */
    class AgentsCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            // Starts false, so a blank body, a status other than 1, missing data or any hasAgent
            // value other than 1 all report that there is no dealer.
            boolean hasAgent = false;
            if (!StringUtils.isEmpty(result)) {
                CheckAgentsRsp rsp = JSON.parseObject(result, CheckAgentsRsp.class);
                if (rsp != null && rsp.getStatus() == 1 && rsp.getData() != null &&
                        rsp.getData().getHasAgent() == 1) {
                    hasAgent = true;
                }
            }

            // Called for every successful HTTP reply, including empty ones; onFailure never calls
            // it, so the view gets no result when the request fails.
            mFragmentI.onCheckAgentsResult(hasAgent);
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class ResultCallBack extends MyHttpCallback {
        /**
         * The VIN from the request, handed back with single-match results.
         */
        private String mVin;

        public ResultCallBack(String vin) {
            mVin = vin;
        }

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

            // An empty body skips everything below, including the query-count refresh at the end;
            // any non-empty body refreshes the count whatever its status or type.
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null) {
                    // getIntValue yields 0 when status is absent, so a reply without a status
                    // falls through to the msg toast.
                    int status = jsonObject.getIntValue("status");
                    String msg = jsonObject.getString("msg");

                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            //1-多个车型数据
                            int type = data.getIntValue("type");
                            // Any other type, including a missing one read as 0, counts as a
                            // direct result and goes to onVinQueryResult.
                            if (type == 1) {//匹配多个车型
                                String carList = data.getString("carList");
                                if (StringUtils.isEmpty(carList)) {
                                    ToastUtils.shortToast(mContext, "未找到对应车型信息");
                                } else {
                                    List<VinCarModelListRsp.DataBean.CarListBean> list = JSONArray
                                            .parseArray(carList, VinCarModelListRsp.DataBean
                                                    .CarListBean.class);
                                    // An empty parsed list shows nothing, not even a toast.
                                    if (!ListUtils.isListEmpty(list)) {
                                        mFragmentI.showVinMoreCarModelList(list);
                                    }
                                }
                            } else {
                                // Passes the whole unparsed response rather than just data, so the
                                // fragment parses it itself.
                                mFragmentI.onVinQueryResult(result, mVin);
                            }
                        } else {
                            ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(msg));
                    }
                }

                //刷新查询次数
                mFragmentI.onUpdateQueryTotal();
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            // A failed request only closes the dialog; neither the query count nor the view is
            // updated.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

}
