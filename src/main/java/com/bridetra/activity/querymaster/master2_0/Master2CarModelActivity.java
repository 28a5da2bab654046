/*
 * Shows engine-displacement groups for one brand and car model. When a group is tapped, it fetches
 * that group's model years from the server and expands them beneath it. The group data arrives in
 * the launching intent as parallel displacement and car-name string lists, and initData zips them
 * into group beans. All groups share one child list, mChildDatas, which is rebuilt on each
 * successful load. Group taps drive expansion by hand through mCurrentItemPos, mLastItemPos and
 * mIsGroupOpen, and a new group is only expanded in GetDataCallBack once its data is back. Tapping
 * a child passes its car ID to Master2CarListP, and the two interface callbacks open the next
 * screen.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.CarModelListAdapter2;
import com.bridetra.bean.CarModelChildItemBean;
import com.bridetra.bean.CarModelChildItemBean2;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2CarListActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2CarListP;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 车型选择界面
 */
public class Master2CarModelActivity extends BaseActivity implements Master2CarListActivityI {

    private Titlebar mTitlebar;
    private ExpandableListView mListView;

    private List<String> mDatasTemp;
    private List<String> mCarNameDatasTemp;

    private CarModelListAdapter2 mAdapter;
    private List<CarModelChildItemBean> mDatas;
    private List<CarModelChildItemBean2> mChildDatas;

    private String mUrl = "";
    private CustomDialog mLoadingDailog;

    /**
     * Index of the group whose children were last requested; -1 until the first group tap.
     */
    private int mCurrentItemPos = -1;
    /**
     * Group expanded by the previous successful load, collapsed when the next load succeeds; -1
     * means none yet.
     */
    private int mLastItemPos = -1;
    private String mBrandId;
    private String mCarModel;

    private String firstItemName = "";
    private String secondItemName = "";

    //控制group的开闭
    private boolean mIsGroupOpen = false;

