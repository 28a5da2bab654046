/*
 * Shows the user's favourite goods as a paged list with pull-to-refresh and pull-to-load-more.
 * getCollectionList issues a GET for one page, and its callback passes the raw response to
 * mHandler as message 3. The handler parses it, fills mDatas through displayCollectionList and
 * stores the total page count in mTotalPage. onRefresh resets mCurrentPage to 1, onLoadMore
 * advances it while it is below mTotalPage, and a failed load steps it back. Removing an item goes
 * through one shared confirmation dialog that posts the goods id; on status 1 the row at
 * mCurrentItem is dropped, and an empty list is replaced by the empty-state layout.
 */
package com.bridetra.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.adapter.list.CollectionListAdapter;
import com.bridetra.bean.GoodItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.DialogUtils;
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

import org.xutils.http.RequestParams;

/**
 * @ClassName: FavoriteActivity
 * @Description: 我的收藏列表界面
 * 
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener, CollectionListAdapter.IOnGoodsListAdapterListener, MyListView.MyListViewListener
{

	private Titlebar mTitlebar; // 标题栏
	private MyListView mListView;
	private CollectionListAdapter mAdapter;
	private List<GoodItem> mDatas;
	/**
	 * Built lazily by whichever path needs it first, the long press or deleteGoods, and then
	 * reused by both. Its click handler reads mCurrentItem at click time, so it acts on the most
	 * recently selected row.
	 */
	private Dialog mDeleteDialog;
	private CustomDialog mLoadingDailog = null;
	/**
	 * Stays zero until a non-empty page arrives; a reported total of 0 is stored as 1.
	 */
	private int mTotalPage = 0;
	private int mPageSize = 10;
	/**
	 * 1-based page number: page 1 replaces the list contents and any later page appends to them.
	 */
	private int mCurrentPage = 1;
	private LinearLayout ll_no_collect;
	private Button btn_ganggang;
	/**
	 * 用于取消收藏商品时保存position.
	 */
	private int mCurrentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_favorite);
		mHttp = new MyHttpUtils(this);
		initView();
		getCollectionList(mPageSize, mCurrentPage);
	}

	private void initView()
	{
		mDatas = new ArrayList<GoodItem>();
		mAdapter = new CollectionListAdapter(mContext, mDatas);
		mAdapter.isDeleteVisiable = true;
		mAdapter.isPriceVisiable = false;
		mAdapter.setListener(this);

		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("我的收藏");
		ll_no_collect= (LinearLayout) findViewById(R.id.ll_no_collect);
		btn_ganggang= (Button) findViewById(R.id.btn_ganggang);
		btn_ganggang.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.listView);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setMyListViewListenerAndDownloadID(this, 0);
		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);
		changeFooterViewState(1);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent i = new Intent(mContext, GoodsDetailActivity.class);
				// The adapter-view position is one past the mDatas index, so 1 is subtracted
				// before the lookup.
				i.putExtra("goods_id", mDatas.get(position - 1).getGoods_id());
				startActivity(i);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Saved for the dialog's click handler, which runs later and reads it then.
				mCurrentItem = position - 1;
				if (mDeleteDialog == null)
				{
					mDeleteDialog = DialogUtils.getDeleteDialog(mContext, "确定取消该商品的收藏?", new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							String goodsId = mDatas.get(mCurrentItem).getGoods_id();
							RequestParams params = new RequestParams();
							params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
							params.addBodyParameter("goodsId", goodsId);
							mHttp.doPost(URLConstants.GOOD_COLLECTION, params, new CancelFavoriteCallBack());
							mDeleteDialog.dismiss();
						}
					});
				}
				mDeleteDialog.show();
				return true;
			}
		});

	}

	/**
	 * 获取收藏列表
	 * 
	 * @param pageSize
	 * @param currentPage
	 */
	private void getCollectionList(int pageSize, int currentPage)
	{
		// currentPageNo is sent 1-based, matching mCurrentPage, and the user id comes from the
		// UserInfo singleton.
		String url = URLConstants.GOOD_COLLECTION_LIST + "?userId=" + UserInfo.getInstance().getUserId() + "&pageSize=" + pageSize + "&currentPageNo=" + currentPage;
		mHttp.doGet(url, new CollectionListCallBack());

	}

	class CollectionListCallBack extends MyHttpCallback
	{

		@Override
		public void onStart()
		{
			// Only a first-page load, initial or refresh, gets a blocking loading dialog. Later
			// pages rely on the list footer instead.
			if (mCurrentPage == 1)
			{
				mLoadingDailog = CustomDialog.createDialog(FavoriteActivity.this, true, "正在加载...");
				mLoadingDailog.show();
				changeFooterViewState(-1);
			}
			else
			{
				changeFooterViewState(1);
			}
		}

		@Override
		public void onSuccess(String response)
		{
			// Messages 0 and 1 go to the list's cHandler on both success and failure, so the list
			// receives the same pair of signals whatever the outcome.
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
			// Parsing is handed to mHandler as message 3 instead of being done here.
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = response;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error)
		{
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
			// Undoes the increment made by onLoadMore, so the next load-more asks for the same
			// page again; page 1 is never decremented.
			if (mCurrentPage > 1)
			{
				mCurrentPage--;
			}
			mListView.cHandler.sendEmptyMessage(0);
			mListView.cHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * 取消收藏当前商品
	 */
	class CancelFavoriteCallBack extends MyHttpCallback
	{
		@Override
		public void onStart()
		{
			mLoadingDailog = CustomDialog.createDialog(FavoriteActivity.this, true, "正在取消收藏");
			mLoadingDailog.show();
		}

		@Override
		public void onFailure(Throwable error)
		{
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
		}

		@Override
		public void onSuccess(String response)
		{
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
			// Status 1 means the item was removed, the four 4217x codes send the user to log in
			// again, and any other status shows the server's msg as a toast.
			JSONObject json = JSON.parseObject(response);
			String msg = json.getString("msg");
			int status = json.getIntValue("status");
			if (status == 1)
			{
				// Removes by the saved index, so this relies on mDatas being unchanged between the
				// selection and this response.
				mDatas.remove(mCurrentItem);
				mAdapter.notifyDataSetChanged();
				
				if (mDatas.size() == 0)
				{
					ll_no_collect.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
			else if (status == 42170 || status == 42171 || status == 42172 || status == 42173)
			{
				LoginUtils.loginAgain(FavoriteActivity.this, true);
			}
			else
			{
				ToastUtils.shortToast(FavoriteActivity.this, msg);
			}

		}

	}

	/**
	 * Page 1 clears mDatas and sets the adapter again; later pages append and notify. Each element
	 * becomes one GoodItem filled from goodsId, goodsImages and title. mTotalPage here still holds
	 * the value from an earlier response, because the handler stores the new total only after this
	 * call returns.
	 */
	private void displayCollectionList(JSONArray jsonArray)
	{
		if (mCurrentPage == 1)
		{
			mDatas.clear();
			mAdapter.notifyDataSetInvalidated();
		}
		for (int i = 0; i < jsonArray.size(); i++)
		{
			JSONObject json = jsonArray.getJSONObject(i);
			GoodItem item = new GoodItem();
			item.setGoods_id(json.getString("goodsId"));
			item.setGoods_img(json.getString("goodsImages"));
			item.setGoods_name(json.getString("title"));
			mDatas.add(item);
		}
		if (mCurrentPage == 1)
			mListView.setAdapter(mAdapter);
		else
			mAdapter.notifyDataSetChanged();
		if (mCurrentPage == mTotalPage)
		{
			mHandler.sendEmptyMessage(999);
		}
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Any non-null parsed response first shows the list and hides the empty view. The
			// states below then adjust both, but only for status 1 with a non-empty data object.
			case 3:
				JSONObject json = JSON.parseObject((String) msg.obj);
				if (!StringUtils.isEmpty(json))
				{
					ll_no_collect.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					int status = json.getIntValue("status");
					if (status == 1)
					{
						String data = json.getString("data");
						// The check for "{}" is done on text because data is read as a string
						// before it is parsed.
						if (!StringUtils.isEmpty(data) && !"{}".equals(data))
						{
							JSONObject dataJSON = JSONObject.parseObject(data);
							JSONArray ddlist = dataJSON.getJSONArray("list");
							int totalPage = dataJSON.getIntValue("totalPage");
							// An empty list with a total of 0 or 1 means there are no favourites
							// at all, so the empty layout is shown. With a larger total the
							// requested page lies past the end, so only load-more is turned off.
							if (StringUtils.isEmpty(ddlist))
							{
								// 返回数据为空
								if (totalPage == 0||totalPage==1)
								{
									mDatas.clear();
									mAdapter.notifyDataSetChanged();
									mListView.setPullLoadEnable(false);
									changeFooterViewState(-1);
									ll_no_collect.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								}
								else
								{
									mListView.setPullLoadEnable(false);
									changeFooterViewState(4);
								}
							}
							else
							{
								displayCollectionList(ddlist);
								// A total of 0 next to a non-empty list counts as one page. For
								// example, totalPage 0 gives mTotalPage 1, which disables
								// load-more just below.
								if (totalPage == 0)
								{
									mTotalPage = 1;
								}
								else
								{
									mTotalPage = totalPage;
								}
								if (mTotalPage == 1)
								{

									mListView.setPullLoadEnable(false);
									changeFooterViewState(4);

								}
								else
								{
									changeFooterViewState(-1);
									mListView.setPullLoadEnable(true);
								}
							}

						}

					}
					else if (status == 42170 || status == 42171 || status == 42172 || status == 42173)
					{
						LoginUtils.loginAgain(FavoriteActivity.this,true);
					}

				}

				break;
			// Posted when the last page is reached, either from displayCollectionList or from
			// onLoadMore past the end. It sends the list its two end signals, disables load-more
			// and sets footer state 4.
			case 999:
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
	 * Adapter callback that takes an mDatas index directly, unlike the long-press path, which
	 * subtracts 1. Both paths share the same lazily built dialog.
	 */
	@Override
	public void deleteGoods(int position)
	{
		mCurrentItem = position;
		if (mDeleteDialog == null)
		{
			mDeleteDialog = DialogUtils.getDeleteDialog(mContext, "确定取消该商品的收藏?", new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					String goodsId = mDatas.get(mCurrentItem).getGoods_id();
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
					params.addBodyParameter("goodsId", goodsId);
					mHttp.doPost(URLConstants.GOOD_COLLECTION, params, new CancelFavoriteCallBack());
					mDeleteDialog.dismiss();
				}
			});
		}
		mDeleteDialog.show();
	}

	// 下拉刷新
	@Override
	public void onRefresh(int id)
	{
		// A refresh always restarts at page 1 and turns load-more back on, since reaching the last
		// page may have turned it off.
		mCurrentPage = 1;
		mListView.setPullLoadEnable(true);
		getCollectionList(mPageSize, mCurrentPage);
	}

	// 上拉加载数据
	@Override
	public void onLoadMore(int id)
	{
		mListView.setPullLoadEnable(true);
		// For example, with mTotalPage 3 and mCurrentPage 2 it moves to page 3 and fetches it. At
		// page 3 nothing is fetched and message 999 closes load-more. Before the first successful
		// load mTotalPage is 0, so the 999 branch is taken.
		if (mCurrentPage < mTotalPage)
		{
			mCurrentPage++;
			getCollectionList(mPageSize, mCurrentPage);
		}
		else if (mCurrentPage >= mTotalPage)
		{
			mHandler.sendEmptyMessage(999);
		}
	}

	private void changeFooterViewState(int state)
	{
		MyListViewFooter footerView = mListView.getMyListViewFooter();
		// The footer may be absent, in which case the state change is skipped.
		if (footerView != null)
		{
			footerView.setState(state);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_ganggang:
			// Broadcasts the change-view action with tab_home as vid, then finishes this activity.
			Intent intent_ganggang = new Intent("com.bridetra.activity.MainActivity.action.changeview");
			intent_ganggang.putExtra("vid", R.id.tab_home);
			sendBroadcast(intent_ganggang);
			finish();
			break;
		default:
			break;
		}
	}
}
