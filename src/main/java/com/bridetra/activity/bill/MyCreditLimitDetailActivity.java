/*
 * Pages through the credit change log. MyCreditLimitDetailP fetches a page (true means start over,
 * false means the next page) and reports back through onResultData with the refresh flag and
 * whether the last page was reached. Pull-to-refresh asks for a fresh first page; load-more asks
 * for the next one only while mIsPageEnd is false. Rows accumulate in mDataList, which a refresh
 * clears. Tapping an entry of log type 1 opens the consumption detail and types 2 and 3 open the
 * repayment detail, both keyed by the entry's order number; other types do nothing.
 */
package com.bridetra.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.bill.CreditLimitDetailListAdapter;
import com.bridetra.bean.bill.CreditLimitDetailResp;
import com.bridetra.interfaces.MyCreditLimitDetailActivityI;
import com.bridetra.presenter.bill.MyCreditLimitDetailP;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 额度明细
 */
public class MyCreditLimitDetailActivity extends BaseActivity implements MyCreditLimitDetailActivityI, View.OnClickListener, MyListView.MyListViewListener, CreditLimitDetailListAdapter.CreditLimitDetailItemClickListener {

    private Titlebar mTitleBar;
    private TextView mTvBalanceCredit;
    private TextView mTvTotalCredit;
    private MyListView mListView;
    private MyCreditLimitDetailP mMyCreditLimitDetailP;
    private CreditLimitDetailListAdapter mAdapter;
    private List<CreditLimitDetailResp.DataBean.CreditlogsBean> mDataList;
    /**
     * Copied from the latest onResultData call. onLoadMore reads it to stop requesting once the
     * presenter has reported the final page.
     */
    private boolean mIsPageEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_credit_limit_detail);
        initView();
        mDataList = new ArrayList<>();
        mMyCreditLimitDetailP = new MyCreditLimitDetailP(this, this);
        // The first load is a refresh, so onResultData clears the list and builds the adapter that
        // carries the item click listener.
        mMyCreditLimitDetailP.getCreditLimitDetail(true);
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("额度明细");
        mTvBalanceCredit = (TextView) findViewById(R.id.tv_detail_balance_credit);
        mTvTotalCredit = (TextView) findViewById(R.id.tv_detail_total_credit);
        mListView = (MyListView) findViewById(R.id.lv_detail_list);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mListView.setDivider(null);
        mAdapter = new CreditLimitDetailListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResultData(CreditLimitDetailResp response, boolean isRefresh, boolean isPageEnd) {
        // 结束列表底部和头部的加载状态
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
        // Stored before the status check, so even a failed response updates the end-of-pages flag.
        mIsPageEnd = isPageEnd;
        if (null != response && 1 == response.getStatus()) {
            CreditLimitDetailResp.DataBean data = response.getData();
            if (null != data) {
                mTvTotalCredit.setText(data.getTotalCredit());
                mTvBalanceCredit.setText(data.getUsedCredit());
                List<CreditLimitDetailResp.DataBean.CreditlogsBean> creditlogs = data.getCreditlogs();
                // For example, after two pages of 20 rows, a refresh clears all 40 and keeps only
                // the new first page, while a load-more would append to make 60.
                if (isRefresh) {
                    mDataList.clear();
                }
                mDataList.addAll(creditlogs);
                if (isRefresh) {
                    // A refresh creates a new adapter and attaches the click listener to it.
                    // Appends reuse the current adapter and only notify it of the change.
                    mAdapter = new CreditLimitDetailListAdapter(this, mDataList);
                    mAdapter.setItemClickListener(this);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh(int downloadID) {
        mListView.setPullLoadEnable(true);
        mMyCreditLimitDetailP.getCreditLimitDetail(true);
    }

    @Override
    public void onLoadMore(int downloadID) {
        mListView.setPullLoadEnable(true);
        // Once the last page has been reported, pulling up sends no further request.
        if (!mIsPageEnd) {
            mMyCreditLimitDetailP.getCreditLimitDetail(false);
        }
    }

    @Override
    public void onCreditItemClick(CreditLimitDetailResp.DataBean.CreditlogsBean dataBean) {
        if (null != dataBean) {
            int logType = dataBean.getLogType();
            // Log type 1 leads to MyCreditConsumeDetailActivity and types 2 or 3 to
            // BillRepaymentDetailActivity. A type such as 0 or 4 opens nothing.
            if (1 == logType || 2 == logType || 3 == logType) {
                Intent intent;
                if (1 == logType) {//欧单消费详情
                    intent = new Intent(this, MyCreditConsumeDetailActivity.class);
                } else {//欧单还款详情
                    intent = new Intent(this, BillRepaymentDetailActivity.class);
                }
                // MyCreditConsumeDetailActivity reads this same "orderNo" key in its onCreate.
                intent.putExtra("orderNo", StringUtils.isEmptyInit(dataBean.getOrderNo()));
                startActivity(intent);
            }
        }

    }
}