    private Master2CarListP mMaster2CarListP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_model2);

        mHttp = new MyHttpUtils(this);
        mMaster2CarListP = new Master2CarListP(this,this);

        mDatasTemp = new ArrayList<>();
        mCarNameDatasTemp = new ArrayList<>();
        mDatas = new ArrayList<>();
        mChildDatas = new ArrayList<>();

        //接口地址
        mUrl = URLConstants.MASTER2_GET_CAR_MODEL_URL_STEP;

        //获取品牌ID和车型
        mBrandId = getIntent().getStringExtra("brandId");
        mCarModel = getIntent().getStringExtra("carModel");

        firstItemName = getIntent().getStringExtra("firstItemName");
        secondItemName = getIntent().getStringExtra("secondItemName");

        //排气量数组
        mDatasTemp = getIntent().getStringArrayListExtra("jsonArray");

        //CarName数组
        mCarNameDatasTemp = getIntent().getStringArrayListExtra("carNameJsonArray");

        // initData must fill mDatas before the adapter is built, and initView needs the adapter to
        // exist when it attaches it to the list view.
        initData();
        mAdapter = new CarModelListAdapter2(mContext, mDatas, mChildDatas);
        initView();
    }

    private void initData() {
        mDatas.clear();
        // A car name is optional per group: with displacements [a, b, c] and car names [x, y],
        // group 2 gets no car name because index 2 is past the end of the car-name list.
        boolean hasCarName = !ListUtils.isListEmpty(mCarNameDatasTemp);

        for (int i = 0; i < mDatasTemp.size(); i++) {
            CarModelChildItemBean bean = new CarModelChildItemBean();
            bean.setDisplacement(mDatasTemp.get(i));
            if (hasCarName && i < mCarNameDatasTemp.size()) {
                bean.setCarName(mCarNameDatasTemp.get(i));
            }

            bean.setExpend(false);
            mDatas.add(bean);
        }
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle(firstItemName + "-" + secondItemName);
        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);

        //-------------------------------------
        //group(车型)部分点击事件
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int pos, long l) {

                if (mDatas.get(pos) instanceof CarModelChildItemBean) {
                    // Every group's expend flag is cleared first, so at most one bean is flagged
                    // expanded when this handler ends.
                    for (int j = 0; j < mDatas.size(); j++) {
                        if (mDatas.get(j) instanceof CarModelChildItemBean) {
                            ((CarModelChildItemBean) mDatas.get(j)).setExpend(false);
                        }
                    }
                    //点击的是不同的子项
                    if (mCurrentItemPos != pos) {
                        ((CarModelChildItemBean) mDatas.get(pos)).setExpend(true);
                        // A newly tapped group is not expanded here; it is only flagged and the
                        // step 3 request is sent. GetDataCallBack.onSuccess then expands it and
                        // collapses the previous one.
                        mCurrentItemPos = pos;
                        mIsGroupOpen = true;

                        RequestParams params = new RequestParams();
                        params.addBodyParameter("brandId", mBrandId);
                        params.addBodyParameter("step","3");
                        params.addBodyParameter("carModel",mCarModel);
                        // The group's car name and displacement (sent under the key emssion)
                        // narrow the query to this group.
                        params.addBodyParameter("carName",mDatas.get(mCurrentItemPos).getCarName());
                        params.addBodyParameter("emssion",mDatas.get(mCurrentItemPos).getDisplacement());

                        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());

                        mHttp.doPost(mUrl, params, new GetDataCallBack());
                    } else {
                        // The same group was tapped again, so its expansion is toggled locally
                        // without a new request, reusing the children already loaded. For example,
                        // the first tap on group 3 loads and opens it, the second collapses it and
                        // the third reopens it.
                        if (mIsGroupOpen) {
                            ((CarModelChildItemBean) mDatas.get(pos)).setExpend(false);
                            mListView.collapseGroup(mCurrentItemPos);
                        } else {
                            ((CarModelChildItemBean) mDatas.get(pos)).setExpend(true);
                            mListView.expandGroup(mCurrentItemPos);
                        }
                        mIsGroupOpen = !mIsGroupOpen;
                    }
                    // Re-renders group rows so the expend flags changed above are shown.
                    mAdapter.notifyDataSetChanged();
                }
                //返回true，展开收起由上面自行控制
                return true;
            }
        });

        //Child点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                //子项点击后，按车型ID查询
                String carId = mChildDatas.get(i1).getCarId();
                // Only the child index is used, because mChildDatas holds just the children of the
                // most recently loaded group.
                mMaster2CarListP.vinOrCarQuery("car", "", StringUtils.isEmptyInit(carId),1);

                return true;
            }
        });

    }

    @Override
    public void onVinQueryResult(String currentCarInfo, String vin) {
        // Opens the result screen in car mode; the vin argument is not passed on, and the bundle
        // carries an empty vin.
        Intent intent = new Intent(this, Master2ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vinInfo", currentCarInfo);
        bundle.putString("type", "car");
        bundle.putString("vin", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList, String vin) {
        Intent intent = new Intent(this, Master2CarListActivity.class);
        Bundle bundle = new Bundle();
        // The cast succeeds only if the list the presenter passes is of a Serializable type; note
        // that the vin argument is stored under the key type.
        bundle.putSerializable("carList", (Serializable) carList);
        bundle.putString("type", vin);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //-----------------------------------
    //网络数据请求回调类
    class GetDataCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // A new dialog is created for each request and kept in mLoadingDailog so onSuccess and
            // onFailure can dismiss it.
            mLoadingDailog = CustomDialog.createDialog(Master2CarModelActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String text) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            JSONObject root = JSON.parseObject(text);
            if (!StringUtils.isEmpty(root)) {

                //status为1时处理数据
                int status = root.getIntValue("status");
                // Any other status leaves the previous children and the expansion state unchanged,
                // even though the tapped group's bean is already flagged expanded.
                if (status == 1) {
                    // The shared child list is rebuilt from data, one child per entry, each
                    // holding only carId and year.
                    mChildDatas.clear();
                    JSONArray carModels = root.getJSONArray("data");
                    for (int i = 0; i < carModels.size(); i++) {
                        JSONObject itemJson = carModels.getJSONObject(i);
                        CarModelChildItemBean2 itemBean = new CarModelChildItemBean2();

                        itemBean.setCarId(itemJson.getString("carId"));
                        itemBean.setYear(itemJson.getString("year"));

                        mChildDatas.add(itemBean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Expands the new group, then collapses the previous one. For example, with
                    // group 0 open, tapping group 2 expands 2, collapses 0 and stores 2 in
                    // mLastItemPos.
                    mListView.expandGroup(mCurrentItemPos);
                    //强制展开一个，收起另外一个
                    if (mLastItemPos != -1) {
                        mListView.collapseGroup(mLastItemPos);
                    }
                    mLastItemPos = mCurrentItemPos;
                    //选择的项目置顶
                    mListView.setSelectionFromTop(mCurrentItemPos, 0);
                }
            }
        }

        @Override
        public void onFailure(Throwable arg1) {
            // Only the dialog is closed; mCurrentItemPos already points at the tapped group, so
            // tapping it again takes the toggle branch rather than resending the request.
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }
}
