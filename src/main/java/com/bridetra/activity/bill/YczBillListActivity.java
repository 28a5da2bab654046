/*
 * Shows the repaid orders of one order number on a screen titled 已还款. onCreate reads orderNo,
 * creditBillOrderNo and fromDetail from the launching Intent, then asks YczBillListP for the list
 * for that orderNo. onResultData, the YczBillListActivityI callback, refills mDataList and puts a
 * new YczBillListAdapter on the list. Tapping an order opens BillRepaymentDetailActivity, and
 * fromDetail decides which extras go with it.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.YczBillListAdapter;
import com.bridetra.bean.bill.YczBillListResp;
import com.bridetra.interfaces.YczBillListActivityI;
import com.bridetra.presenter.bill.YczBillListP;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已出账单
 */
public class YczBillListActivity extends BaseActivity implements
        YczBillListActivityI,MyListView.MyListViewListener,YczBillListAdapter.BillChildClickListener {

    private Titlebar mTitleBar;
    private RelativeLayout mRlListEmpty;
    private MyListView mListView;
    private YczBillListAdapter mAdapter;
    private List<YczBillListResp.DataBean.RepayOrdersBean> mDataList;
    private YczBillListP mYczBillListP;

    /**
     * Kept so that a refresh requests the same order number as onCreate did.
     */
    private String mOrderNo;
    /**
     * Forwarded on taps only when fromDetail is false.
     */
    private String mCreditBillOrderNo;
    /**
     * YczDetailActivity sets this to true when it opens this screen; with no extra it defaults to
     * false.
     */
    private boolean mFromDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bill);

        Intent intent = getIntent();
        mOrderNo = StringUtils.isEmptyInit(intent.getStringExtra("orderNo"));
        mCreditBillOrderNo = StringUtils.isEmptyInit(intent.getStringExtra("creditBillOrderNo"));
        mFromDetail = intent.getBooleanExtra("fromDetail",false);

        mDataList = new ArrayList<>();
        initView();
        mYczBillListP = new YczBillListP(this, this);
        mYczBillListP.getYczBillList(mOrderNo);
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("已还款");

        mRlListEmpty = (RelativeLayout) findViewById(R.id.rl_bill_empty);
        mListView = (MyListView) findViewById(R.id.lv_bill_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);
    }

    @Override
    public void onRefresh(int id) {
        mListView.setPullLoadEnable(false);
        mYczBillListP.getYczBillList(mOrderNo);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onResultData(YczBillListResp resp) {

        //结束列表的加载状态
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);

        //清理数据
        mDataList.clear();

        if (resp == null) {
            return;
        }

        // A status other than 1 returns with the list cleared and the views unchanged.
        if (resp.getStatus() != 1) {
            return;
        }

        YczBillListResp.DataBean data = resp.getData();
        if (data == null) {
            return;
        }

        List<YczBillListResp.DataBean.RepayOrdersBean> repayOrders = data.getRepayOrders();
        // A missing array is treated as empty, which leads to the empty layout below.
        if (repayOrders == null) {
            repayOrders = new ArrayList<>();
        }
        mDataList.addAll(repayOrders);

        if (StringUtils.isEmpty(mDataList)) {
            mListView.setVisibility(View.GONE);
            mRlListEmpty.setVisibility(View.VISIBLE);
        }else {
            mRlListEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Each response gets a new adapter over the shared mDataList, with this activity as its
        // tap listener.
        mAdapter= new YczBillListAdapter(this, mDataList);
        mAdapter.setBillChildClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onBillChildClickListener(YczBillListResp.DataBean.RepayOrdersBean bean) {

        if (bean == null) {
            return;
        }

        //还款详情(已出账单)
        Intent intent = new Intent(YczBillListActivity.this, BillRepaymentDetailActivity.class);
        intent.putExtra("orderNo", bean.getOrderNo());
        // Example: when opened from YczDetailActivity (fromDetail true), the repayment detail
        // screen gets orderNo and repayTo 1. When opened without that flag, it also gets the
        // stored creditBillOrderNo and repayTo 2.
        if (mFromDetail) {
            intent.putExtra("repayTo", 1);
        }else{
            intent.putExtra("creditBillOrderNo", mCreditBillOrderNo);
            intent.putExtra("repayTo", 2);
        }
        startActivity(intent);
    }
}
