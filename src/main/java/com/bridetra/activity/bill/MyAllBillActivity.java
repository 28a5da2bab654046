/*
 * Lists the user's bills grouped by year and sends a tapped month to a detail screen. MyBillP
 * loads the list in onCreate and again whenever the repayment broadcast arrives; each reply goes
 * to onResultData, which refills mDataList, the same list object the BillListAdapter holds, and
 * switches between the list and the empty view. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.bridetra.activity.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.BillListAdapter;
import com.bridetra.bean.bill.BillResp;
import com.bridetra.interfaces.MyBillActivityI;
import com.bridetra.presenter.bill.MyBillP;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部账单：按年份列出每月账单，已结清的进入结清账单详情，其余进入已出账单明细
 */
public class MyAllBillActivity extends BaseActivity implements MyBillActivityI, BillListAdapter.BillChildClickListener {

    private View mEmptyView;
    private ListView mListView;
    /**
     * Shared with mAdapter by reference; it is cleared and refilled in place rather than replaced,
     * so the adapter always reads the current data.
     */
    private List<BillResp.DataBean> mDataList = new ArrayList<BillResp.DataBean>();
    private BillListAdapter mAdapter;
    private MyBillP mMyBillP;
    private BillRefreshBroadCast mBillRefreshBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_all_bill);
        Titlebar titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setTitle("全部账单");
        mEmptyView = findViewById(R.id.rl_all_bill_empty);
        mListView = (ListView) findViewById(R.id.lv_all_bill);
        mAdapter = new BillListAdapter(this, mDataList);
        mAdapter.setBillChildClickListener(this);
        mListView.setAdapter(mAdapter);

        // 还款成功后刷新账单
        mBillRefreshBroadCast = new BillRefreshBroadCast();
        registerReceiver(mBillRefreshBroadCast, new IntentFilter(BaseConstants.UPDATE_ALL_BILL_REPAYMENT));
        mMyBillP = new MyBillP(this, this);
        mMyBillP.getBillList();
    }

    @Override
    public void onResultData(BillResp resp) {
        // Cleared first, so a reply with status other than 1 or null data shows the empty view
        // instead of the previous bills.
        mDataList.clear();
        if (resp.getStatus() == 1 && resp.getData() != null) {
            mDataList.addAll(resp.getData());
        }
        mEmptyView.setVisibility(StringUtils.isEmpty(mDataList) ? View.VISIBLE : View.GONE);
        mListView.setVisibility(StringUtils.isEmpty(mDataList) ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBillChildClickListener(BillResp.DataBean.MonthsBean monthsBean) {
        Intent intent;
        // Status 4003 marks a settled bill; every other status goes to YczDetailActivity.
        if (monthsBean.getCreditBillStatus() == 4003) {//已结清
            intent = new Intent(this, MyPayOffBillActivity.class);
        } else {
            intent = new Intent(this, YczDetailActivity.class);
        }
        // Both targets receive the bill's order number and name, each passed through isEmptyInit.
        intent.putExtra("orderNo", StringUtils.isEmptyInit(monthsBean.getCreditBillOrderNo()));
        intent.putExtra("billName", StringUtils.isEmptyInit(monthsBean.getCreditBillName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBillRefreshBroadCast);
    }

    class BillRefreshBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads through the same presenter, so the result again arrives in onResultData and
            // replaces the list.
            mMyBillP.getBillList();
        }
    }
}
