/*
 * Shows a list of cars passed in the launching intent and decides where a tap on one of them
 * leads. The extras choose the route: fromType 1 opens the goods list, opType 1 opens the scan
 * result with a newly built car bean, and opType 2 opens the oil detail. Otherwise the presenter
 * runs a query, and its answer comes back through onVinQueryResult to open the scan result. Pull
 * refresh and pull load are turned off, so the list shows only the cars given at start.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.querymaster.OilDetailActivity;
import com.bridetra.adapter.list.querymaster.Master2CarListAdapter;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterAllVinInfoRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2CarListActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2CarListP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车易配查
 * 车型列表
 */

public class Master2CarListActivity extends BaseActivity implements Master2CarListActivityI, MyListView.MyListViewListener, View.OnClickListener, Master2CarListAdapter.OnCarItemClickListener {
    private Titlebar mTitlebar;
    private MyListView mListView;
    private List<VinCarModelListRsp.DataBean.CarListBean> mDatas;
    private Master2CarListAdapter mAdapter;
    private Master2CarListP mMaster2CarListP;
    /**
     * Query type taken from the "type" extra; it is passed to the presenter and then on to the
     * result screen.
     */
    private String mOpType;
    /**
     * fromType 1 sends a tap to the goods list before opType is checked at all.
     */
    private int mFromType;
    private int mQueryOpType;
    private String mCarIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_car_list);
        Bundle bundle = getIntent().getExtras();
        mMaster2CarListP = new Master2CarListP(this, this);
        // The extras are read without a null check on the bundle; a missing car list is replaced
        // with an empty list below.
        mDatas = (List<VinCarModelListRsp.DataBean.CarListBean>) bundle.getSerializable("carList");
        mOpType = bundle.getString("type", "");
        mFromType = bundle.getInt("fromType", 0);
        mQueryOpType = bundle.getInt("opType", 0); //0：扫描 1：全车料VIN查询 2:机油VIN查询
        mCarIds = bundle.getString("carIds", ""); //车型id
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTitle("选择车型");
        mListView = findViewById(R.id.listview);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mAdapter = new Master2CarListAdapter(this, mDatas);
        mAdapter.setOnCarItemClick(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        changeFooterViewState(1);
        int dp10 = BaseUtils.dp2px(this, 10);
        TextView tv = new TextView(this);
        tv.setText("选择您的车型查看结果");
        tv.setPadding(dp10, dp10, dp10, dp10);
        mListView.addHeaderView(tv);
        mAdapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
        //数据上拉加载禁用
        mListView.setPullLoadEnable(false);
        changeFooterViewState(888);
    }

    private void changeFooterViewState(int state) {
        MyListViewFooter footerView = mListView.getMyListViewFooter();
        if (footerView != null) {
            footerView.setState(state);
        }
    }

    @Override
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList, String vinInfo) {
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 车型点击
     *
     * @param carListBean 车型列表bean
     */
    @Override
    public void onCarItemclick(VinCarModelListRsp.DataBean.CarListBean carListBean) {
        // Example: fromType 1 with opType 2 still goes to the goods list, and this screen closes.
        // The other routes keep this screen open, so the user can come back and pick another car.
        if (mFromType == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("name", carListBean.getCar());
            // cate_id carries the car's getCIds value, and from marks the goods list as opened
            // from a car.
            intent1.putExtra("cate_id", carListBean.getCIds());
            intent1.putExtra("from", "car");
            intent1.putExtra("goodsName", "");
            intent1.setClass(mContext, GoodsListActivity.class);
            startActivity(intent1);
            finish();
            return;
        }
        if (mQueryOpType == 1) {
            // Builds a car bean holding only the vehicle id, name and VIN, which is all the result
            // screen gets in opType 1 mode.
            MasterAllVinInfoRsp.DataBean.CarDataBean allCarBean = new MasterAllVinInfoRsp.DataBean.CarDataBean();
            allCarBean.setAmVehicleId(carListBean.getAmVehicleId());
            allCarBean.setAmVehicleName(carListBean.getCar());
            allCarBean.setVin(carListBean.getVin());
            Intent intent = new Intent(this, Master2ScanResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("allCarBean", allCarBean);
            bundle.putString("type", "vin");
            bundle.putString("vin", allCarBean.getVin());
            bundle.putInt("opType", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        } else if (mQueryOpType == 2) {
            Intent intent = new Intent(this, OilDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVinQuery", true);
            // carIds here comes from this screen's extras, not from the tapped car; only the VIN
            // is taken from the tapped car.
            bundle.putString("carIds", StringUtils.isEmptyInit(mCarIds)); //车型id
            bundle.putString("vin", carListBean.getVin());
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        // Default route: the car ids and VIN, each run through StringUtils.isEmptyInit, go to the
        // presenter with the query type, and the answer arrives in onVinQueryResult.
        String carIds = StringUtils.isEmptyInit(carListBean.getCIds());
        String vinInfo = StringUtils.isEmptyInit(carListBean.getVin());
        mMaster2CarListP.vinOrCarQuery(mOpType, vinInfo, carIds, 2);
    }

    /**
     * vin或者扫码查询成功
     */
    @Override
    public void onVinQueryResult(String vinInfo, String vin) {
        // Opens the scan result with the returned info, this screen's query type and queryTime 2.
        Intent intent = new Intent(this, Master2ScanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vinInfo", vinInfo);
        bundle.putString("type", mOpType);
        bundle.putString("vin", vin);
        bundle.putInt("queryTime", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
