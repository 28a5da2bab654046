/*
 * Lists the goods of one bill, received as the "goodsList" serializable extra, in a MyListView
 * whose pull-to-refresh and load-more are both turned off. Tapping any row opens
 * MyCreditConsumeDetailActivity again for this screen's own "orderNo" extra, so every row leads to
 * the same bill. The list and click callbacks have empty bodies.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.CreditGoodDetailListAdapter;
import com.bridetra.bean.bill.CreditConsumeDetailResp;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 欧单消费商品列表详情
 */
public class MyCreditGoodDetailActivity extends BaseActivity implements View.OnClickListener, MyListView.MyListViewListener {

    private Titlebar mTitleBar;
    private MyListView mListView;
    private List<CreditConsumeDetailResp.DataBean.OrderGoodsBean> mDataList;
    private CreditGoodDetailListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credit_good_detail);
        Bundle extras = getIntent().getExtras();
        // A missing list is replaced with an empty one just below, so the adapter always receives
        // a non-null list.
        mDataList = (List<CreditConsumeDetailResp.DataBean.OrderGoodsBean>) extras.getSerializable("goodsList");
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("商品清单");
        mListView = (MyListView) findViewById(R.id.lv_detail_good_list);
        // With both pulls disabled the list is static, so the empty onRefresh and onLoadMore
        // bodies are not relied on; the download id passed is 0.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);
        mAdapter = new CreditGoodDetailListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is not used; the order number comes from this activity's
                // intent, which MyCreditConsumeDetailActivity fills.
                Intent intent = new Intent(MyCreditGoodDetailActivity.this,MyCreditConsumeDetailActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(int downloadID) {

    }

    @Override
    public void onLoadMore(int downloadID) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
