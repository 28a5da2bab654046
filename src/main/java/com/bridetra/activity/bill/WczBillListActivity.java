/*
 * Lists repay orders on a screen titled 已还款. onCreate inflates act_my_bill, sets up the list and
 * asks WczBillListP for data. onResultData, the WczBillListActivityI callback, refills mDataList
 * from the WczBillListResp and puts a new WczBillListAdapter on the list. mDataList is the one
 * list that every response and adapter shares. A tap on an order comes back through
 * onBillChildClickListener and opens BillRepaymentDetailActivity for that order.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.WczBillListAdapter;
import com.bridetra.bean.bill.WczBillListResp;
import com.bridetra.interfaces.WczBillListActivityI;
import com.bridetra.presenter.bill.WczBillListP;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未出帐当前账单=已还款订单
 * 已还清
 */
public class WczBillListActivity extends BaseActivity implements WczBillListActivityI,MyListView.MyListViewListener,WczBillListAdapter.BillChildClickListener {

    private Titlebar mTitleBar;
    private RelativeLayout mRlListEmpty;
    private MyListView mListView;
    private WczBillListAdapter mAdapter;
    /**
     * Created once in onCreate and reused; each response clears it before adding, so it holds only
     * the latest reply's orders.
     */
    private List<WczBillListResp.DataBean.RepayOrdersBean> mDataList;
    private WczBillListP mWczBillListP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bill);

        // Must exist before any response arrives, since onResultData clears it first.
        mDataList = new ArrayList<>();
        initView();
        mWczBillListP = new WczBillListP(this, this);
        mWczBillListP.getWczBillList();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("已还款");

        mRlListEmpty = (RelativeLayout) findViewById(R.id.rl_bill_empty);
        mListView = (MyListView) findViewById(R.id.lv_bill_list);
        // Pull-to-load and pull-to-refresh are both off, but the listener is still set so that
        // onRefresh can ask WczBillListP again.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);

    }

    @Override
    public void onRefresh(int id) {
        mListView.setPullLoadEnable(false);
        mWczBillListP.getWczBillList();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onResultData(WczBillListResp resp) {

        //结束列表的加载状态
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);

        //清理数据
        mDataList.clear();

        if (resp == null) {
            return;
        }

        // Only a status of 1 counts as success; any other value returns with mDataList emptied and
        // the views left as they were.
        if (resp.getStatus() != 1) {
            return;
        }

        WczBillListResp.DataBean data = resp.getData();
        if (data == null) {
            return;
        }

        List<WczBillListResp.DataBean.RepayOrdersBean> repayOrders = data.getRepayOrders();
        // A null order array counts as empty, so the empty layout shows instead of nothing.
        if (repayOrders == null) {
            repayOrders = new ArrayList<>();
        }
        mDataList.addAll(repayOrders);

        // Example: three orders hide the empty layout and show the list; zero orders do the
        // reverse.
        if (StringUtils.isEmpty(mDataList)) {
            mListView.setVisibility(View.GONE);
            mRlListEmpty.setVisibility(View.VISIBLE);
        }else {
            mRlListEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is built on every response, with this activity set as its tap listener.
        mAdapter = new WczBillListAdapter(this, mDataList);
        mAdapter.setBillChildClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onBillChildClickListener(WczBillListResp.DataBean.RepayOrdersBean bean) {
        if (bean == null) {
            return;
        }

        if (bean == null) {
            return;
        }

        //还款详情(未出账单)
        Intent intent = new Intent(WczBillListActivity.this, BillRepaymentDetailActivity.class);
        // This method sends repayTo 1 in every case; YczBillListActivity sends 2 when it was not
        // opened from the detail screen.
        intent.putExtra("orderNo", bean.getOrderNo());
        intent.putExtra("repayTo", 1);
        startActivity(intent);
    }
}
