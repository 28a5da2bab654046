/*
 * Lists the prices of one maintenance item that the previous screen passed in as a serializable
 * "priceBean" extra. No request is made here. initView copies the item's price entries into a
 * local list, binds that list to the adapter and uses the item's name as the title.
 */
package com.bridetra.activity.category;

import android.os.Bundle;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.querymaster.MaintenanceMorePriceAdapter;
import com.bridetra.bean.querymaster.oep.MaintenancePriceBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养查询在其它4S店价格信息
 * */
public class MaintenanceMorePriceActivity extends BaseActivityNew {
    private Titlebar mTitlebar;
    private ListView mListView;
    /**
     * Local copy of the price entries; the adapter is built on this list.
     */
    private List<MaintenancePriceBean.ItemsBean.PriceDataBean> mDataList;
    private MaintenanceMorePriceAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_maintenance_more_price);
        mHttp = new MyHttpUtils(this);
        initView();
    }

    private void initView(){
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mListView = (ListView) findViewById(R.id.listview);
        mDataList = new ArrayList<>();
        // getExtras() is dereferenced directly, so callers must start this screen with extras.
        MaintenancePriceBean.ItemsBean itemBean = (MaintenancePriceBean.ItemsBean) getIntent().getExtras().getSerializable("priceBean");
        // Without a bean the adapter is never attached and no title is set, which leaves an empty
        // screen.
        if(itemBean != null){
            mTitlebar.setTitle(itemBean.getItemName());
            List<MaintenancePriceBean.ItemsBean.PriceDataBean> priceDataList = itemBean.getPriceData();
            // Null or empty price data leaves the list empty instead of failing.
            if(!ListUtils.isListEmpty(priceDataList)){
                mDataList.addAll(priceDataList);
            }

            mListAdapter = new MaintenanceMorePriceAdapter(this, mDataList);
            mListView.setAdapter(mListAdapter);
        }
    }
}
