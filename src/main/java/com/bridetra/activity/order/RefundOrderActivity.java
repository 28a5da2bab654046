/*
 * Shows the signed-in user's refund and after-sales orders as a paged list with pull-to-refresh
 * and load-more. onCreate builds the adapter and list, then asks for page 1. Every request goes
 * through getOrderList and comes back to the shared CallBack, which parses the JSON page into
 * OrderRefundItemBean objects and appends them to mDatas. mCurrentPage and mPageCount hold the
 * shared paging state: a successful non-empty page advances mCurrentPage, and a refresh resets it
 * to 1. Reaching the last page posts message 999 to mHandler, which turns load-more off, and
 * tapping an item opens RefundDetailActivity with its fields as extras.
 */
package com.bridetra.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.OrderRefundListAdapter;
import com.bridetra.bean.OrderGoodsBean;
import com.bridetra.bean.OrderRefundItemBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.LoginUtils;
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

public class RefundOrderActivity extends BaseActivity implements OrderRefundListAdapter.IOnOrderListListener, MyListView.MyListViewListener
{
	/**标题*/
	private Titlebar mTitlebar;
	private RelativeLayout rl_order_null;
	private MyListView mListView;
	private OrderRefundListAdapter mAdapter;
	private List<OrderRefundItemBean> mDatas;
	private CallBack mCallBack;
	/**
	 * Next page to request; onStart and onSuccess treat the value 1 as a first load or refresh
	 * rather than a load-more.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set from the last response's totalPage and 0 until then, so a load-more before any success
	 * fails 1 <= 0 and posts 999 instead of requesting.
	 */
	private int mPageCount;
	private CustomDialog mLoadingDailog = null;
	
