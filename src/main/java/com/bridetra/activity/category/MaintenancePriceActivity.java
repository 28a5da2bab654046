/*
 * Looks up 4S dealer maintenance prices for one VIN and lists them under a vehicle header.
 * initView reads the VIN, model and brand image from the intent, fills the header, binds an empty
 * list to the adapter and calls getList. getList sends a GET request whose URL is a fixed prefix
 * with the VIN appended. GetListCallBack shows a loading dialog in onStart. On success it parses
 * the JSON into MaintenancePriceRsp and refills the list in place when status is 1, or toasts the
 * server message otherwise; the dialog is dismissed after both success and failure.
 */
package com.bridetra.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.MainterancePriceListAdapter;
import com.bridetra.bean.querymaster.oep.MaintenancePriceBean;
import com.bridetra.bean.querymaster.oep.MaintenancePriceRsp;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 4S店保养价格查询
 * */
public class MaintenancePriceActivity extends BaseActivityNew {
    private Titlebar mTitlebar;
    private TextView mTvCarModel;
    private TextView mTvCarVin;
    private ImageView mIvBrand;
    private String mVin;
    private ListView mListView;

    /**
     * The adapter holds this same list instance, so the callback clears and refills it rather than
     * assigning a new list.
     */
    private List<MaintenancePriceBean> mDataList;
    private MainterancePriceListAdapter mListAdapter;
    private CustomDialog mLoadingDailog;

    private String mCarModel; //车型信息
    private String mBrandImage; //品牌图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_maintenance_price);
        // The http helper is created before initView because initView ends by calling getList,
        // which uses it.
        mHttp = new MyHttpUtils(this);
        initView();
    }

    private void initView(){
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("4S店价");
        mTvCarModel = (TextView) findViewById(R.id.tv_car_info);
        mTvCarVin = (TextView) findViewById(R.id.tv_car_vin);
        mIvBrand = (ImageView) findViewById(R.id.iv_brand);
        mListView = (ListView) findViewById(R.id.listview);

        Intent intent = getIntent();
        mVin = StringUtils.isEmptyInit(intent.getStringExtra("vin"));
        mCarModel = StringUtils.isEmptyInit(intent.getStringExtra("carModel"));
        mBrandImage = StringUtils.isEmptyInit(intent.getStringExtra("brandImage"));

        mTvCarModel.setText(mCarModel);
        mTvCarVin.setText(mVin);
        // The brand logo is loaded only when a URL is present; otherwise the ImageView keeps what
        // the layout gives it.
        if(!StringUtils.isEmpty(mBrandImage)){
            Picasso.get().load(mBrandImage).into(mIvBrand);
        }

        mDataList = new ArrayList<>();
        mListAdapter = new MainterancePriceListAdapter(this, mDataList);
        mListView.setAdapter(mListAdapter);

        getList();
    }

    private void getList(){
        StringBuffer buffer = new StringBuffer();
        // The VIN is appended directly to the prefix with no separator or encoding, so the prefix
        // must end where the VIN value belongs.
        buffer.append(URLConstants.GET_MAINTENANCE_PRICE).append(mVin);

        mHttp.doGet(buffer.toString(), new GetListCallBack());
    }

    /**
     * Inner, non-static class, so it writes straight into the activity's list, adapter and dialog
     * fields.
     */
    class GetListCallBack extends MyHttpCallback{
        @Override
        public void onSuccess(String response) {
            //解析数据
            if(!StringUtils.isEmpty(response)){
                // fastjson maps the body onto MaintenancePriceRsp; a null result produces no toast
                // and leaves the list as it was.
                MaintenancePriceRsp rsp= JSONObject.parseObject(response, MaintenancePriceRsp.class);
                if(rsp != null){
                    // Status 1 means success; any other value toasts the server's message and
                    // leaves the current rows untouched.
                    if(rsp.getStatus() == 1){ //请求成功
                        // Clearing first makes a refresh replace the old rows; with empty data the
                        // list ends up empty.
                        mDataList.clear();
                        List<MaintenancePriceBean> dataList = rsp.getData();
                        if(!ListUtils.isListEmpty(dataList)){
                            mDataList.addAll(dataList);
                        }

                        mListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.shortToast(MaintenancePriceActivity.this, rsp.getMsg());
                    }
                }
            } else {
                ToastUtils.shortToast(MaintenancePriceActivity.this, "未获取到4S店价格");
            }

            // Runs on every success path, including an empty body and a status other than 1.
            if(mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }

        /**
         * A failure only closes the dialog; no message is shown and the list keeps its previous
         * content.
         */
        @Override
        public void onFailure(Throwable error) {
            //请求数据过程出现错误
            if(mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }

        /**
         * Each request creates a new dialog; the field keeps the latest one so that onSuccess or
         * onFailure can dismiss it.
         */
        @Override
        public void onStart() {
            //请求开始前显示加载框
            mLoadingDailog = CustomDialog.createDialog(MaintenancePriceActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }
    }
}
