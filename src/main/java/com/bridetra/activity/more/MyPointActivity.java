/*
 * Shows the user's point totals, a ring progress view and a list of point entries, all fetched by
 * one GET request keyed by the current user id. onCreate builds the views and sends the first
 * request. The callback's onSuccess passes the raw response to mHandler as message 100, which
 * parses the JSON, updates the totals, animates the ring on a background thread and fills the list
 * through parseCreditsList. Pull-to-refresh sets mCurrentPage back to 1 and fetches again. The
 * available-point string parsed here is handed to PointDetailActivity when the detail link is
 * tapped.
 */
package com.bridetra.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.html5.PointRuleActivity;
import com.bridetra.adapter.list.MyPointAdapter;
import com.bridetra.bean.MyPointBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CircleProgressBar;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分Acitity
 */
public class MyPointActivity extends BaseActivity implements MyListView.MyListViewListener,  View.OnClickListener{
	/**
	 * 我的积分列表
	 */
	private MyListView mListView;

	/**
	 * 积分列表适配器
	 */
	private MyPointAdapter mAdapter;
	
	/**
	 * 积分列表数据
	 */
	private List<MyPointBean> mDatas;
	
	/**
	 * Shows the same available-point string as tv_credit_amount; both are set together in message
	 * 100.
	 */
	private TextView tv_avalible_ponit;
	
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result carrying it reloads the current
	 * page.
	 */
	private final int REQUEST_ADDRESS_LOGIN = 4;
	
	private TextView mTvPointDetail;
	
	private TextView mTvPointRule;

	/**
	 * 加载网络对话框
	 */
	private CustomDialog mLoadingDailog = null;
	
	/**头部积分阴影*/
	private View credit_head_view;
	
	private RelativeLayout llCreditHead;
	
	/**
	 * 头部标题
	 */
	private Titlebar mTitleBar;
	
	/**
	 * Written only by the animation thread in setCircleProgress.
	 */
	private boolean running;
	private CircleProgressBar bar;
	/**
	 * Current ring value on the 0 to 360 scale used by setCircleProgress. It is never reset, so
	 * each animation starts from the value the previous one reached.
	 */
	private float progress = 0f;
	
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
	 * 账户总额度
	 */
	private float totalCreditLimit = 0;
	
	/**
	 * 总可用账户余额
	 */
	private float totalBalanceCredit = 0;
	
	/**
	 * 总可用积分
	 */
	private String totalAvaliblePoint;
	
	/**
	 * 账户可用余额
	 */
	private TextView tv_credit_amount;

	/**
	 * mHttp has to be created, and initView has to finish, before getCreditsList runs, because its
	 * callbacks use mListView and the footer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_point);
		mHttp = new MyHttpUtils(this);
		initView();
		getCreditsList(mCurrentPage);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("我的积分");
		
		mListView = (MyListView) findViewById(R.id.lv_my_point);
		credit_head_view = (View) findViewById(R.id.credit_head_view);
		credit_head_view.setVisibility(View.GONE);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);
		
		// The bar is built while totalCreditLimit and totalBalanceCredit are still 0, because no
		// response has arrived yet.
		bar = new CircleProgressBar(this, 6, 12,totalCreditLimit,totalBalanceCredit);
		llCreditHead = (RelativeLayout) findViewById(R.id.ly_fr_root);
		llCreditHead.addView(bar);
		tv_credit_amount = (TextView) findViewById(R.id.tv_credit_amount);
		
		mDatas = new ArrayList<MyPointBean>();
		mAdapter = new MyPointAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		
		mTvPointDetail = (TextView) findViewById(R.id.tv_point_detail);
		mTvPointRule = (TextView) findViewById(R.id.tv_point_rule);
		tv_avalible_ponit = (TextView) findViewById(R.id.tv_avalible_ponit);
		
		mTvPointDetail.setOnClickListener(this);
		mTvPointRule.setOnClickListener(this);
	}

	/**
	 * 请求积分接口
	 * @param type
	 */
	private void getCreditsList(int type) {
		// The URL carries only the user id as a query parameter.
		String url = URLConstants.CREDITS_MY_POINT + "?userId="
				+ UserInfo.getInstance().getUserId();
		mHttp.doGet(url, new CreditsAmountCallBack());
	}

