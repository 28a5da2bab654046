/*
 * Shows the maintenance data found for a scanned VIN as a vertical list of strings beside a
 * horizontal RecyclerView of grouped Master2BaoYangBean items, with a switch between a mileage
 * view and a month view. The car model, VIN and brand image come from the intent extras, and the
 * presenter is asked for the VIN's data, which it returns through the four refresh callbacks. Each
 * view keeps its own cached pair of lists. mLeftList and mRightList, the lists the two adapters
 * were built with, are refilled in place from whichever pair the selected tab uses. The mileage
 * callbacks also fill the shown lists directly, while the month callbacks only fill the cache that
 * changeTab(1) reads.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.Master2BYLeftAdapter;
import com.bridetra.adapter.list.querymaster.Master2BYRightAdapter;
import com.bridetra.bean.querymaster.master_2.Master2BaoYangBean;
import com.bridetra.interfaces.querymaster.master_2.Master2BaoYangActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2BaoYangP;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Master2BaoYangActivity extends BaseActivityNew implements View.OnClickListener, Master2BaoYangActivityI {

    private Titlebar mTitlebar;
    private TextView mTvCarModel;
    private TextView mTvCarVin;
    private ImageView mIvBrand;
    private TextView mTvHide;
    private TextView mTvMileage;
    private TextView mTvMonth;
    private ListView mListView;
    private RecyclerView mRightListView;

    private String mVin;
    private String mCarModel;
    private String mBrandImage;
    private Master2BaoYangP mMaster2BaoYangP;
    private Master2BYLeftAdapter mLeftAdapter;
    private List<String> mLeftList;
    /**
     * Per-tab caches: the Millage lists hold the mileage view and the Month lists the month view.
     * mLeftList and mRightList hold a copy of the selected tab's entries.
     */
    private List<String> mMillageLeftList;
    private List<String> mMonthLeftList;
    private List<List<Master2BaoYangBean>> mRightList;
    private List<List<Master2BaoYangBean>> mMillageList;
    private List<List<Master2BaoYangBean>> mMonthList;
    private Master2BYRightAdapter mRightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_scan_baoyang_info);
        // The presenter is created before initData, which calls getVinInfo on it.
        mMaster2BaoYangP = new Master2BaoYangP(this, this);
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("扫描结果");
        mTitlebar.showHomeIcon(true);

        mTvCarModel = (TextView) findViewById(R.id.tv_car_info);
        mTvCarVin = (TextView) findViewById(R.id.tv_car_vin);
        mIvBrand = (ImageView) findViewById(R.id.iv_brand);
        mTvHide = (TextView) findViewById(R.id.tv_hide);
        mTvMileage = (TextView) findViewById(R.id.tv_mileage);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mListView = (ListView) findViewById(R.id.listView);
        mRightListView = (RecyclerView) findViewById(R.id.rightListView);

        mTvHide.setOnClickListener(this);
        mTvMileage.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
    }

    private void initData() {
        // Extras must be present, because getExtras returns null otherwise and the reads would
        // throw. A missing string defaults to "" before passing through StringUtils.isEmptyInit.
        Bundle b = getIntent().getExtras();
        mVin = StringUtils.isEmptyInit(b.getString("vin", ""));
        mCarModel = StringUtils.isEmptyInit(b.getString("carModel", ""));
        mBrandImage = StringUtils.isEmptyInit(b.getString("brandImage", ""));

        mTvCarModel.setText(mCarModel);
        mTvCarVin.setText(mVin);
        // Picasso is asked to load only when a brand image URL is present; otherwise the ImageView
        // keeps whatever it already shows.
        if (!StringUtils.isEmpty(mBrandImage)) {
            Picasso.get().load(mBrandImage).into(mIvBrand);
        }
        mLeftList = new ArrayList<>();
        mMillageLeftList = new ArrayList<>();
        mMonthLeftList = new ArrayList<>();
        mLeftAdapter = new Master2BYLeftAdapter(this, mLeftList);
        mListView.setAdapter(mLeftAdapter);

        mRightList = new ArrayList<>();
        mMillageList = new ArrayList<>();
        mMonthList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the right-hand list scroll sideways beside the vertical
        // left ListView.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRightListView.setLayoutManager(linearLayoutManager);
        mRightAdapter = new Master2BYRightAdapter(this, mRightList);
        mRightListView.setAdapter(mRightAdapter);
        mRightAdapter.setOperType(0);
        // Selects the mileage tab while every list is still empty, so the screen starts on mileage
        // before any data arrives.
        changeTab(0);

        // Requested last, after both adapters and the initial tab exist, since the presenter's
        // callbacks write into those lists and notify the adapters.
        mMaster2BaoYangP.getVinInfo(mVin);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Caches the mileage strings and also copies them into the shown left list, whatever tab is
     * selected at that moment. Null data would throw in addAll.
     */
    @Override
    public void refreshMillageLeftList(List<String> data) {
        mMillageLeftList.clear();
        mMillageLeftList.addAll(data);
        mLeftList.clear();
        mLeftList.addAll(data);
        mLeftAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshMonthLeftList(List<String> data) {
        mMonthLeftList.clear();
        mMonthLeftList.addAll(data);
    }

    @Override
    public void refreshMillageList(List<List<Master2BaoYangBean>> data) {
        mMillageList.clear();
        mMillageList.addAll(data);
        mRightList.clear();
        mRightList.addAll(data);
        mRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshMonthList(List<List<Master2BaoYangBean>> data) {
        mMonthList.clear();
        mMonthList.addAll(data);
    }

    /**
     * Type 0 shows the mileage view and any other value the month view. Each branch sets the right
     * adapter's oper type (0 or 1) and swaps the selected state and text colours of the two tab
     * labels. It then clears the shown lists, refills them from that tab's cache and notifies both
     * adapters. The caches are copied rather than handed over, so later clears of the shown lists
     * leave them intact.
     */
    private void changeTab(int type) {
        if (type == 0) {
            mRightAdapter.setOperType(0);
            mTvMileage.setSelected(true);
            mTvMonth.setSelected(false);
            mTvMileage.setTextColor(getResources().getColor(R.color.white));
            mTvMonth.setTextColor(getResources().getColor(R.color.main_orange));
            mLeftList.clear();
            if (mMillageLeftList == null) {
                mMillageLeftList = new ArrayList<>();
            }
            mLeftList.addAll(mMillageLeftList);
            mLeftAdapter.notifyDataSetChanged();
            mRightList.clear();
            if (mMillageList == null) {
                mMillageList = new ArrayList<>();
            }
            mRightList.addAll(mMillageList);
            mRightAdapter.notifyDataSetChanged();
        } else {
            mRightAdapter.setOperType(1);
            mTvMileage.setSelected(false);
            mTvMonth.setSelected(true);
            mTvMileage.setTextColor(getResources().getColor(R.color.main_orange));
            mTvMonth.setTextColor(getResources().getColor(R.color.white));
            mLeftList.clear();
            if (mMonthLeftList == null) {
                mMonthLeftList = new ArrayList<>();
            }
            mLeftList.addAll(mMonthLeftList);
            mLeftAdapter.notifyDataSetChanged();
            mRightList.clear();
            if (mMonthList == null) {
                mMonthList = new ArrayList<>();
            }
            mRightList.addAll(mMonthList);
            mRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mileage:// 里程
                changeTab(0);
                break;
            case R.id.tv_month:// 月份
                changeTab(1);
                break;
            // The hide label closes the screen through the overridden finish, so it also has no
            // exit animation.
            case R.id.tv_hide:
                finish();
                break;
        }
    }
}
