/*
 * Walks a region hierarchy one level at a time. The first list is fetched from
 * URLConstants.ADDRESS without a parent. Each tap records the tapped AreaBean in mClickListDatas
 * and requests its children by parentId. mArea builds the space-separated names returned to the
 * caller, and mAreaTitle joins them with "-" for the title bar. The picker finishes either when a
 * tap arrives with two levels already recorded, or when a child request returns empty data; both
 * paths return area text plus province, city and district ids. Back pops one level and refetches
 * the parent's children. isClick blocks taps while a tap's request is pending, and the one shared
 * callback clears it.
 */
package com.bridetra.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.AreaSelectListAdapter;
import com.bridetra.bean.AreaBean;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class AddressAreaSelectActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar mTitleBar;
    private FrameLayout flBack;

    //记录点击了第几次
    private int mIndex = 1;

    private ListView mListview;

    /**
     * The adapter's backing list; parseAreaList refills this same instance so the adapter sees the
     * change.
     */
    private List<AreaBean> mDatas;
    private AreaSelectListAdapter mAdapter;

    private AreaBean mCurrentBean;

    private String mParentId;

    /**
     * The path of tapped regions: index 0 is the province, index 1 the city. Its size is the
     * current depth.
     */
    private List<AreaBean> mClickListDatas;

    /**
     * A single callback instance serves every level, including the reloads triggered by back.
     */
    private GetAreaListAjaxCallBack mCallBack;

    private String mArea = "";
    private String mAreaTitle = "";
    private boolean isClick = false;
    private CustomDialog mLoadingDailog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_select);

        mHttp = new MyHttpUtils(this);
        initView();
        // Created before the first fetch because the callback reads and pops this list.
        mClickListDatas = new ArrayList<AreaBean>();
        mCallBack = new GetAreaListAjaxCallBack();
        mHttp.doGet(URLConstants.ADDRESS, mCallBack);
    }


    private void initView() {
        mDatas = new ArrayList<AreaBean>();
        mAdapter = new AreaSelectListAdapter(this, mDatas);

        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("选择所在地");
        flBack = (FrameLayout) mTitleBar.findViewById(R.id.titlebar_fl_back);
        flBack.setOnClickListener(this);

        mListview = (ListView) findViewById(R.id.listview);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps are ignored while a tap's request is pending, which prevents double pushes
                // onto the path.
                if (!isClick) {
                    isClick = true;
                    mCurrentBean = mDatas.get(position);
                    // For example, after a province and a city are tapped the size is 2, so the
                    // third tap returns the result straight away with the tapped bean as the
                    // district, and no request is made.
                    if (mClickListDatas.size() == 2) {// 证明已经是第三个列表 结果已经出来了
                        mArea = mArea + mCurrentBean.getRegionName() + " ";
                        Intent intent = new Intent();
                        intent.putExtra("area", mArea);
                        intent.putExtra("provinceId", mClickListDatas.get(0).getRegionId() + "");
                        intent.putExtra("cityId", mClickListDatas.get(1).getRegionId() + "");
                        intent.putExtra("districtId", mCurrentBean.getRegionId() + "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {// 若有下级列表
                        // The record is pushed before the request. onSuccess keeps it when
                        // children arrive, and the error paths pop it again.
                        mClickListDatas.add(mCurrentBean);
                        mParentId = mCurrentBean.getRegionId();
                        mArea = mArea + mCurrentBean.getRegionName() + " ";
                        // The first name stands alone and later ones are joined with "-", for
                        // example "A" and then "A-B".
                        if (mAreaTitle == "") {
                            mAreaTitle = mCurrentBean.getRegionName();
                        } else {
                            mAreaTitle = mAreaTitle + "-" + mCurrentBean.getRegionName();
                        }
                        // The same endpoint is used with parentId as a query parameter.
                        mHttp.doGet(URLConstants.ADDRESS + "?parentId=" + mParentId, mCallBack);
                    }
                }
            }
        });
    }

    private void parseAreaList(JSONArray result) {
        // 解析当前数据
        List<AreaBean> listData = JSON.parseArray(result.toJSONString(), AreaBean.class);
        // Clears and refills in place instead of replacing the list object the adapter holds.
        mDatas.clear();
        mDatas.addAll(listData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_fl_back:
                onBackListener();
                break;
        }
    }

    private void onBackListener() {
        int listSize;
        listSize = mClickListDatas.size();
        if (listSize > 0) {
            // Pops the current level. If a parent remains, mArea and mAreaTitle are rebuilt from
            // the rest of the path and that parent's children are refetched. For example, [P, C]
            // becomes [P] and reloads P's children. When the pop empties the path, the activity
            // finishes.
            mClickListDatas.remove(listSize - 1);
            mIndex--;
            listSize = mClickListDatas.size();
            if (listSize > 0) {
                mParentId = mClickListDatas.get(listSize - 1).getRegionId();
                // 处理标题
                mArea = "";
                mAreaTitle = "";
                for (int i = 0; i < listSize; i++) {
                    mArea = mArea + mClickListDatas.get(i).getRegionName() + " ";
                    if (i == 0) {
                        mAreaTitle = mClickListDatas.get(i).getRegionName();
                    } else {
                        mAreaTitle = mAreaTitle + "-" + mClickListDatas.get(i).getRegionName();
                    }

                }
                // A provisional title; when the reload succeeds, onSuccess replaces it with
                // mAreaTitle because mCurrentBean is already set.
                mTitleBar.setTitle(mClickListDatas.get(listSize - 1).getRegionName());
                mHttp.doGet(URLConstants.ADDRESS + "?parentId=" + mParentId, mCallBack);
            } else {
                finish();
            }
        } else if (listSize == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same step-up logic instead of simply finishing.
        onBackListener();
        return;
    }

    class GetAreaListAjaxCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(AddressAreaSelectActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject json = JSON.parseObject(result);
            if (!StringUtils.isEmpty(json)) {
                int status = json.getIntValue("status");

                if (status == 1) {
                    mIndex += 1;
                    JSONArray jarray = json.getJSONArray("data");
                    // A non-empty list shows the next level, keeps the pushed record, and returns
                    // early to skip the pop below.
                    if (!StringUtils.isEmpty(jarray)) {
                        parseAreaList(jarray);
                        if (mCurrentBean != null) {
                            mTitleBar.setTitle(mAreaTitle);
                        }
                        isClick = false;
                        // 已进入下级列表，保留当前选择记录
                        return;
                    } else {
                        // Empty children mean the tapped region ends the path. cityId is empty
                        // when only one level was recorded. For example, path [P] with no children
                        // gives provinceId P, cityId "" and districtId P.
                        Intent intent = new Intent();
                        intent.putExtra("area", mArea);
                        intent.putExtra("provinceId", mClickListDatas.get(0).getRegionId() + "");
                        intent.putExtra("cityId", mClickListDatas.size() > 1 ? mClickListDatas.get(1).getRegionId() + "" : "");
                        intent.putExtra("districtId", mCurrentBean.getRegionId() + "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(AddressAreaSelectActivity.this, true);
                }
            }
            // Reached for any response that did not show a new list; it pops the last recorded
            // level.
            if (mClickListDatas.size() > 0) {
                mClickListDatas.remove(mClickListDatas.size() - 1);
            }
            isClick = false;
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // Only a tap-started request pops its record and rebuilds the text from the remaining
            // path. For example, [P, C] becomes [P], giving mArea "P " and the title "P".
            if (isClick && mClickListDatas.size() > 0) {
                mClickListDatas.remove(mClickListDatas.size() - 1);
                mArea = "";
                mAreaTitle = "";
                for (AreaBean bean : mClickListDatas) {
                    mArea = mArea + bean.getRegionName() + " ";
                    mAreaTitle = mAreaTitle.isEmpty() ? bean.getRegionName() : mAreaTitle + "-" + bean.getRegionName();
                }
            }
            isClick = false;
        }
    }
}
