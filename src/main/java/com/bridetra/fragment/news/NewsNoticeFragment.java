/*
 * Fetches a paged list from URLConstants.NEWS_INFO_LIST with infoType 2 and shows it in a
 * MyListView with pull-to-refresh and load-more. onCreateView wires the list and asks for page 1,
 * and each response goes through parseNewsList, which fills mDataList (the list the adapter also
 * holds) and then advances mCurrentPage. When the page just loaded equals totalPage, a 999 message
 * to mHandler turns off further loading and sets the footer to state 4. Tapping a row opens
 * NewsDetailActivity with the item's id, creation time and newsType 2.
 */
package com.bridetra.fragment.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.news.NewsDetailActivity;
import com.bridetra.adapter.list.NewsNoticeListAdapter;
import com.bridetra.bean.NewsInfoBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class NewsNoticeFragment extends Fragment implements MyListView.MyListViewListener {

	/**
	 * Message code that makes mHandler request the page held in mCurrentPage.
	 */
	public final int MSG_UPDATE_ORDER = 1;

	private MyListView mNewsInfoList;
	private RelativeLayout mRlNewsEmpty;
	private NewsNoticeListAdapter mAdapter;
	protected MyHttpUtils mHttp;
	private List<NewsInfoBean> mDataList;
	// 总页数
	private int mPageCount;
	private CustomDialog mLoadingDailog;
	/**
	 * Next page to request: parseNewsList increments it after every status 1 response, so once
	 * page 1 has loaded it holds 2.
	 */
	private int mCurrentPage;
	/**
	 * Sent as pageSize; when to stop paging is decided only by the server's totalPage.
	 */
	private final int PAGE_SIZE = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because setAdapter there needs mAdapter to exist already.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_notice, container, false);
		mNewsInfoList = (MyListView) v.findViewById(R.id.new_info_list);
		mRlNewsEmpty = (RelativeLayout) v.findViewById(R.id.rl_news_null);

		mNewsInfoList.setDivider(new ColorDrawable(getResources().getColor(R.color.default_bg)));
		mNewsInfoList.setDividerHeight(BaseUtils.dp2px(getActivity(), 16));

		mNewsInfoList.setPullLoadEnable(true);
		mNewsInfoList.setPullRefreshEnable(true);
		mNewsInfoList.setMyListViewListenerAndDownloadID(this, 0);
		mNewsInfoList.setAdapter(mAdapter);
		mNewsInfoList.setDivider(null);

		changeFooterViewState(-1);

		mCurrentPage = 1; // 初始化页面
		getNewsInfoList(mCurrentPage);

		mNewsInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Row positions are one ahead of mDataList indexes: position 1 maps to index 0,
				// and position 0 or any position past the data size is ignored.
				if (!StringUtils.isEmpty(mDataList) && position > 0 &&
						position <= mDataList.size()) {
					NewsInfoBean item = mDataList.get(position - 1);
					if (item != null) {
						Intent i = new Intent(getActivity(), NewsDetailActivity.class);
						i.putExtra("newsId", StringUtils.isEmptyInit(item.getId()));
						i.putExtra("createdAt", StringUtils.isEmptyInit(item.getCreatedAt()));
						// Matches the infoType 2 sent in the list request.
						i.putExtra("newsType", 2);
						startActivity(i);
					}
				}
			}
		});

		return v;
	}

	/**
	 * Code 999 is the "everything loaded" path, used by parseNewsList and onLoadMore.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == MSG_UPDATE_ORDER) {
				getNewsInfoList(mCurrentPage);
			} else if (msg.what == 999) {
				// 已加载全部：结束刷新并显示没有更多
				mNewsInfoList.cHandler.sendEmptyMessage(0);
				mNewsInfoList.cHandler.sendEmptyMessage(1);
				// Stays off until onRefresh or onLoadMore turns it back on.
				mNewsInfoList.setPullLoadEnable(false);
				changeFooterViewState(4);
			}
		}
	};

	/**
	 * The adapter keeps this same list, so parseNewsList changes it in place with clear and addAll
	 * and then calls notifyDataSetChanged; swapping in a new list would leave the adapter on the
	 * old one.
	 */
	private void initData() {
		mHttp = new MyHttpUtils(getActivity());
		mDataList = new ArrayList<NewsInfoBean>();
		mAdapter = new NewsNoticeListAdapter(getActivity(), mDataList);
	}

	/**
	 * 获取消息列表
	 *
	 * @param currentPage 当前页
	 */
	private void getNewsInfoList(int currentPage) {
		// NEWS_INFO_LIST must already end where a query parameter can follow, since "userId=" is
		// appended directly; for page 3 the tail reads userId=<id>&infoType=2&page=3&pageSize=10,
		// with userId 0 when logged out.
		StringBuffer sb = new StringBuffer(URLConstants.NEWS_INFO_LIST);
		sb.append("userId=");
		sb.append(UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0");
		sb.append("&infoType=");
		sb.append(2);
		sb.append("&page=");
		sb.append(currentPage);
		sb.append("&pageSize=");
		sb.append(PAGE_SIZE);
		mHttp.doGet(sb.toString(), new GetNewsInfoListCallBack());
	}

	/**
	 * 获取消息列表
	 */
	class GetNewsInfoListCallBack extends MyHttpCallback {
		/**
		 * Creates and shows a new loading dialog for each request and stores it in mLoadingDailog,
		 * so onSuccess or onFailure can dismiss it.
		 */
		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(getActivity(),
					true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			mNewsInfoList.cHandler.sendEmptyMessage(0);
			mNewsInfoList.cHandler.sendEmptyMessage(1);
			parseNewsList(t);
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// Sends the same two list messages as onSuccess, so the refresh or load indicator ends
			// either way; mCurrentPage is not advanced, so the next load-more asks for the same
			// page again.
			mNewsInfoList.cHandler.sendEmptyMessage(0);
			mNewsInfoList.cHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * 解析消息列表
	 *
	 * @param jsonString 去解析的json串
	 */
	private void parseNewsList(String jsonString) {

		JSONObject jb = JSON.parseObject(jsonString);
		int status = jb.getIntValue("status"); //判断请求是否成功
		// Any other status changes nothing, neither the list nor the page counter.
		if (status == 1) {

			// The list is cleared only on page 1, so a refresh replaces the items and later pages
			// are appended.
			if (mCurrentPage == 1) {
				mDataList.clear();
			}

			String data = jb.getString("data");
			// Returns before notifyDataSetChanged and before the page increment, so the same page
			// is requested next time.
			if (StringUtils.isEmpty(data)) {
				mNewsInfoList.setVisibility(View.GONE);
				mRlNewsEmpty.setVisibility(View.VISIBLE);
				return;
			} else {
				mRlNewsEmpty.setVisibility(View.GONE);
				mNewsInfoList.setVisibility(View.VISIBLE);
			}
			JSONObject dataObj = JSON.parseObject(data);

			// getIntValue gives 0 when totalPage is missing.
			mPageCount = dataObj.getIntValue("totalPage");
			String json = dataObj.getString("listdata");

			if (!StringUtils.isJsonEmpty(json)) {

				List<NewsInfoBean> list = JSON.parseArray(json, NewsInfoBean.class);

				if (!StringUtils.isEmpty(list)) {
					mDataList.addAll(list);
				}
			} else {
				// An empty listdata shows the empty view only on the first page; on later pages
				// the items already loaded stay visible.
				if (mCurrentPage == 1) {
					mNewsInfoList.setVisibility(View.GONE);
					mRlNewsEmpty.setVisibility(View.VISIBLE);
				}
			}

			mAdapter.notifyDataSetChanged();

			// With totalPage 3, loading page 3 sends 999 and mCurrentPage becomes 4; a later
			// onLoadMore sees 4 > 3 and sends 999 again.
			if (mCurrentPage == mPageCount) {
				mHandler.sendEmptyMessage(999);
			}

			// Incremented after the comparison above, so that check uses the page that has just
			// been loaded.
			mCurrentPage++;
		}
	}

	/**
	 * 改变footView的状态  ，是加载更多还是没有更多
	 */
	private void changeFooterViewState(int state) {
		// If the list has no footer, the state change is skipped.
		MyListViewFooter myListViewFooter = mNewsInfoList.getMyListViewFooter();
		if (myListViewFooter != null) {
			myListViewFooter.setState(state);
		}
	}

	@Override
	public void onRefresh(int id) {
		// The old items stay on screen until the page 1 response clears them in parseNewsList;
		// turning loading back on undoes the 999 handling.
		mCurrentPage = 1;
		mNewsInfoList.setPullLoadEnable(true);
		getNewsInfoList(mCurrentPage);
	}

	@Override
	public void onLoadMore(int id) {
		mNewsInfoList.setPullLoadEnable(true);
		// mPageCount is 0 until a response sets it, so a load-more before then (page 1 <= 0 is
		// false) goes straight to the 999 path, and the setPullLoadEnable(true) above is undone
		// there.
		if (mCurrentPage <= mPageCount) {
			getNewsInfoList(mCurrentPage);
		} else {
			mHandler.sendEmptyMessage(999);
		}
	}
}