	/**
	 * 更新订单状态消息签名
	 */
	public final int MSG_UPDATE_ORDER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_refund);
		
		// Must exist before getOrderList runs below, since every request goes through it.
		mHttp = new MyHttpUtils(this);
		initData();
		// initData must come first because initView hands mAdapter and this listener to the list.
		initView();
		getOrderList(mCurrentPage);
	}

	private void initData()
	{
		mDatas = new ArrayList<>();
		mCallBack = new CallBack();
		mAdapter = new OrderRefundListAdapter(mContext, mDatas);
	}

	private void initView()
	{
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("退货\\售后");
		rl_order_null = (RelativeLayout) findViewById(R.id.rl_order_null);
		mListView = (MyListView) findViewById(R.id.order_list);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.default_bg)));
		mListView.setDividerHeight(BaseUtils.dp2px(mContext, 16f));
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		changeFooterViewState(-1);
	}

	private void getOrderList(int currentPage)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(URLConstants.ORDER_REFUND).append("?userId=");
		sb.append(UserInfo.getInstance().getUserId());
		//默认每页10条数据
		sb.append("&page=").append(currentPage).append("&pageSize=").append(10);
		mHttp.doGet(sb.toString(), mCallBack);
	}
	
	@Override
	public void onShowDetail(OrderRefundItemBean itemBean)
	{
		// A null item is ignored and nothing opens.
		if (itemBean != null) {
			Intent intent = new Intent(this, RefundDetailActivity.class);
			intent.putExtra("refundAmount", itemBean.getRefundAmount());
			intent.putExtra("refundReason", itemBean.getReason());
			intent.putExtra("refundCreateTime", itemBean.getCreatedAt());
			intent.putExtra("refundStatusMsg", itemBean.getRefundStatusMsg());
			intent.putExtra("refundType", itemBean.getRefundType());
			startActivity(intent);
		}
	}
	
	class CallBack extends MyHttpCallback
	{
		@Override
		public void onStart() {
			// Only page 1 shows the blocking loading dialog; later pages use the list footer.
			if (mCurrentPage == 1) {
				mLoadingDailog = CustomDialog.createDialog(RefundOrderActivity.this, true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			} else {
				changeFooterViewState(1);
			}
			rl_order_null.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onSuccess(String result) {
			// The dialog exists only once a page-1 request has started.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			
			// Success, failure and the 999 handler all send messages 0 and 1 to the list's
			// cHandler.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			
			JSONObject json = JSON.parseObject(result);
			int status = json.getIntValue("status");
			// Only status 1 changes the list; the four listed codes force a new login, and any
			// other status leaves rows and paging unchanged.
			if (status == 1)
			{
				// Clearing on page 1 makes a refresh replace the rows instead of appending, and it
				// happens before the empty check.
				if (mCurrentPage == 1) {
					//刷新，或第一次获取到第一页的数据时，先清空前面的临时数据
					mDatas.clear();
				}
				
				String data = json.getString("data");
				if (StringUtils.isEmpty(data))
				{
					mListView.setVisibility(View.GONE);
					rl_order_null.setVisibility(View.VISIBLE);
				}
				else
				{
					//有数据
					rl_order_null.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					
					JSONObject obj = JSON.parseObject(data);
					//赋值分页
					mPageCount = obj.getIntValue("totalPage");
					//每一项
					JSONArray array = JSON.parseArray(obj.getString("orders"));
					for (int i = 0; i < array.size(); i++)
					{
						JSONObject item = array.getJSONObject(i);
						//每一项数据转化为对象
						OrderRefundItemBean itemBean = JSON.parseObject(item.toJSONString(), OrderRefundItemBean.class);
						//商品
						String orderGoods = item.getString("orderGoods");
						// orderGoods may arrive as one object or as an array, told apart by its
						// first character: "{...}" yields a one-element list and "[{...},{...}]"
						// yields two, while any other text leaves an empty list.
						if (!StringUtils.isEmpty(orderGoods))
						{
							List<OrderGoodsBean> goods = new ArrayList<>();
							if (orderGoods.startsWith("{")) {
								//对象
								JSONObject oGood = item.getJSONObject("orderGoods");
								OrderGoodsBean goodsBean = new OrderGoodsBean();
								goodsBean.setDefaultImg(oGood.getString("defaultImg"));
								goodsBean.setGoodsAmount(oGood.getString("goodsAmount"));
								goodsBean.setGoodsCode(oGood.getString("goodsCode"));
								goodsBean.setGoodsId(oGood.getString("goodsId"));
								goodsBean.setGoodsQuantity(oGood.getString("goodsQuantity"));
								goodsBean.setGoodsTitle(oGood.getString("goodsTitle"));
								goodsBean.setGoodsUnitPrice(oGood.getString("goodsUnitPrice"));
								goodsBean.setPayUnitPrice(oGood.getString("payUnitPrice"));
								goods.add(goodsBean);
							} else if (orderGoods.startsWith("[")) {
								//数组
								JSONArray oArray = JSON.parseArray(item.getString("orderGoods"));
								for (int j = 0; j < oArray.size(); j++) {
									JSONObject oGood = oArray.getJSONObject(j);
									OrderGoodsBean goodsBean = new OrderGoodsBean();
									goodsBean.setDefaultImg(oGood.getString("defaultImg"));
									goodsBean.setGoodsAmount(oGood.getString("goodsAmount"));
									goodsBean.setGoodsCode(oGood.getString("goodsCode"));
									goodsBean.setGoodsId(oGood.getString("goodsId"));
									goodsBean.setGoodsQuantity(oGood.getString("goodsQuantity"));
									goodsBean.setGoodsTitle(oGood.getString("goodsTitle"));
									goodsBean.setGoodsUnitPrice(oGood.getString("goodsUnitPrice"));
									goodsBean.setPayUnitPrice(oGood.getString("payUnitPrice"));
									goods.add(goodsBean);
								}
							}
							//为item设置其拥有的商品
							itemBean.setGoods(goods);
						}
						//加入临时数据中
						mDatas.add(itemBean);
					}
					// With totalPage 3, loading page 3 makes mCurrentPage equal mPageCount, so 999
					// is posted and mCurrentPage becomes 4; a later onLoadMore then fails 4 <= 3
					// and posts 999 again without requesting.
					mAdapter.notifyDataSetChanged();
					
					//当前页码已达最大页码，则为最后一页
					if (mCurrentPage == mPageCount) {
						//如果是最后一页，则将加载更多对象隐藏
						mHandler.sendEmptyMessage(999);
					}
					//页码加1
					mCurrentPage++;
				}
			}
			else if (status == 42171 || status == 42170 || status == 42172 || status == 42173)
			{
				LoginUtils.loginAgain(RefundOrderActivity.this,true);
				
			}
		}

		@Override
		public void onFailure(Throwable t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			
			// mCurrentPage is left as it was, so the next load-more retries the same page.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 更新订单
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Reloads whatever page mCurrentPage currently points to.
			if (msg.what == MSG_UPDATE_ORDER) {
				getOrderList(mCurrentPage);
			} else if (msg.what == 999) {
				// Marks the end of the list: the indicator messages are sent, load-more is
				// switched off and the footer is put in state 4.
				mListView.cHandler.sendEmptyMessage(0);
				mListView.cHandler.sendEmptyMessage(1);
				//将加载更多隐藏
				mListView.setPullLoadEnable(false);
				changeFooterViewState(4);
			}
		}
	};

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh(int downLoadID) {
		// Resetting before the request makes the callback treat it as a first page, clearing old
		// rows; load-more is re-enabled because a 999 may have disabled it.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(true);
		getOrderList(mCurrentPage);
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore(int downLoadID) {
		mListView.setPullLoadEnable(true);
		// Requests the next page while it is within totalPage; otherwise it re-marks the end of
		// the list.
		if (mCurrentPage <= mPageCount) {
			getOrderList(mCurrentPage);
		} else {
			mHandler.sendEmptyMessage(999);
		}
	}
	
	private void changeFooterViewState(int set) {
        MyListViewFooter moreView =  mListView.getMyListViewFooter();
        // The footer may be absent, in which case no state is set.
        if (moreView != null) {
        	moreView.setState(set);
        }
    }
}
