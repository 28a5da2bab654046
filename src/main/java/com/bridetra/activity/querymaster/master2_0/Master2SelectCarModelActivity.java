/*
 * Shows a letter-indexed list of car brands, lets the user open a brand to load its car models,
 * and on choosing a model fetches its variants and opens Master2CarModelActivity. mDatas is a flat
 * group list of String headers, one hot-brand list and CarModelBean brands, and mCarModels holds
 * the children of whichever brand is open. Side-bar touches, scrolling and group expansion share a
 * set of header-position maps, and resetKeyPos shifts those maps whenever the open brand's child
 * rows change. Each network result arrives through a callback that dismisses the shared loading
 * dialog.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.CarModelListAdapter;
import com.bridetra.bean.CarModelBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.Master2HotBrandBean;
import com.bridetra.interfaces.querymaster.master_2.Master2SelectCarModelActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2SelectCarModelP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.MyExpandableListView;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;

public class Master2SelectCarModelActivity extends BaseActivityNew implements Master2SelectCarModelActivityI {
	private Titlebar mTitlebar;
	private TextView mFlKey;// 顶部分组字母
	private LinearLayout mLlKeys;// 快速定位字母面板
	private TextView mTvKey;
	private MyExpandableListView mListView;

	/**
	 * Group position of the brand last clicked, or -1 before any brand click; the step-1 callback
	 * expands this group.
	 */
	private int mCurrentItemPos = -1;// 当前ItemPosition,GroupView点击的position
	/**
	 * Group that was last expanded, or -1 before any expansion, so the step-1 callback can
	 * collapse it before opening another.
	 */
	private int mLastItemPos = -1;// 记录展开的Group的位置

	private List<String> mKeys;// 快速定位面板的拼音
	/**
	 * Filled once by findKeyInList and left unchanged afterwards, so these are header positions
	 * with every brand collapsed.
	 */
	private List<Integer> mKeyPos;// 以A,B,C的形式记录每个拼音下对应的车型在listview中所在的位置
	/**
	 * Same order as mKeyPos, but with positions after the open brand's header pushed down by its
	 * child count; the scroll listener and the sticky header read these.
	 */
	private List<Integer> mKeyPosBackup;
	private HashMap<String, Integer> mSelector;// Map(拼音,position)
	/**
	 * Header title to list position, shifted for expanded children; the side bar jumps using these
	 * values.
	 */
	private HashMap<String, Integer> mSelectorBackup;
	/**
	 * After resetKeyPos the values come from mKeys, so the hot header is stored as "热" rather than
	 * "热门车型"; readers map any key containing "热" back to the full title.
	 */
	private HashMap<Integer, String> mPosSelector;// Map(position,拼音)
	/**
	 * Item order is: hot header, hot-brand list, then for each letter its header followed by its
	 * CarModelBean brands.
	 */
	private List<Object> mDatas;// 车系
	/**
	 * One list serves every group, so only one brand can show correct children at a time; it is
	 * refilled on each step-1 response.
	 */
	private List<String> mCarModels;// 车型

	private CarModelListAdapter mAdapter;

	/**
	 * Number of child rows under the open brand, and 0 when it is collapsed; passed to resetKeyPos
	 * as the shift.
	 */
	private int mChildCount;

	/**
	 * Fixed pixel height of each side-bar letter, used both to lay out the letters and to turn a
	 * touch Y into a letter index.
	 */
	private int mKeyItemHeight;

	private Master2SelectCarModelP mCarModelP;

	/**
	 * List position of the header currently shown in mFlKey; the scroll listener steps back from
	 * it when the list moves toward the top.
	 */
	private int mLastKeyPos;

	/**
	 * True while a finger is on the side bar, so scroll events caused by the jump don't overwrite
	 * the header text set by the touch.
	 */
	private boolean isTouchScrolling;

	private String mChildUrl = "";
	// 品牌id
	private String mBrandId;
	// 车型
	private String mCarModel;
	// 第一表单（品牌）
	private String firstItemName = "";
	// 第二表单（车型）
	private String secondItemName = "";

	private CustomDialog mLoadingDailog;

	protected MyHttpUtils mHttp;

	// 是否正在跳转，避免重复点击跳转
	private boolean isJumping;
	//判断组中的的标题栏是展开状态还是收起状态  true展开
	private boolean mIsGroupOpen;

	/**
	 * The HTTP helper and presenter must exist before initView, because initView ends by calling
	 * loadData, and initData must run first because its adapter is attached in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_master2_select_car_model);
		mHttp = new MyHttpUtils(this);
		mCarModelP = new Master2SelectCarModelP(this, this);
		initData();
		initView();
	}

	private void initData() {
		mKeys = new ArrayList<String>();
		mKeyPos = new ArrayList<Integer>();
		mKeyPosBackup = new ArrayList<Integer>();
		mSelectorBackup = new HashMap<String, Integer>();
		mPosSelector = new HashMap<Integer, String>();
		mDatas = new ArrayList<Object>();

		mCarModels = new ArrayList<String>();
		// The adapter shares mDatas and mCarModels with this activity, so later changes only need
		// notifyDataSetChanged.
		mAdapter = new CarModelListAdapter(this, mDatas, mCarModels);
		mSelector = new HashMap<String, Integer>();
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("选择车型");

		// 悬浮在顶部的字母组
		mFlKey = (TextView) findViewById(R.id.fl_key);

		mTitlebar.showBackIcon(true);

		// 字母选择列表
		mLlKeys = (LinearLayout) findViewById(R.id.ll_keys);
		// 手指触碰屏幕时，居中显示的字母
		mTvKey = (TextView) findViewById(R.id.tv_key);
		mTvKey.setVisibility(View.GONE);

		mListView = (MyExpandableListView) findViewById(R.id.listView);

		mListView.setHeaderDividersEnabled(false);
		mListView.setAdapter(mAdapter);

		mListView.setGroupIndicator(null);
		// Group的点击事件
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Always returns true so the list never toggles a group itself; expansion is driven
			// manually here and in GetCarModelCallBack.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				mFlKey.setVisibility(View.VISIBLE);
				// Only brand groups react; clicks on headers and the hot-brand list only show the
				// sticky header.
				if (mDatas.get(groupPosition) instanceof CarModelBean) {

					//首先将mDatas中的所有Car全部展开状态置为false
					for (int i = 0; i < mDatas.size(); i++) {
						if (mDatas.get(i) instanceof CarModelBean) {
							((CarModelBean) mDatas.get(i)).setExpend(false);
						}
					}
					//组不同时
					if (mCurrentItemPos != groupPosition) {
						//将当前的mCurrentItem展开状态置为true
						((CarModelBean) mDatas.get(groupPosition)).setExpend(true);
						mCurrentItemPos = groupPosition;
						//将变量mIsGroupOpen状态置为true
						mIsGroupOpen = true;
						// 点击的是子组，查询此车系的最新车型数据
						CarModelBean item = (CarModelBean) mDatas.get(mCurrentItemPos);
						// A new brand sends a step-1 request for its models; the group is expanded
						// only when the response arrives.
						String url = URLConstants.MASTER2_GET_CAR_MODEL_URL_STEP;
						RequestParams params = new RequestParams();
						params.addBodyParameter("brandId", item.getId());
						params.addBodyParameter("step", "1");
						params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
						mHttp.doPost(url, params, new GetCarModelCallBack());
					} else {
						//根据mIsGroupOpen的值来判断是展开状态还是伸缩状态
						if (mIsGroupOpen) {
							((CarModelBean) mDatas.get(groupPosition)).setExpend(false);
							//记录组内数量为0个
							mChildCount = 0;
							// Collapsing sets the child count to 0, so resetKeyPos puts every
							// header back at its original position.
							mListView.collapseGroup(mCurrentItemPos);
						} else {
							((CarModelBean) mDatas.get(groupPosition)).setExpend(true);
							//记录组内数量为车数组中的长度
							mChildCount = mCarModels.size();
							mListView.expandGroup(mCurrentItemPos);
						}
						mIsGroupOpen = !mIsGroupOpen;
						mLastItemPos = mCurrentItemPos;
						// Puts the clicked brand at the top so the toggled children appear right
						// under it.
						mListView.setSelectionFromTop(groupPosition, 0);
						mAdapter.notifyDataSetChanged();
						// count:点击的Group变化后中子项的个数
						resetKeyPos(mCurrentItemPos, mChildCount);
					}
				}
				return true;
			}
		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(final ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
				// Further child clicks are ignored until the step-2 request succeeds or fails.
				if (!isJumping) {
					isJumping = true;
					CarModelBean item = (CarModelBean) mDatas.get(groupPosition);
					String url = URLConstants.MASTER2_GET_CAR_MODEL_URL_STEP;

					// These are stored now because GetCarSetCallBack reads them later when
					// building the Intent.
					firstItemName = item.getTitle();
					secondItemName = mCarModels.get(childPosition);
					mBrandId = item.getId();
					mCarModel = mCarModels.get(childPosition);
					// 点击的是子项，查询此车型的车款数据
					RequestParams params = new RequestParams();
					params.addBodyParameter("brandId", item.getId());
					params.addBodyParameter("step", "2");
					params.addBodyParameter("carModel", mCarModels.get(childPosition));
					params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
					mHttp.doPost(url, params, new GetCarSetCallBack());

				}
				return true;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 判断滚动方向，isDown==true列表向下滚动
			private boolean isDown = false;
			// 第一个可见view的position
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				/**
				 * 滚动方向
				 * <p>
				 * firstVisibleItem:参数说明页面上当前第一个可见项
				 */
				if (mLastFirstVisibleItem < firstVisibleItem) {
					// firstVisibleItem growing means the content moved up; shrinking means the
					// user is scrolling back toward the top.
					isDown = false;
				}
				if (mLastFirstVisibleItem > firstVisibleItem) {
					isDown = true;
				}

				// 顶部字母跟着变化
				mLastFirstVisibleItem = firstVisibleItem;
				// mLastFirstVisibleItem is already updated above, so direction detection stays
				// correct after a side-bar jump.
				if (isTouchScrolling) {
					return;
				}

				if (!isDown) {// 列表向上滚动时
					// Moving up, the header changes only when a header row itself becomes the
					// first visible item.
					if (mPosSelector.containsKey(firstVisibleItem)) {
						String key = mPosSelector.get(firstVisibleItem);
						if (key == null) {
							key = "";
						}
						if (key.contains("热")) {
							key = "热门车型";
						}
						mFlKey.setText(key);
						mLastKeyPos = firstVisibleItem;
					}
				} else {// 列表向下滚动时
					if (firstVisibleItem < mLastKeyPos) {
						// Steps to the header before mLastKeyPos, clamped at index 0; e.g. with
						// headers at 0, 2 and 8 and mLastKeyPos 8, scrolling above row 8 shows the
						// header at 2.
						int key = mKeyPosBackup.indexOf(mLastKeyPos) - 1 < 0 ? 0 : mKeyPosBackup.indexOf(mLastKeyPos) - 1;// 上一个分组的索引
						int keyPos = mKeyPosBackup.get(key);
						String keyContent = mPosSelector.get(keyPos);
						if (keyContent == null) {
							keyContent = "";
						}
						if (keyContent.contains("热")) {
							keyContent = "热门车型";
						}
						mFlKey.setText(keyContent);
						mLastKeyPos = keyPos;
					}
				}
			}
		});
		// 加载数据
		loadData();
	}

	/**
	 * 有网络时加载热门品牌车型数据
	 */
	private void loadData() {
		if (MyHttpUtils.isNetworkConnected(this)) {
			mCarModelP.getHotBrandCarModel();
		}
	}

	/**
	 * 显示车系列表和快速定位栏
	 * <p>
	 * key - 车系拼音首字母
	 */
	@Override
	public void showCarModel(JSONObject carBean, List<Master2HotBrandBean> hotBrandList) {
		// Keys come from the JSON object and are sorted, so headers appear in alphabetical order.
		Iterator<String> it = carBean.keySet().iterator();

		while (it.hasNext()) {
			mKeys.add(it.next());
		}

		// 列表根据字母排序
		Collections.sort(mKeys);

		// 第一项加载热门车型
		boolean isHotTop = false;

		if (!ListUtils.isListEmpty(hotBrandList)) {
			// Inserted after sorting so the hot entry stays first; the loop below skips index 0
			// because its header and list were already added here.
			mKeys.add(0, "热");
			// 车型列表中第一项为 热门车型
			mDatas.add(0, "热门车型");
			// 热门车型列表整体作为一项
			mDatas.add(hotBrandList);
			mFlKey.setText("热门车型");
			isHotTop = true;
		}

		for (int i = 0; i < mKeys.size(); i++) {// 遍历每一行
			if (i == 0 && isHotTop) {
				continue;
			}
			String key = mKeys.get(i);
			mDatas.add(key);

			JSONArray jsonArray = carBean.getJSONArray(key);
			for (int j = 0; j < jsonArray.size(); j++) {
				CarModelBean item = new CarModelBean();
				JSONObject obj = jsonArray.getJSONObject(j);
				item.setId(obj.getString("id"));
				item.setTitle(obj.getString("title"));
				item.setFile_name(obj.getString("fileName"));
				item.setExpend(false);
				mDatas.add(item);
			}
		}

		// 根据车系列表记录分组关系
		findKeyInList();

		// findKeyInList must run before the side bar is built, because the touch handler reads
		// mSelectorBackup.
		mFlKey.setVisibility(View.VISIBLE);
		// 加载字母列表
		initKeysView();

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载字母列表
	 */
	private void initKeysView() {
		mFlKey.setVisibility(View.VISIBLE);
		// For example, at a density of 3, 20dp gives 60px per letter.
		mKeyItemHeight = BaseUtils.dp2px(this, 20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mKeyItemHeight);
		for (int i = 0; i < mKeys.size(); i++) {
			TextView tv = new TextView(this);

			tv.setLayoutParams(lp);
			tv.setText(mKeys.get(i));
			tv.setTextSize(12);
			tv.setTextColor(getResources().getColor(R.color.main_rb_text_normal));

			mLlKeys.addView(tv);
		}

		// 字母列表触摸监听
		mLlKeys.setOnTouchListener(new View.OnTouchListener() {

			private String mLastKey;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With 60px letters, a touch at y=130 gives index 2, so mKeys.get(2) is selected;
				// touches above or below the bar fall outside the range and only the action switch
				// runs.
				int keyPosition = (int) (event.getY() / mKeyItemHeight);

				if (keyPosition > -1 && keyPosition < mKeys.size()) {
					String key = mKeys.get(keyPosition);

					// 屏幕中间跟着字母
					mTvKey.setText(key);
					String groupTitle = key.contains("热") ? "热门车型" : key;
					// 顶部的组信息跟着变化
					mFlKey.setText(groupTitle);
					// 字母变化时列表定位到对应分组
					if (!key.equals(mLastKey)) {
						// Converts "热" back to the full header title because mSelectorBackup is
						// keyed by the strings in mDatas; the jump runs only when the letter
						// changes, not on every move event.
						mLastKeyPos = mSelectorBackup.get(groupTitle);
						mListView.setSelectionFromTop(mLastKeyPos, 0);
						mLastKey = key;
					}
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouchScrolling = true;
					mTvKey.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					isTouchScrolling = true;
					mTvKey.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					isTouchScrolling = false;
					// 中间字母消失
					mTvKey.setVisibility(View.GONE);
					break;
				}
				// Returning true keeps MOVE and UP events coming to this listener after DOWN.
				return true;
			}
		});
	}

	/**
	 * 根据车系数据生成分组数据
	 * <p>
	 * mDatas:所有车系[mkeys对应的车系],mSelector:键值对(Map (a,0),Map(b,1)...), mKeyPos:位置(0,1...),
	 * mPosSelector(0,A;1,B...)
	 */
	private void findKeyInList() {
		// Only headers are Strings in mDatas, so each String found is recorded in all five
		// structures in list order, matching mKeys index for index.
		for (int i = 0; i < mDatas.size(); i++) {// 遍历每一行
			if (mDatas.get(i) instanceof String) {
				String s = mDatas.get(i).toString();
				mSelector.put(s, i);
				mSelectorBackup.put(s, i);
				mPosSelector.put(i, s);
				mKeyPos.add(i);
				mKeyPosBackup.add(i);
			}
		}
	}

	/**
	 * 通过count(点击的Group变化后的mDatas的子项数目)判断重置分组信息
	 * mSelectorBackup(GroupTitle,(pos,mKeys))/mSelector(GroupTitle,(pos,mKeys))
	 * mPosSelector pos
	 * 
	 * @param position
	 * @param count
	 */
	public void resetKeyPos(int position, int count) {
		// Finds the last header positioned before the clicked brand, then adds count to every
		// header after it. Example: headers at 0, 2, 5, brand at 4 opened with 3 models, so the
		// loop stops at index 1, keyPos is 2, and B moves from 5 to 8.
		int key = 0;
		for (int i = 0; i < mKeyPos.size(); i++) {// 遍历每一行
			// position为点击的GroupPostion
			if (mKeyPos.get(i) < position) {
				key = i;// 被点车系所在分组的索引
			} else {
				break;
			}
		}
		// 被点车系
		int keyPos = mKeyPos.get(key);

		for (String item : mSelector.keySet()) {
			if (mSelector.get(item) > keyPos) {
				mSelectorBackup.put(item, mSelector.get(item) + count);
			} else {
				mSelectorBackup.put(item, mSelector.get(item));
			}
		}

		mPosSelector.clear();
		for (int i = 0; i < mKeyPos.size(); i++) {
			int p = mKeyPos.get(i);
			if (p > keyPos) {
				p = p + count;
			}
			mKeyPosBackup.set(i, p);
			// Relies on mKeyPos and mKeys having the same order and length, which holds because
			// both are built from the same key sequence.
			mPosSelector.put(p, mKeys.get(i));
		}
	}

	@Override
	public void onHotBrandListEmpty() {

	}

	@Override
	public void showHotBrandList(List<Master2HotBrandBean> list) {

	}

	/**
	 * 请求车型数据的回调函数
	 */
	class GetCarModelCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// A new dialog is created per request and stored in the shared field that both
			// callbacks dismiss.
			mLoadingDailog = CustomDialog.createDialog(Master2SelectCarModelActivity.this, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsonObject = JSON.parseObject(result);

			int position;

			// An empty or non-1 status response leaves the list, the dialog state and the
			// expansion unchanged.
			if (StringUtils.isEmpty(jsonObject)) {
				return;
			}
			if (jsonObject.getIntValue("status") == 1) {
				JSONArray data = jsonObject.getJSONArray("data");

				if (StringUtils.isEmpty(data)) {
					return;
				}

				// 清除上次的数据
				mCarModels.clear();
				// 重新加载车型数据
				for (int i = 0; i < data.size(); i++) {
					JSONObject obj = data.getJSONObject(i);
					mCarModels.add(obj.getString("carModel"));
				}
				// 记录点击的车系中子项个数
				mChildCount = mCarModels.size();

				// Notifying before expandGroup lets the list see the new child count for the group
				// being opened.
				mAdapter.notifyDataSetChanged();

				// Collapses the previously opened brand so only one group shows the shared
				// mCarModels.
				if (mLastItemPos != -1) {
					mListView.collapseGroup(mLastItemPos);
				}
				mListView.expandGroup(mCurrentItemPos);
				mLastItemPos = mCurrentItemPos;
				// Scrolls to the row above the brand, clamped at 0; clicking group 4 puts row 3 at
				// the top.
				position = mCurrentItemPos - 1 < 0 ? 0 : mCurrentItemPos - 1;
				mListView.setSelectionFromTop(position, 0);

				// count:点击的Group变化后的listView中子项的个数
				resetKeyPos(mCurrentItemPos, mChildCount);
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	/**
	 * 请求车款数据并跳转的回调函数
	 */
	class GetCarSetCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// Same dialog handling as GetCarModelCallBack.
			mLoadingDailog = CustomDialog.createDialog(Master2SelectCarModelActivity.this, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// Cleared before parsing so an empty or failed-status response still re-enables child
			// clicks.
			isJumping = false;
			JSONObject jsonObject = JSON.parseObject(result);

			if (StringUtils.isEmpty(jsonObject)) {
				return;
			}

			if (jsonObject.getIntValue("status") == 1) {
				JSONArray data = jsonObject.getJSONArray("data");

				if (StringUtils.isEmpty(data)) {
					ToastUtils.shortToast(Master2SelectCarModelActivity.this, "暂无搜索结果");
				} else {
					// 页面跳转
					Intent intent = new Intent(Master2SelectCarModelActivity.this, Master2CarModelActivity.class);

					// 排量（进气量）列表
					ArrayList<String> displacementArray = new ArrayList<String>();

					// Filled in step with displacementArray, so both lists stay index-aligned per
					// variant.
					ArrayList<String> carNameArray = new ArrayList<String>();

					// 遍历data数组，记录排量和车名
					for (int i = 0; i < data.size(); i++) {
						JSONObject obj = data.getJSONObject(i);
						displacementArray.add(obj.getString("displacement"));

						carNameArray.add(obj.getString("carName"));
					}

					isJumping = false;

					// brandId and carModel were saved at click time by the child click handler.
					intent.putExtra("brandId", StringUtils.isEmptyInit(mBrandId));
					intent.putExtra("carModel", StringUtils.isEmptyInit(mCarModel));

					// 车系名
					intent.putExtra("firstItemName", firstItemName);
					// 车型
					intent.putExtra("secondItemName", secondItemName);

					// 排量（进气量）
					intent.putStringArrayListExtra("jsonArray", displacementArray);
					// 车名
					intent.putStringArrayListExtra("carNameJsonArray", carNameArray);
					// Sent only when data has at least one entry; otherwise a toast reports no
					// results.
					startActivity(intent);
				}
				isJumping = false;
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Re-enables child clicks after a network failure so the user can try again.
			isJumping = false;
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