	class CreditsAmountCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			// Shows no dialog once the activity is finishing.
			if(isFinishing()) {
				return ;
			}
			// Only the first page shows the blocking dialog; both branches reset the footer in the
			// same way.
			if(mCurrentPage==1) {
				mLoadingDailog = CustomDialog.createDialog(MyPointActivity.this, true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			} else {
				changeFooterViewState(-1);
			}
		}

		@Override
		public void onSuccess(String content) {
			// mLoadingDailog is null if onStart never created a dialog, for example when it
			// returned early because the activity was finishing.
			if(mLoadingDailog!=null) {
				mLoadingDailog.dismiss();
			}
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			// Parsing is handed to mHandler as message 100, with the raw response text in obj.
			Message msg = Message.obtain();
			credit_head_view.setVisibility(View.VISIBLE);
			msg.what = 100;
			msg.obj = content;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error) {
			// Undoes the page increment made by onLoadMore, so the next load-more asks for the
			// same page again; a failed page 3 sets mCurrentPage back to 2.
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
	 * 积分列表数据处理
	 * @param obj
	 */
	private void parseCreditsList(JSONArray obj) {
		// Clearing first means each response replaces the whole list rather than adding to it. A
		// key missing from an entry leaves that bean field null.
		mDatas.clear();
		for (int i = 0; i < obj.size(); i++) {
			MyPointBean bean = new MyPointBean();
			JSONObject jo = obj.getJSONObject(i);
			bean.setAgentCompanyName(jo.getString("agentCompanyName"));
			bean.setUserId(jo.getString("userId"));
			bean.setAgentId(jo.getString("agentId"));
			bean.setBalancePoint(jo.getString("balancePoint"));
			bean.setTotalPoint(jo.getString("totalPoint"));
			bean.setFrozenPoint(jo.getString("frozenPoint"));
			mDatas.add(bean);
		}
		mAdapter.notifyDataSetChanged();
		// Reaching the last page posts 999, which stops loading and disables load-more.
		if (mCurrentPage == mTotalPage) {
			mHandler.sendEmptyMessage(999);
		}
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功获取积分数据
			case 100:
				try {
					// Everything in this case runs inside the try, so an exception partway through
					// keeps whatever fields were already updated.
					JSONObject json = JSON.parseObject((String) msg.obj);
					if (!StringUtils.isEmpty(json)) {
						int status = json.getIntValue("status");
						if (status == 1) {
							JSONObject obj = json.getJSONObject("data");
							String totalPoint = obj.getString("totalPoint");
							// An empty value or "0" sets the limit to 0 and gives the list the
							// default_bg colour; any other value is parsed as a float and the list
							// turns white.
							if(!StringUtils.isEmpty(totalPoint) && !"0".equals(totalPoint)) {
								totalCreditLimit = Float.parseFloat(totalPoint);
								mListView.setBackgroundColor(getResources().getColor(R.color.white));
							} else {
								totalCreditLimit = 0;
								mListView.setBackgroundColor(getResources().getColor(R.color.default_bg));
							}
							
							String available_credit = obj.getString("totalBalancePoint");
							// The same empty-or-"0" rule applies here. The string is kept in
							// totalAvaliblePoint so onClick can pass it to the detail screen.
							if(!StringUtils.isEmpty(available_credit) && !"0".equals(available_credit)) {
								totalBalanceCredit = Float.parseFloat(available_credit);
								tv_credit_amount.setText(available_credit);
								tv_avalible_ponit.setText(available_credit);
								totalAvaliblePoint = available_credit;
							} else {
								totalBalanceCredit = 0;
								tv_credit_amount.setText("0");
								totalAvaliblePoint = "0";
								tv_avalible_ponit.setText("0");
							}
							
							if(mCurrentPage==1) {
								// Worked example: a limit of 1000 and a balance of 250 give 750
								// used points; 360 / 1000 = 0.36 degrees per point, and 0.36 × 750
								// = 270 degrees. The ring is animated only for page 1.
								float userdCredit = totalCreditLimit - totalBalanceCredit;
								float startProcess = 360f / totalCreditLimit;
								float currentProcess = startProcess*userdCredit;
								setCircleProgress(currentProcess);
							}
							
							JSONArray list = obj.getJSONArray("list");
							// An absent or empty list turns load-more off and leaves the rows
							// already shown.
							if (StringUtils.isEmpty(list)) {
								/** 停止加载更多 */
								mListView.setPullLoadEnable(false);
								changeFooterViewState(-1);
							}else{
								parseCreditsList(list);
							}
						} else if(status == 42170 || status == 42171 || status == 42172 || status == 42173) {
							/** 跳转登录界面 */
							LoginUtils.loginAgain(MyPointActivity.this, true);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 999:
				/** 停止下拉刷新和加载更多 */
				mListView.cHandler.sendEmptyMessage(0);
				mListView.cHandler.sendEmptyMessage(1);
				mListView.setPullLoadEnable(false);
				changeFooterViewState(-1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置进度条和进度
	 * 
	 * @param endProcess
	 */
	private void setCircleProgress(final float endProcess) {
		// Eases progress toward endProcess on a new thread: each step closes 10% of the remaining
		// gap, so 0 moves to 27, then 51.3, then 73.17 on the way to 270. Once progress is within
		// 1 of the target it snaps to it exactly, and the loop ends after that step. If endProcess
		// is not above progress, the loop never runs.
		Runnable runnable = new Runnable() {
			public void run() {
				running = true;
				while (progress < endProcess) {
					if(progress>endProcess-1) {
						progress=endProcess;	
						running=false;
					}
					progress += (endProcess-progress)*0.1;
					try {
						Thread.sleep(15);
						// Runs after the snap as well, so the exact target value always reaches
						// the bar before the loop exits.
						bar.setProgressNotInUiThread(progress);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				running = false;
			}
		};
		Thread t = new Thread(runnable);
		t.start();
	}

	@Override
	public void onRefresh(int what) {
		// Going back to page 1 makes onStart show the dialog again and lets message 100 recompute
		// the ring.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(false);
		getCreditsList(mCurrentPage);
	}

	@Override
	public void onLoadMore(int what) {
		// Load-more is turned off before anything else so that a second pull cannot start another
		// request while one is running.
		mListView.setPullLoadEnable(false);
		if (mCurrentPage < mTotalPage) {
			mCurrentPage++;
			getCreditsList(mCurrentPage);
		} else if (mCurrentPage >= mTotalPage) {
			mHandler.sendEmptyMessage(999);
		}

	}

	/**
	 * Does nothing when the list has no footer.
	 */
	private void changeFooterViewState(int state) {
		MyListViewFooter mMyListViewFooter = mListView.getMyListViewFooter();
		if(mMyListViewFooter!=null) {
			mMyListViewFooter.setState(state);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS_LOGIN) {
			getCreditsList(mCurrentPage);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_point_detail:
			Intent intent = new Intent(this, PointDetailActivity.class);
			// Substitutes "0" so the detail screen always receives a non-empty extra.
			if(StringUtils.isEmpty(totalAvaliblePoint)) {
				totalAvaliblePoint = "0";
			}
			intent.putExtra("avaliblePoint", totalAvaliblePoint);
			startActivity(intent);
			break;
		case R.id.tv_point_rule:
			startActivity(new Intent(this, PointRuleActivity.class));
			break;
		}
	}
}
