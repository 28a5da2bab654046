/*
 * Shows a paged log of point entries for the current user, with the available-point figure that
 * the caller passes in the avaliblePoint intent extra. Each page is fetched by GET with page and
 * pageSize parameters. onSuccess forwards the raw text to mHandler as message 101, which checks
 * the status, switches between the list and empty layouts, adds the page through parseGoodsList
 * and turns load-more on or off from totalPage. mCurrentPage is shared by these steps: onRefresh
 * sets it to 1, onLoadMore advances it and onFailure steps it back.
 */
package com.bridetra.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.PointDetailAdapter;
import com.bridetra.bean.PointDetailBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细Acitity
 */
public class PointDetailActivity extends BaseActivity implements MyListView.MyListViewListener,  View.OnClickListener{
	/**
	 * 我的积分明细列表
	 */
	private MyListView mListView;

	/**
	 * 积分明细数据
	 */
	private List<PointDetailBean> mDatas;
	
	/**
	 * 积分明细适配器
	 */
	private PointDetailAdapter mAdapter;

	/**
	 * 加载网络对话框
	 */
	private CustomDialog mLoadingDailog = null;
	
	private Titlebar mTitleBar;
	
	/**
	 * 返回按钮
	 */
	private Button mBtnGoBack;
	
	private TextView mTvPointAvalible;
	
	private RelativeLayout mRlPointDetail;
	private RelativeLayout mRlPointDetailEmpty;
	
	/**
	 * Taken from the intent extra; falls back to "0" when the extra is absent or empty.
	 */
	private String mAvaliblePoint;
	
	/**
	 * 当前页码
	 */
	private int mCurrentPage = 1;
	
	/**
	 * 每页条数
	 */
	private int mPageSize = 10;
	
	/**
	 * 总页数
	 */
	private int mTotalPage = 0;
	

	/**
	 * initView has to run before getPointList, because the callbacks use mListView and its footer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_point_detail);
		mHttp = new MyHttpUtils(this);
		initView();
		getPointList(mCurrentPage);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("积分明细");
		
		mListView = (MyListView) findViewById(R.id.lv_point_detail);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);
		
		mDatas = new ArrayList<PointDetailBean>();
		mAdapter = new PointDetailAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		
		mTvPointAvalible = (TextView) findViewById(R.id.tv_avalible_point);
		Intent intent = getIntent();
		mAvaliblePoint = intent.getStringExtra("avaliblePoint");
		if(StringUtils.isEmpty(mAvaliblePoint))
			mAvaliblePoint = "0";
		mTvPointAvalible.setText(mAvaliblePoint);
		mBtnGoBack = (Button) findViewById(R.id.btn_go_back);
		
		mRlPointDetail = (RelativeLayout) findViewById(R.id.rl_point_detail);
		mRlPointDetailEmpty = (RelativeLayout) findViewById(R.id.rl_point_detail_empty);
		
		mBtnGoBack.setOnClickListener(this);
	}

	/**
	 * 请求积分明细列表接口
	 * @param type
	 */
	private void getPointList(int type) {
		// The user id is appended directly after URLConstants.POINT_DETAIL, followed by page and
		// pageSize; page 2 gives "...&page=2&pageSize=10".
		String url = URLConstants.POINT_DETAIL + UserInfo.getInstance().getUserId()
				+ "&page=" + type + "&pageSize=" + mPageSize;
		mHttp.doGet(url, new CreditsAmountCallBack());
	}

	class CreditsAmountCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			// Only the first page shows the blocking dialog.
			if(mCurrentPage==1) {
				mLoadingDailog = CustomDialog.createDialog(PointDetailActivity.this, true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			} else {
				changeFooterViewState(-1);
			}
		}

