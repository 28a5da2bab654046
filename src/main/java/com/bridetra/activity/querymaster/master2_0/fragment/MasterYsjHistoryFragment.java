/*
 * Shows a paged list of VinSearchRecondBean records loaded by QuerySearchRecondP, with
 * pull-to-refresh and load-more. The presenter reports back through the QuerySearchRecondActivityI
 * methods, which fill or extend mDatas, set mTotalPage, change the footer and switch between the
 * list and the empty view. A refresh or a Master2VinHistory event reloads page 1. Load-more
 * advances mCurrentPage only while it is below mTotalPage. Tapping a record that has a VIN posts a
 * VinSearchRecondEvent carrying 0. The fragment subscribes to EventBus in onCreateView and
 * unsubscribes in onDestroy.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.adapter.list.querymaster.QuerySearchListAdapter;
import com.bridetra.bean.querymaster.VinSearchRecondBean;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.interfaces.querymaster.QuerySearchRecondActivityI;
import com.bridetra.presenter.querymaster.QuerySearchRecondP;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterYsjHistoryFragment extends BaseFragment implements QuerySearchRecondActivityI, MyListView.MyListViewListener, QuerySearchListAdapter.OnSearchItemClickListener {

    private View mContentView;
    private MyListView mListView;
    private QuerySearchListAdapter mAdapter;
    private RelativeLayout mRlListEmpty;
    private List<VinSearchRecondBean> mDatas;
    private QuerySearchRecondP mQuerySearchRecondP;
    /**
     * Starts at 1. mTotalPage stays 0 until setTotalPage is called, so an early load-more ends
     * paging at once.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 0;
    private boolean mIsLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_query_master2_history, container, false);
        // Guards against a second registration when the view is recreated, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mDatas must exist before initView passes it to the adapter.
        initData();
        initView();
        return mContentView;
    }

    private void initView() {
        mRlListEmpty = (RelativeLayout) mContentView.findViewById(R.id.rl_list_empty);
        mListView = (MyListView) mContentView.findViewById(R.id.listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // This fragment receives the pull callbacks. Their id argument is ignored.
        mListView.setMyListViewListenerAndDownloadID(this, 0);
        mAdapter = new QuerySearchListAdapter(getActivity(), mDatas);
        mAdapter.setOnSearchItemClick(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        mQuerySearchRecondP = new QuerySearchRecondP(this, getActivity());
    }

    @Override
    public void onRefresh(int id) {
        mIsLoading = true;
        // A refresh always reloads from page 1, and showSearchRecond then replaces the rows.
        mCurrentPage = 1;
        mQuerySearchRecondP.getSearchRecond(mCurrentPage, mIsLoading);
    }

    @Override
    public void onLoadMore(int id) {
        mIsLoading = true;
        // With 3 pages on page 1, page 2 is requested. On page 3, the else branch runs. When
        // offline the counter stays, so the next pull asks for the same page.
        if (mCurrentPage < mTotalPage) {
            if (NetUtil.isNetworkConnected(getActivity())) {
                mCurrentPage++;
                mQuerySearchRecondP.getSearchRecond(mCurrentPage, mIsLoading);
            } else {
                ToastUtils.shortToast(getActivity(), R.string.toast_network_disconnect);
            }
        } else {
            // Ends the pull with the same two handler messages as onLoadingFinish, then disables
            // load-more and sets footer state 4.
            mListView.cHandler.sendEmptyMessage(0);
            mListView.cHandler.sendEmptyMessage(1);
            mListView.setPullLoadEnable(false);
            changeFooterViewState(4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinHistoryResult(AllEvent.Master2VinHistory recondEvent) {
        // Both the loading flag and the reset to page 1 come from the event.
        mIsLoading = recondEvent.isLoading();
        mCurrentPage = 1;
        mQuerySearchRecondP.getSearchRecond(mCurrentPage, mIsLoading);
    }

    @Override
    public void onSearchItemClick(VinSearchRecondBean bean) {
        // A record with an empty VIN only shows a toast.
        if (StringUtils.isEmpty(bean.getVin())) {
            ToastUtils.longtToast(getActivity(), "未找到对应的VIN码");
            return;
        }
        EventBus.getDefault().post(new AllEvent.VinSearchRecondEvent(bean.getVin(), 0));
    }

    private void changeFooterViewState(int state) {
        MyListViewFooter footer = mListView.getMyListViewFooter();
        if (footer != null) {
            footer.setState(state);
        }
    }

    @Override
    public void showSearchRecond(List<VinSearchRecondBean> datas, int page) {
        // Page 1 replaces the rows and later pages append to them.
        if (page == 1)
            mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListViewFoot(int state) {
        changeFooterViewState(state);
    }

    @Override
    public void showListViewOrEmpty(boolean empty) {
        // Only one of the empty view and the list is shown.
        mRlListEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadingFinish() {
        mListView.cHandler.sendEmptyMessage(0);
        mListView.cHandler.sendEmptyMessage(1);
    }

    @Override
    public void refreshLoadMoreStatus(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void refreshStatus(boolean enable) {
        // Has the same effect as refreshLoadMoreStatus.
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView; the subscription lasts until the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
