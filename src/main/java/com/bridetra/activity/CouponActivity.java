/*
 * Shows the user's coupons as a paged list, or, when started with the "fromOrder" extra, lists
 * coupons handed over in the intent and returns the one the user picks. In browse mode
 * getCouponList issues a GET and GetCouponListCallBack handles it: onStart shows the loading
 * dialog or footer, and onSuccess posts the response body to mHandler. mHandler parses status,
 * list and totalPage, then calls parseGoodsList, which replaces or appends rows. mCurrentPage and
 * mTotalPage are shared by these callbacks: onRefresh resets the page, onLoadMore advances it, and
 * onFailure rolls it back.
 */
package com.bridetra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.CouponsListAdapter2;
import com.bridetra.bean.CouponsListBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements MyListView.MyListViewListener, View.OnClickListener {
	private MyListView mListView;
	private Titlebar mTitleBar;
	private CustomDialog mLoadingDailog;
	private List<CouponsListBean> mDataList;
	private CouponsListAdapter2 mAdapter;
	private GetCouponListCallBack mCallBack;
	private RelativeLayout rlCouponsEmpty;
	private Button mBtnGoAround;
	/**
	 * Set from the "fromOrder" extra; it decides whether coupons are fetched or supplied, and
	 * whether item clicks return a result.
	 */
	private boolean mIsFromOrder ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coupon);
		mHttp = new MyHttpUtils(this);
		mTitleBar = (Titlebar)findViewById(R.id.titlebar);
		mTitleBar.setTitle("我的优惠券");
		rlCouponsEmpty = (RelativeLayout)findViewById(R.id.rl_coupon_empty);
		mBtnGoAround = (Button)findViewById(R.id.btn_go_around);
		mBtnGoAround.setOnClickListener(this);
		
		mListView = (MyListView)findViewById(R.id.lv_coupons);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);
		mListView.setDivider(null);
		mDataList = new ArrayList<CouponsListBean>();
		mAdapter = new CouponsListAdapter2(this, mDataList);
		mListView.setAdapter(mAdapter);
		mCallBack = new GetCouponListCallBack();
		
		// The page must be 1 before the first fetch, so that onStart shows the dialog and
		// parseGoodsList replaces the list rather than appending to it.
		mCurrentPage = 1;
		Intent intent = getIntent();
		mIsFromOrder = intent.getBooleanExtra("fromOrder", false);
		//如果是要显示所有优惠券
		if (!mIsFromOrder) {
			getCouponList(mCurrentPage);
		} else {
			// Selection mode makes no request; rows are shown only when StringUtils.isEmpty
			// reports this extra as non-empty.
			List<CouponsListBean> couponsList = (List<CouponsListBean>) intent.getSerializableExtra("couponsList");
			if (!StringUtils.isEmpty(couponsList)) {
				mDataList.addAll(couponsList);
				showCouponsListFromOrder();
				// Paging is switched off because there are no server pages behind this list.
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				changeFooterViewState(4);
			}
		}
		initListener();
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mIsFromOrder) {
					// The adapter index is one less than the clicked position, so position 1 maps
					// to the first coupon.
					CouponsListBean couponLogic = (CouponsListBean) mAdapter.getItem(position - 1);
					// Only coupons with both flags at 0, unused and unexpired, can be chosen;
					// other clicks do nothing.
					if (couponLogic != null && couponLogic.getIsUsed() == 0 && couponLogic.getIsExpired() == 0) {
						int agentId = couponLogic.getAgentId();
						int couponId = couponLogic.getId();
						Intent intent = new Intent();
						intent.putExtra("agentId", agentId);
						intent.putExtra("couponId", couponId);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * The user id is appended straight after GET_MY_COUPONS; for example page 2 ends in
	 * <userId>&page=2&pageSize=10.
	 */
	private void getCouponList(int page) {
		StringBuilder sb = new StringBuilder();
		sb.append(URLConstants.GET_MY_COUPONS)
		.append(UserInfo.getInstance().getUserId())
		.append("&page=")
		.append(page)
		.append("&pageSize=")
		.append(mPageSize);
		mHttp.doGet(sb.toString(), mCallBack);
	}

	class GetCouponListCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			// Only the first page gets the blocking dialog; later pages show footer state 1
			// instead.
			if (mCurrentPage == 1) {
				mLoadingDailog = CustomDialog.createDialog(CouponActivity.this, true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			} else {
				changeFooterViewState(1);
			}
			rlCouponsEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			// onFailure sends the same two cHandler messages, so they go out on either outcome.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			Message msg = Message.obtain();
			msg.what = SHOW_COUPON_LIST;
			msg.obj = t;
			// The body is handed to mHandler as a message, and the JSON parsing and list updates
			// run there.
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// This undoes the increment made in onLoadMore, so the next load-more asks for the
			// same page again; page 1 is never decremented.
			if (mCurrentPage > 1) {
				mCurrentPage--;
			}
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
		}
	}

	private final int SHOW_COUPON_LIST = 0x0001;
	private final int NO_MORE_DATA = 0x0002;
	/**
	 * The handler is built without a looper argument while the activity is constructed, so its
	 * messages run on the activity's thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_COUPON_LIST:
				JSONObject jsonObj = JSON.parseObject((String)msg.obj);
				if (!StringUtils.isEmpty(jsonObj)) {
					rlCouponsEmpty.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					int status = jsonObj.getIntValue("status");
					// Any status other than 1 leaves the list and footer as they were.
					if (status == 1) {
						JSONObject dataOjb = jsonObj.getJSONObject("data");
						String list = dataOjb.getString("list");
						// An empty list with totalPage 0 or 1 shows the empty layout; with more
						// pages it only ends paging.
						if (StringUtils.isJsonEmpty(list)) {
							int totalPage = dataOjb.getIntValue("totalPage");
							if (totalPage == 0 || totalPage == 1) { //没有数据或者只有一页数据
								mDataList.clear();
								mAdapter.notifyDataSetChanged();
								mListView.setPullLoadEnable(false);
								changeFooterViewState(-1);
								rlCouponsEmpty.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mListView.setPullLoadEnable(false);
								changeFooterViewState(4);
							}
						} else {
							// parseGoodsList runs before mTotalPage is updated below, so its
							// last-page check uses the previous response's value, which is 0 on
							// the first load.
							parseGoodsList(list);
							int totalPage = dataOjb.getIntValue("totalPage");
							// A totalPage of 0 is stored as 1 and treated as a single page.
							if (totalPage == 0) {
								mTotalPage = 1;
							} else {
								mTotalPage = totalPage;
							}
							if (mTotalPage == 1) {
								mListView.setPullLoadEnable(false);
								changeFooterViewState(4);
							} else {
								changeFooterViewState(-1);
								mListView.setPullLoadEnable(true);
							}
						}
					}
				}
				break;

			case NO_MORE_DATA:
				mListView.cHandler.sendEmptyMessage(0);
				mListView.cHandler.sendEmptyMessage(1);
				mListView.setPullLoadEnable(false);
				changeFooterViewState(4);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * mTotalPage stays 0 until the first successful response sets it.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 10;
	private int mTotalPage;
	private void parseGoodsList(String jsonStr) {
		// Page 1 clears the old rows and later pages append to them, so a refresh never duplicates
		// entries.
		if (mCurrentPage == 1) {
			mDataList.clear();
			mAdapter.notifyDataSetInvalidated();
		}

		List<CouponsListBean> goodsList = JSON.parseArray(jsonStr, CouponsListBean.class);

		if (!StringUtils.isEmpty(goodsList)) {
			mDataList.addAll(goodsList);
		}

		if (mCurrentPage == 1) {//第一次加载的时候
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
		// For example, with mTotalPage 3, appending page 3 sends NO_MORE_DATA to lock the footer.
		if (mCurrentPage == mTotalPage) {
			mHandler.sendEmptyMessage(NO_MORE_DATA);
		}
		
	}
	private void showCouponsListFromOrder() {
		mAdapter.notifyDataSetChanged();
		// NO_MORE_DATA sets the footer to its final state for the fixed list.
		mHandler.sendEmptyMessage(NO_MORE_DATA);
	}
	private void changeFooterViewState(int state) {
		MyListViewFooter mFooter = mListView.getMyListViewFooter();
		// When the list has no footer, the state change is skipped.
		if (mFooter != null) {
			mFooter.setState(state);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resetting to page 1 makes parseGoodsList clear the list; re-enabling pull-load undoes
		// any earlier NO_MORE_DATA.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(true);
		getCouponList(mCurrentPage);
	}

	@Override
	public void onLoadMore(int id) {
		mListView.setPullLoadEnable(true);
		// For example, page 2 of 3 requests page 3, while page 3 of 3 only sends NO_MORE_DATA.
		if (mCurrentPage < mTotalPage) {
			mCurrentPage++;
			getCouponList(mCurrentPage);
		} else if (mCurrentPage >= mTotalPage) {
			mHandler.sendEmptyMessage(NO_MORE_DATA);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_go_around) {
			// The broadcast carries the home tab's id under "vid" for whatever receiver handles
			// this action.
			Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
			intent.putExtra("vid", R.id.tab_home);
			mContext.sendBroadcast(intent);
		}
	}
}