		@Override
		public void onSuccess(String content) {
			if(mLoadingDailog!=null) {
				mLoadingDailog.dismiss();
			}
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			Message msg = Message.obtain();
			msg.what = 101;
			msg.obj = content;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error) {
			// Undoes the page increment made by onLoadMore so the same page is requested again on
			// the next pull.
			if (mCurrentPage > 1) {
				mCurrentPage--;
			}
			/** 停止下拉刷新和加载更多 */
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			if(mLoadingDailog!=null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功获取积分明细
			case 101:
				JSONObject json = JSON.parseObject((String) msg.obj);
				if (!StringUtils.isEmpty(json)) {
					// Any non-empty response first shows the list layout; the empty-result branch
					// below can switch it back.
					mRlPointDetailEmpty.setVisibility(View.GONE);
					mRlPointDetail.setVisibility(View.VISIBLE);
					int status = json.getIntValue("status");
					String pointStatus = json.getString("msg");
					// data and msg are read before the status check; msg becomes the toast text
					// for statuses not handled below.
					JSONObject obj = json.getJSONObject("data");
					if (status == 1) {
						JSONArray list = obj.getJSONArray("listLog");
						if (StringUtils.isJsonEmpty(obj.getString("listLog"))||
								StringUtils.isEmpty(list)) {
							// A totalPage of 0 means the user has no entries at all, so the rows
							// are cleared and the empty layout is shown. Otherwise a later page
							// came back empty, and only loading is stopped.
							if(obj.getIntValue("totalPage") == 0) {
								/** 清空列表并显示空页面 */
								mDatas.clear();
								mAdapter.notifyDataSetChanged();
								mListView.setPullLoadEnable(false);
								changeFooterViewState(-1);
								mRlPointDetailEmpty.setVisibility(View.VISIBLE);
								mRlPointDetail.setVisibility(View.GONE);
							} else {
								mListView.setPullLoadEnable(false);
								changeFooterViewState(4);
							}
						}else{
							// parseGoodsList compares mCurrentPage with mTotalPage before this
							// response's totalPage is stored, so its check sees the value from the
							// previous response.
							parseGoodsList(obj.getString("listLog"));
							int totalPage = obj.getIntValue("totalPage");
							// A totalPage of 0 is treated as 1. With totalPage 3 on page 1,
							// load-more is turned on with footer state -1; with 1 page it is
							// turned off with footer state 4.
							if (totalPage == 0) {
								mTotalPage = 1;
							}else{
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
					} else if(status == 42170 || status == 42171 || status == 42172 || status == 42173) {
						/** 跳转登录界面 */
						LoginUtils.loginAgain(PointDetailActivity.this, true);
					}  else {
						// Statuses other than 1 and the four login codes show the server's msg
						// text.
						ToastUtils.shortToast(PointDetailActivity.this, pointStatus);
					}
				}
				break;
			case 999:
				/** 停止下拉刷新和加载更多 */
				mListView.cHandler.sendEmptyMessage(0);
				mListView.cHandler.sendEmptyMessage(1);
				mListView.setPullLoadEnable(false);
				changeFooterViewState(4);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 积分明细数据处理
	 * @param ob
	 */
	private void parseGoodsList(String ob) {
		// Page 1 replaces the rows and sets the adapter again; later pages add their beans to the
		// end and only notify the adapter.
		if (mCurrentPage == 1) {
			mDatas.clear();
			mAdapter.notifyDataSetInvalidated();
		}

		// fastjson maps each element of listLog onto a PointDetailBean by field name.
		List<PointDetailBean> list = JSON.parseArray(ob, PointDetailBean.class);
		if (!StringUtils.isEmpty(list)) {
			mDatas.addAll(list);
		}
		if (mCurrentPage == 1) {
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		if (mCurrentPage == mTotalPage) {
			mHandler.sendEmptyMessage(999);
		}
	}


	@Override
	public void onRefresh(int what) {
		// Going back to page 1 makes parseGoodsList replace the rows instead of adding to them.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(false);
		getPointList(mCurrentPage);
	}

	@Override
	public void onLoadMore(int what) {
		// Load-more is turned off first so that a repeated pull cannot send a second request for
		// the next page.
		mListView.setPullLoadEnable(false);
		if (mCurrentPage < mTotalPage) {
			mCurrentPage++;
			getPointList(mCurrentPage);
		} else if (mCurrentPage >= mTotalPage) {
			mHandler.sendEmptyMessage(999);
		}

	}

	private void changeFooterViewState(int state) {
		MyListViewFooter mMyListViewFooter = mListView.getMyListViewFooter();
		if(mMyListViewFooter!=null) {
			mMyListViewFooter.setState(state);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen and returns to the activity that started it.
		case R.id.btn_go_back:
			finish();
			break;
		}
	}
}
