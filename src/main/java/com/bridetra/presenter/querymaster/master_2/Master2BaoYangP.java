/*
 * Fetches maintenance schedule data for a VIN and reshapes it into tables for the activity.
 * getVinInfo issues a GET request. The callback checks that the status is 1, then passes the
 * mileage and month sections separately to showMileageList and showMonthList, and either section
 * may be absent. Both methods apply the same reshaping: the first entry of each inner list
 * supplies a left-hand title, and the remaining entries are transposed into rows. A loading
 * dialog, kept in a field, is shown at start and dismissed on success or failure.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.querymaster.master_2.Master2BaoYangBean;
import com.bridetra.bean.querymaster.master_2.Master2BaoYangRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2BaoYangActivityI;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class Master2BaoYangP {
    private Master2BaoYangActivityI mActivityI;
    private Context mContext;
    protected MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;

    public Master2BaoYangP(Master2BaoYangActivityI activityI, Context context) {
        this.mActivityI = activityI;
        this.mContext = context;
        mHttp = new MyHttpUtils(mContext);
    }

    public void getVinInfo(String vin) {
        // The VIN, passed through isEmptyInit, is appended directly to the base URL.
        String url = URLConstants.MASTER2_QUERY_VIN_BAO_YANG + StringUtils.isEmptyInit(vin);
        mHttp.doGet(url, new ResultCallBack());
    }

    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            if (!StringUtils.isEmpty(json)) {
                Master2BaoYangRsp rsp = JSONObject.parseObject(json, Master2BaoYangRsp.class);
                // A status other than 1, or a response without data, only produces a toast with
                // the server message.
                if (rsp.getStatus() == 1) {
                    Master2BaoYangRsp.DataBean data = rsp.getData();
                    if (data != null) {
                        Master2BaoYangRsp.DataBean.MileageBean mileage = data.getMileage();
                        if (mileage != null) {
                            // Mileage and month are handled independently, so one can be shown
                            // while the other is missing.
                            showMileageList(mileage);
                        }
                        Master2BaoYangRsp.DataBean.MonthBean month = data.getMonth();
                        if (month != null) {
                            showMonthList(month);
                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }

                } else {
                    ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                }
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }

    /**
     * Takes result as a list of inner lists, each keyed by its first entry. Example:
     * [[A0,A1,A2],[B0,B1,B2]] gives titles [A0.itemName, B0.itemName] and, after transposing and
     * dropping row 0, the rows [[A1,B1],[A2,B2]].
     */
    private void showMileageList(Master2BaoYangRsp.DataBean.MileageBean mileageBean){
        if (mileageBean != null) {
            List<String> mileageTitleList = new ArrayList<>();
            List<List<Master2BaoYangBean>> valueList = new ArrayList<>();
            List<List<Master2BaoYangBean>> mileage = mileageBean.getResult();
            if (!ListUtils.isListEmpty(mileage)) {
                for (List<Master2BaoYangBean> mileageItemList : mileage) {
                    if (!ListUtils.isListEmpty(mileageItemList)) {
                        // Empty inner lists add no title, so the title count can be smaller than
                        // the size of result.
                        mileageTitleList.add(mileageItemList.get(0).getItemName());
                    }
                }
                mActivityI.refreshMillageLeftList(mileageTitleList);
            }

            if (!ListUtils.isListEmpty(mileage)) {
                if (mileage.size() > 0) {
                    // The number of transposed rows equals the length of the first inner list.
                    // Every other inner list is expected to be at least that long, because get(j)
                    // below indexes each of them.
                    List<Master2BaoYangBean> mileageItemList = mileage.get(0);
                    if (!ListUtils.isListEmpty(mileageItemList)) {
                        for (int j = 0; j < mileageItemList.size(); j++) {
                            valueList.add(new ArrayList<Master2BaoYangBean>());
                        }
                    }
                }
                // Transposes the data: row j collects element j from each inner list, in order.
                for (int j = 0; j < valueList.size(); j++) {
                    List<Master2BaoYangBean> rowss = valueList.get(j);
                    for (int k = 0; k < mileage.size(); k++) {
                        List<Master2BaoYangBean> mileageValueItemList = mileage.get(k);
                        rowss.add(mileageValueItemList.get(j));
                    }
                }
                // Row 0 holds the first entries, which were already used as titles, so it is
                // removed before the refresh.
                valueList.remove(0);
                mActivityI.refreshMillageList(valueList);
            }
        }
    }

    /**
     * Same title extraction and transposition as showMileageList, applied to the month section. It
     * relies on the caller's null check of monthBean.
     */
    private void showMonthList(Master2BaoYangRsp.DataBean.MonthBean monthBean){
        List<String> monthTitleList = new ArrayList<>();
        List<List<Master2BaoYangBean>> monthValueList = new ArrayList<>();
        List<List<Master2BaoYangBean>> month = monthBean.getResult();

        if (!ListUtils.isListEmpty(month)) {
            for (List<Master2BaoYangBean> mileageItemList : month) {
                if (!ListUtils.isListEmpty(mileageItemList)) {
                    monthTitleList.add(mileageItemList.get(0).getItemName());
                }
            }
            mActivityI.refreshMonthLeftList(monthTitleList);
        }

        if (!ListUtils.isListEmpty(month)) {
            if (month.size() > 0) {
                List<Master2BaoYangBean> mileageItemList = month.get(0);
                if (!ListUtils.isListEmpty(mileageItemList)) {
                    for (int j = 0; j < mileageItemList.size(); j++) {
                        monthValueList.add(new ArrayList<Master2BaoYangBean>());
                    }
                }
            }
            for (int j = 0; j < monthValueList.size(); j++) {
                List<Master2BaoYangBean> rowss = monthValueList.get(j);
                for (int k = 0; k < month.size(); k++) {
                    List<Master2BaoYangBean> mileageValueItemList = month.get(k);
                    rowss.add(mileageValueItemList.get(j));
                }
            }
            // Removes the title row, as in the mileage table.
            monthValueList.remove(0);
            mActivityI.refreshMonthList(monthValueList);
        }
    }
}
