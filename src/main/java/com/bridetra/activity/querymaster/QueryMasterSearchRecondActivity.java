/*
 * Shows a paged list of earlier VIN search records and lets the user pick one. The presenter loads
 * pages and calls back into this activity through QuerySearchRecondActivityI to fill the list, set
 * the total page count, update the footer and toggle the empty view. Pull-to-refresh goes back to
 * page 1, and load-more moves forward one page at a time until mTotalPage is reached. Tapping a
 * record that has a VIN posts it on the EventBus and closes the screen.
 */
package com.bridetra.activity.querymaster;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.querymaster.QuerySearchListAdapter;
import com.bridetra.bean.querymaster.VinSearchRecondBean;
import com.bridetra.interfaces.querymaster.QuerySearchRecondActivityI;
import com.bridetra.presenter.querymaster.QuerySearchRecondP;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询记录
 */
public class QueryMasterSearchRecondActivity extends BaseActivity implements MyListView.MyListViewListener,
        QuerySearchListAdapter.OnSearchItemClickListener, QuerySearchRecondActivityI {

    private Titlebar mTitlebar;
    private RelativeLayout mRlListEmpty;
    private MyListView mListView;
    private QuerySearchRecondP mQuerySearchRecondP;
    /**
     * The adapter is built over this same list instance, so records are changed in place and
     * followed by notifyDataSetChanged; putting a new list here would leave the adapter showing
     * the old data.
     */
    private List<VinSearchRecondBean> mDatas;
    private QuerySearchListAdapter mAdapter;

    /**
     * Page numbers start at 1; showSearchRecond uses page 1 to tell a fresh load from an appended
     * one.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 0 until the presenter calls setTotalPage, and until then onLoadMore takes its "no more
     * pages" branch.
     */
    private int mTotalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_query_master_search_recond);
        mDatas = new ArrayList<>();
        mQuerySearchRecondP = new QuerySearchRecondP(this, this);
        initView();
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("查询记录");

        mRlListEmpty = (RelativeLayout) findViewById(R.id.rl_list_empty);

        mListView = (MyListView) findViewById(R.id.listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // The task id given here is what onRefresh and onLoadMore receive, and both ignore it.
        mListView.setMyListViewListenerAndDownloadID(this, 0);

        mAdapter = new QuerySearchListAdapter(this, mDatas);
        mAdapter.setOnSearchItemClick(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // The first load runs as soon as the views are ready, asking for page 1.
        mQuerySearchRecondP.getSearchRecond(mCurrentPage, true);
    }

    @Override
    public void onRefresh(int downloadTaskId) {
        // Resetting to 1 makes the next showSearchRecond clear the old rows before adding new
        // ones.
        mCurrentPage = 1;
        mQuerySearchRecondP.getSearchRecond(mCurrentPage, true);
    }

    @Override
    public void onLoadMore(int downloadTaskId) {
        // With mTotalPage = 3 and pages 1 and 2 loaded, page 3 is requested; the next pull finds 3
        // < 3 false and turns load-more off.
        if (mCurrentPage < mTotalPage) {
            if (NetUtil.isNetworkConnected(this)) {
                // The page is moved forward before the request so the presenter gets the number of
                // the next page.
                mCurrentPage++;
                mQuerySearchRecondP.getSearchRecond(mCurrentPage, true);
            } else {
                ToastUtils.shortToast(this, R.string.toast_network_disconnect);
            }
        } else {
            // Sends the same two handler messages as onLoadingFinish, then turns off pull-to-load
            // and sets footer state 4.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            mListView.setPullLoadEnable(false);
            changeFooterViewState(4);
        }
    }

    @Override
    public void onSearchItemClick(VinSearchRecondBean bean) {
        // Without a VIN, the screen stays open and only a toast is shown.
        if(StringUtils.isEmpty(bean.getVin())){
            ToastUtils.longtToast(this, "未找到对应的VIN码");
            return;
        }
        EventBus.getDefault().post(new AllEvent.VinSearchRecondEvent(bean.getVin(), 2));
        finish();
    }

    private void changeFooterViewState(int state) {
        // The footer may not exist yet, so a null footer means nothing changes.
        MyListViewFooter myListViewFooter = mListView.getMyListViewFooter();
        if (myListViewFooter != null) {
            myListViewFooter.setState(state);
        }
    }

    @Override
    public void showSearchRecond(List<VinSearchRecondBean> datas, int currentPage) {
        // Page 1 replaces the rows and later pages are appended: refresh, then page 2, gives page
        // 1 rows followed by page 2 rows.
        if (currentPage == 1) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListViewFoot(int variable) {
        changeFooterViewState(variable);
    }

    @Override
    public void showListViewOrEmpty(boolean showEmpty) {
        mRlListEmpty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadingFinish() {
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
    }

    @Override
    public void refreshLoadMoreStatus(boolean status) {
        mListView.setPullLoadEnable(status);
    }

    @Override
    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    @Override
    public void refreshStatus(boolean status) {
        mListView.setPullLoadEnable(status);
    }
}
