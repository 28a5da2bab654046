/*
 * Shows the per-item VIN details handed over by the scan result screen as a list, under a header
 * with the model, VIN and brand logo. initData reads the extras vin, carModel, brandImage and
 * carDetailList and turns null strings into empty ones. The hide label just finishes, and finish
 * turns off the exit animation to match how this screen was opened.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.Master2VinInfoAdapter;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2ScanVinInfoActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2VinInfoP;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Master2ScanVinInfoActivity extends BaseActivityNew implements Master2ScanVinInfoActivityI {

    private Titlebar mTitlebar;
    private TextView mTvCarModel;
    private TextView mTvCarVin;
    private ImageView mIvBrand;
    private TextView mTvHide;
    private ListView mListView;

    private Master2VinInfoAdapter mAdapter;

    //数据
    private List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> mDataList;
    private String mVin;
    private String mCarModel;
    private String mBrandImage;

    private Master2VinInfoP mMaster2VinInfoP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_scan_vin_info);
        initView();
        initData();
    }

    private void initView(){
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTitle("扫描结果");
        mTitlebar.showHomeIcon(true);
        mTvCarModel = findViewById(R.id.tv_car_info);
        mTvCarVin = findViewById(R.id.tv_car_vin);
        mIvBrand = findViewById(R.id.iv_brand);
        mTvHide = findViewById(R.id.tv_hide);
        mListView = findViewById(R.id.listView);

        mTvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The intent must carry extras, because getExtras() is used without a check.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();

        mVin = StringUtils.isEmptyInit(bundle.getString("vin",""));
        mCarModel = StringUtils.isEmptyInit(bundle.getString("carModel",""));
        mBrandImage = StringUtils.isEmptyInit(bundle.getString("brandImage",""));

        mTvCarModel.setText(mCarModel);
        mTvCarVin.setText(mVin);
        // The logo is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!StringUtils.isEmpty(mBrandImage)){
            Picasso.get().load(mBrandImage).into(mIvBrand);
        }

        //扫码详情
        mDataList = new ArrayList<>();
        List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> carDetailsBeanList =
                (List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean>) bundle.getSerializable("carDetailList");
        // The extra is copied into mDataList, so the adapter always gets a non-null list, even
        // when the extra is missing or empty.
        if (!ListUtils.isListEmpty(carDetailsBeanList)){
            mDataList.addAll(carDetailsBeanList);
        }
        mAdapter = new Master2VinInfoAdapter(this,mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0, 0 removes the exit animation on every finish path, including the hide label
        // and the back key.
        overridePendingTransition(0, 0);
    }

}
