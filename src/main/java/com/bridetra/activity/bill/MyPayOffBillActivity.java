/*
 * Shows one bill's orders. onCreate reads the "orderNo" and "billName" extras, builds a list with
 * a header view and asks PayOffBillP for the bill; pull-to-refresh repeats that same request.
 * onResultData replaces the whole list with the returned orders, then fills the header with the
 * amount to pay and a summary of order count and bill amount. Load-more is off at start and
 * onLoadMore does nothing, so each response carries the whole bill.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.PayOffBillListAdapter;
import com.bridetra.bean.bill.PayOffBillResp;
import com.bridetra.interfaces.PayOffBillActivityI;
import com.bridetra.presenter.bill.PayOffBillP;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待还账单
 */
public class MyPayOffBillActivity extends BaseActivity implements PayOffBillActivityI, MyListView.MyListViewListener {

    private Titlebar mTitleBar;
    private MyListView mListView;
    private PayOffBillListAdapter mAdapter;
    private PayOffBillP mPayOffBillP;

    private List<PayOffBillResp.DataBean.CreditOrdersBean> mDataList;

    private View mHeaderView;
    private TextView mTvPayAmount;
    private TextView mTvOrderAmount;
    private String mOrderNo;
    private String mBillName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payoff_bill);
        mDataList = new ArrayList<>();
        Intent intent = getIntent();
        mOrderNo = StringUtils.isEmptyInit(intent.getStringExtra("orderNo"));
        mBillName = StringUtils.isEmptyInit(intent.getStringExtra("billName"));
        initView();
        mPayOffBillP = new PayOffBillP(this, this);
        mPayOffBillP.getBillInfo(mOrderNo);
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        // mBillName has already passed through StringUtils.isEmptyInit, and the fixed suffix is
        // appended to it.
        mTitleBar.setTitle(mBillName + "账单详情");

        mListView = (MyListView) findViewById(R.id.lv_payoff_bill_list);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);
        mHeaderView = View.inflate(this, R.layout.view_payoff_bill_header, null);
        // The header is added before any adapter is set. Its text views are looked up inside the
        // header, not in the activity layout.
        mListView.addHeaderView(mHeaderView);
        mTvPayAmount = (TextView) mHeaderView.findViewById(R.id.tv_header_pay_amount);
        mTvOrderAmount = (TextView) mHeaderView.findViewById(R.id.tv_header_order_amount);
    }

    @Override
    public void onResultData(PayOffBillResp response) {
        // Ends the list's refresh state before the null checks, so it is cleared even when the
        // response or its data is missing.
        mListView.cHandler.sendEmptyMessage(0);
        if (null != response) {
            PayOffBillResp.DataBean data = response.getData();
            if (null != data) {
                // Stays 0 when the order list is empty, so the header then reads "本期共产生订单0笔,".
                int orderCount = 0;

                List<PayOffBillResp.DataBean.CreditOrdersBean> creditOrders = data.getCreditOrders();
                // Each response clears and refills the list instead of appending, which matches
                // the single request per bill.
                mDataList.clear();
                if (!StringUtils.isEmpty(creditOrders)) {
                    orderCount = creditOrders.size();
                    mDataList.addAll(creditOrders);
                    // A new adapter is built only when orders come back. Otherwise the setAdapter
                    // call below passes whatever mAdapter already holds.
                    mAdapter = new PayOffBillListAdapter(this, mDataList);
                }
                PayOffBillResp.DataBean.BaseDataBean baseData = data.getBaseData();
                if (null != baseData) {
                    mTvPayAmount.setText(StringUtils.isEmptyInit(baseData.getPayCreditBillAmount()));
                    // For example, 3 orders and a bill amount of "150.00" give
                    // "本期共产生订单3笔,150.00元".
                    mTvOrderAmount.setText("本期共产生订单" + orderCount + "笔,"
                            + StringUtils.isEmptyInit(baseData.getCreditBillAmount()) + "元");
                }
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onRefresh(int downloadID) {
        mListView.setPullLoadEnable(true);
        mPayOffBillP.getBillInfo(mOrderNo);
    }

    @Override
    public void onLoadMore(int downloadID) {

    }
}
