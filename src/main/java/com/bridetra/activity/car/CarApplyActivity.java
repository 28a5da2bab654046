/*
 * Loads and lists the car models that a goods item applies to. onCreate reads "goodsId" from the
 * intent, builds the list view over the shared mDatas list, then sends a GET to CAR_APPLY with
 * that id. CarApplyCallBack shows a loading dialog when the request starts and dismisses it on
 * success or failure, then routes the response by its "status" field. Status 1 feeds the "data"
 * array to parseDataArray, which switches between the list and the ll_common_car panel. Codes
 * 42170 to 42173 trigger a re-login, and any other status toasts the server message.
 */
package com.bridetra.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.ApplyCarListViewAdapter;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class CarApplyActivity extends BaseActivity {

    private ListView lv_apply_car;
    private Titlebar mTitlebar;
    private List<String> mDatas;
    private ApplyCarListViewAdapter mAdapter;
    private LinearLayout ll_common_car;
    private CustomDialog mLoadingDailog = null;
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_car);

        mHttp = new MyHttpUtils(this);

        mGoodsId = getIntent().getStringExtra("goodsId");
        // initView must run before getCarApply because the response handling writes into mDatas
        // and mAdapter, which initView creates.
        initView();
        getCarApply();
    }


    /**
     * 获取适用车型
     */
    private void getCarApply() {
        // When goodsId is missing or empty no request is sent, so no dialog appears and the views
        // keep their layout defaults.
        if (!StringUtils.isEmpty(mGoodsId)) {
            mHttp.doGet(URLConstants.CAR_APPLY + "?goodsId=" + mGoodsId, new CarApplyCallBack());
        }
    }

    private void parseDataArray(String data) {
        // Clearing first keeps repeated loads from appending duplicate entries.
        mDatas.clear();
        if (!StringUtils.isEmpty(data)) {
            JSONArray dataArr = JSONObject.parseArray(data);

            if (!StringUtils.isEmpty(dataArr)) {
                for (int i = 0; i < dataArr.size(); i++) {
                    String dataObj = dataArr.getString(i);
                    // If getString returns null for an element, this concatenation stores the text
                    // "null" rather than a null entry.
                    String dataVal = "" + dataObj;
                    mDatas.add(dataVal);
                }

                //有适用车型
                ll_common_car.setVisibility(View.GONE);
                lv_apply_car.setVisibility(View.VISIBLE);

                // The adapter was built over this same mDatas instance, so notifying after the
                // adds is enough to refresh the rows.
                mAdapter.notifyDataSetChanged();
            } else {
                //没有适用车型
                ll_common_car.setVisibility(View.VISIBLE);
                lv_apply_car.setVisibility(View.GONE);
            }

        }

    }

    private void initView() {
        lv_apply_car = (ListView) findViewById(R.id.lv_apply_car);
        ll_common_car = (LinearLayout) findViewById(R.id.ll_common_car);

        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("适用车型");

        mDatas = new ArrayList<>();
        mAdapter = new ApplyCarListViewAdapter(this, mDatas);
        lv_apply_car.setAdapter(mAdapter);
    }

    class CarApplyCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // A new dialog is created for every request; the success and failure handlers both
            // dismiss it.
            mLoadingDailog = CustomDialog.createDialog(CarApplyActivity.this, true, "正在加载..");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject jsonObject = JSON.parseObject(json);
            int status = jsonObject.getIntValue("status");
            String msg = jsonObject.getString("msg");
            String data = null;

            if (StringUtils.isEmpty(jsonObject)) {
                return;
            }

            switch (status) {
                case 1:
                    //返回成功
                    data = jsonObject.getString("data");
                    // Non-empty data goes to parseDataArray; an empty or missing "data" field
                    // shows the no-models panel directly.
                    if (!StringUtils.isEmpty(data)) {
                        parseDataArray(data);
                    } else {
                        ll_common_car.setVisibility(View.VISIBLE);
                        lv_apply_car.setVisibility(View.GONE);
                    }
                    break;

                // 登录失效，需要重新登录
                case 42170:
                case 42171:
                case 42172:
                case 42173:
                    LoginUtils.loginAgain(CarApplyActivity.this, true);
                    break;

                // Any other status, e.g. 0, shows the server's "msg" as a toast and leaves the
                // views unchanged.
                default:
                    Utils.toast(CarApplyActivity.this, msg);
                    break;
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // On a failed request only the dialog is dismissed; no message is shown and the list
            // keeps its previous state.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

        }

    }

}
