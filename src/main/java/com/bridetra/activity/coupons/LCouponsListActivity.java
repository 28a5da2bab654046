/*
 * Lists coupons page by page in a pull-to-refresh MyListView and lets the user claim one. The
 * activity passes itself to LCouponsListP as its LCouponsListActivityI, whose methods
 * (showCouponsList, setTotalPage, showListViewOrEmpty, onLoadingFinish and the footer methods)
 * update the screen. Pull-down restarts from page 1, and pull-up asks for the next page while
 * mCurrentPage is below mTotalPage. A claim in a row goes through onCouponsGet to the presenter
 * and is reflected in onGetCouponSuccess.
 */
package com.bridetra.activity.coupons;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.coupons.LCouponsListAdapter;
import com.bridetra.bean.coupons.LCouponListBean;
import com.bridetra.interfaces.coupons.LCouponsListActivityI;
import com.bridetra.presenter.coupons.LCouponsListP;
import com.bridetra.utils.NetUtil;
import com.bridetra.utils.ToastUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class LCouponsListActivity extends BaseActivity implements
		LCouponsListActivityI, MyListView.MyListViewListener, LCouponsListAdapter.LCouponsGetListener {

	private Titlebar mTitlebar;
	private List<LCouponListBean> mDatas;
	private LCouponsListAdapter mAdapter;
	private MyListView mListView;
	private RelativeLayout mRlListEmpty;
	private LCouponsListP mLCouponsListP;
	/**
	 * mCurrentPage is the last page requested. mTotalPage stays 0 until setTotalPage is called, so
	 * until then pull-up takes the no-more-data branch of onLoadMore.
	 */
	private int mCurrentPage = 1, mTotalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_l_oupons_list);
		mDatas = new ArrayList<>();
		mLCouponsListP = new LCouponsListP(this, this);
		initView();
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("优惠券");
		mRlListEmpty = (RelativeLayout)findViewById(R.id.rl_list_empty);
		mListView = (MyListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);

		mAdapter = new LCouponsListAdapter(this, mDatas);
		mAdapter.setListener(this);
		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);
		mLCouponsListP.getCouponList(mCurrentPage, true);
	}

	@Override
	public void showCouponsList(List<LCouponListBean> datas, int page) {
		// Page 1 replaces the rows and later pages append. For example, after pages 1 and 2 of 10
		// rows each the list holds 20, and a refresh back to page 1 brings it down to that page's
		// count.
		if (page == 1)
			mDatas.clear();
		mDatas.addAll(datas);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCouponsGet(LCouponListBean bean, int index) {
		mLCouponsListP.couponGet(bean.getId(), index);
	}

	@Override
	public void onGetCouponSuccess(int index) {
		// index must be a position in mDatas; it is the value the adapter passed to onCouponsGet
		// and on to couponGet. The row is updated locally by adding one to get_count instead of
		// reloading the page.
		LCouponListBean bean = mDatas.get(index);
		bean.setGet_count(bean.getGet_count()+1);
		mAdapter.notifyDataSetChanged();
		ToastUtils.shortToast(this, "领取成功！");
	}

	@Override
	public void showListViewOrEmpty(boolean isDataEmpty) {
		// The empty placeholder and the list are toggled together, so exactly one of them is
		// visible.
		mRlListEmpty.setVisibility(isDataEmpty ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isDataEmpty ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onLoadingFinish() {
		// 0: refresh finished, 1: load finished
		mListView.cHandler.sendEmptyMessage(0);
		mListView.cHandler.sendEmptyMessage(1);
	}

	@Override
	public void refreshLoadMoreStatus(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	@Override
	public void refreshStatus(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	@Override
	public void setTotalPage(int totalPage) {
		mTotalPage = totalPage;
	}

	@Override
	public void onRefresh(int id) {
		mCurrentPage = 1;
		mLCouponsListP.getCouponList(mCurrentPage, true);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: with mTotalPage 3, pull-up on pages 1 and 2 requests the next page. At page 3
		// the else branch stops both indicators, disables pull-up and sets the footer. Offline,
		// the page number is not advanced, so a later pull-up retries the same page.
		if (mCurrentPage < mTotalPage) {
			if (NetUtil.isNetworkConnected(this)) {
				mCurrentPage++;
				mLCouponsListP.getCouponList(mCurrentPage, true);
			} else {
				ToastUtils.shortToast(this, R.string.toast_network_disconnect);
			}
		} else {
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			mListView.setPullLoadEnable(false);
			// footer state 4: no more data
			changeFooterViewState(4);
		}
	}

	private void changeFooterViewState(int state) {
		MyListViewFooter footerView = mListView.getMyListViewFooter();
		if (footerView != null) {
			footerView.setState(state);
		}
	}
	
	@Override
	public void refreshListViewFoot(int state) {
		changeFooterViewState(state);
	}

}
