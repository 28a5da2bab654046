/*
 * Shows brands grouped under letter headers, with a pinned letter at the top and a touchable
 * letter bar at the side. A GET request's JSON object, keyed by letter, is sorted and flattened
 * into one list of String header rows, each followed by its BrandBean rows. The header row
 * positions are then indexed so that both the side bar and the scroll listener can move between
 * letters. The isTouchScrolling flag, set by the bar's touch handler, stops the scroll listener
 * from changing the pinned letter while the bar is being dragged.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.list.CarBrandlListAdapter;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 品牌列表
 */
public class YsjBrandListFragment extends BaseFragment{
    private View mContentView;
    private MyExpandableListView mListView;
    //展示的界面显示多少个字母
    private List<String> mKeys;
    //这些字母分别在对象哪一行
    private List<Integer> mKeyPos;
    /**
     * Header row indices in ascending order, used to find the header before the current one when
     * scrolling up.
     */
    private List<Integer> mKeyPosBackup;
    //存取字母 -- 行号的对应
    private HashMap<String, Integer> mSelector;
    //备份
    private HashMap<String, Integer> mSelectorBackup;
    //存取行号 -- 字母的对应，顶部悬停的字母列表
    private HashMap<Integer, String> mPosSelector;
    /**
     * Mixed rows: a String is a letter header and a BrandBean is a brand under the last header,
     * e.g. [A, a1, a2, B, b1].
     */
    private List<Object> mDatas;
    private List<String> mCarModels;
    /**
     * Row index of the header whose letter the pinned label shows; it starts at 0.
     */
    private int mLastKeyPos;
    //右侧滑动是字母的高度
    private int mKeyItemHeight;

    //快速滑动展示的字母View
    private TextView mTvKey;
    private LinearLayout ll_brand_keys;
    private FrameLayout fl_brand_layout;
    //展示的界面顶部悬停字母
    private TextView fl_brand_key;
    private CarBrandlListAdapter mAdapter;
    private CustomDialog mLoadingDailog;
    private RelativeLayout rl_list_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_ysj_brand_list, container, false);
        // initData must run first because it creates mAdapter, which initView hands to the list
        // view.
        initData();
        initView();

        return mContentView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHttp = new MyHttpUtils(getActivity());
        initValue();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        fl_brand_key = (TextView) mContentView.findViewById(R.id.fl_brand_key);
        ll_brand_keys = (LinearLayout) mContentView.findViewById(R.id.ll_brand_keys);
        fl_brand_layout = (FrameLayout) mContentView.findViewById(R.id.fl_brand_layout);
        rl_list_empty = (RelativeLayout) mContentView.findViewById(R.id.rl_list_empty);
        mTvKey = (TextView) mContentView.findViewById(R.id.tv_brand_key);
        mTvKey.setVisibility(View.GONE);
        mListView = (MyExpandableListView) mContentView.findViewById(R.id.lv_brand);
        mListView.setHeaderDividersEnabled(false);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null); // 去掉默认带的箭头
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Header rows are Strings and are ignored here, so only brand rows open the goods
                // list.
                if (mDatas.get(groupPosition) instanceof BrandBean) {
                    BrandBean data = (BrandBean) mDatas.get(groupPosition);
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("name", data.getBrand_name());
                    intent.putExtra("cate_id", data.getBrand_id());
                    intent.putExtra("from","brand");
                    intent.putExtra("goodsName","");
                    startActivity(intent);
                }

                // Returning true consumes the click, so no group ever expands.
                return true; // 不展开分组
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 判断滑动方向
             * true：向列表顶部滑动    false：向列表底部滑动
             */
            private boolean isDown = false;
            private int mLastFirstVisibleItem;

            /**
             * 滑动中回调方法
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Direction is inferred only from changes in the first visible row; if the row is
                // unchanged, the previous direction is kept.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    isDown = false;
                } else if (mLastFirstVisibleItem > firstVisibleItem) {
                    isDown = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;

                // While the side bar is dragged, its touch handler sets the pinned letter itself.
                if (isTouchScrolling) {
                    // 忽略掉右侧字母栏拖动引起的滑动
                    return;
                }

                if (!isDown) {
                    // 向列表底部滑动
                    if (mPosSelector.containsKey(firstVisibleItem)) {
                        int pos = firstVisibleItem;
                        fl_brand_key.setText(mPosSelector.get(pos));
                        mLastKeyPos = pos;
                    }
                } else {
                    // 向列表顶部滑动，越过当前字母时切换到上一个字母
                    if (firstVisibleItem < mLastKeyPos) {
                        int index = mKeyPosBackup.indexOf(mLastKeyPos);
                        index--;
                        // This clamps at the first header, and also covers indexOf returning -1
                        // when mLastKeyPos is not a header row.
                        if (index < 0) {
                            index = 0;
                        }

                        int pos = mKeyPosBackup.get(index);
                        fl_brand_key.setText(mPosSelector.get(pos));
                        mLastKeyPos = pos;
                    }
                }
            }

            /**
             * 滑动状态改变后回调方法
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        loadDatas();
    }

    /**
     * 加载品牌列表
     */
    private void loadDatas() {

        // With no network, no request is sent and no loading dialog appears.
        if (MyHttpUtils.isNetworkConnected(getActivity())) {
            String url = getBrandUrl();
            if (UserInfo.getInstance().isLogin()) {
                // The user id is added as a query parameter only for a logged-in user.
                url+="?userId="+UserInfo.getInstance().getUserId();
            }
            mHttp.doGet(url, new GetDatasCallBack());
        }

    }

    /**
     * It is protected so that a subclass can request brands from another URL.
     */
    protected String getBrandUrl() {
        return URLConstants.GET_BRAND_URL;
    }

    /**
     * It is protected so that a subclass can read the logo from another JSON field.
     */
    protected String getLogoKey() {
        return "file_name";
    }

    /**
     * 初始化参数 值
     */
    private void initValue() {
        mKeys = new ArrayList<String>();
        mKeyPos = new ArrayList<Integer>();
        mKeyPosBackup = new ArrayList<Integer>();
        mSelectorBackup = new HashMap<String, Integer>();
        mPosSelector = new HashMap<Integer, String>();
        mDatas = new ArrayList<Object>();
        mCarModels = new ArrayList<String>();
        // These lists are later cleared and refilled in place, never reassigned, so they stay the
        // objects handed to the adapter here.
        mAdapter = new CarBrandlListAdapter(getActivity(), this.mDatas, mCarModels);
        mSelector = new HashMap<String, Integer>();
    }

    /**
     * 在列表中找到字母
     */
    private void findKeyInList() {
        // 字母和该字母相关品牌所要显示的行号,key:字母，value:行号
        for (int i = 0; i < mDatas.size(); i++) {
            // Only header rows (Strings) are indexed. In [A, a1, a2, B, b1] this records A→0 and
            // B→3 in both directions, and adds 0 and 3 to the position lists.
            if (mDatas.get(i) instanceof String) {
                String key = mDatas.get(i).toString();
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);

                // 存取行号-字母
                mPosSelector.put(i, key);

                // 存取所有品牌分类的行号
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }
    }

    /**
     * 初始化品牌分类列表view
     */
    private void initKeysView() {
        fl_brand_key.setVisibility(View.VISIBLE);

        // Each letter view is 20dp tall, converted to pixels; the touch handler divides by the
        // same height to map a touch to a letter.
        mKeyItemHeight = BaseUtils.dp2px(getActivity(), 20.0F);
        // 将要添加的字母View布局属性
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                mKeyItemHeight);
        // 通过字母集合数量来创建字母View，并添加到容器中
        for (int i = 0; i < mKeys.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(llp);
            tv.setText(mKeys.get(i));
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.main_orange));
            ll_brand_keys.addView(tv);
        }
        ll_brand_keys.setOnTouchListener(new View.OnTouchListener() {
            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取字母View
                int index = (int) (event.getY() / mKeyItemHeight);
                if (index > -1 && index < mKeys.size()) {
                    String key = mKeys.get(index);
                    mTvKey.setText(key);
                    fl_brand_key.setText(key);
                    // The list only jumps when the letter under the finger changes, so move events
                    // on the same letter do not reposition it again.
                    if (!key.equals(mLastKey)) {
                        // Every letter in mKeys has a header row recorded by findKeyInList, so
                        // this lookup finds a position.
                        mLastKeyPos = mSelectorBackup.get(key);
                        // This places the header row at the very top, so the pinned label and the
                        // first row show the same letter.
                        mListView.setSelectionFromTop(mLastKeyPos, 0);

                        mLastKey = key;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchScrolling = true;
                        mTvKey.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchScrolling = false;
                        mTvKey.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchScrolling = true;
                        mTvKey.setVisibility(View.VISIBLE);
                        break;
                }

                // Consuming every event keeps MOVE and UP events coming to this handler after
                // DOWN.
                return true;
            }
        });
    }

    // 右侧字母栏正在被拖动
    private boolean isTouchScrolling;

    /**
     * 获取品牌分类列表回调
     */
    class GetDatasCallBack extends MyHttpCallback{
        @Override
        public void onStart() {
            // A new dialog is created and shown each time a request starts; success and failure
            // both dismiss it.
            mLoadingDailog = CustomDialog.createDialog(getActivity(),true,"正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String content) {
            if (mLoadingDailog!=null)
                mLoadingDailog.dismiss();
            JSONObject jsonObject = JSON.parseObject(content);
            int rsp = jsonObject.getIntValue("status");

            // These lists are emptied whatever the status turns out to be.
            mKeys.clear();
            mDatas.clear();
            mCarModels.clear();
            if (rsp==1) {
                String brandStr = jsonObject.getString("data");
                // An empty data value hides the list frame and shows the empty view in its place.
                if (StringUtils.isJsonEmpty(brandStr)) {
                    fl_brand_layout.setVisibility(View.GONE);
                    rl_list_empty.setVisibility(View.VISIBLE);
                } else {
                    fl_brand_layout.setVisibility(View.VISIBLE);
                    rl_list_empty.setVisibility(View.GONE);
                    JSONObject brandObject = jsonObject.getJSONObject("data");

                    Set<String> keys = brandObject.keySet();
                    for (String key:keys) {
                        mKeys.add(key+"");
                    }
                    // Letter sections follow natural String order, not the order of the keys in
                    // the JSON.
                    Collections.sort(mKeys);

                    for (int i = 0; i<mKeys.size(); i++) {
                        String key = mKeys.get(i);
                        mDatas.add(key);

                        // Each letter maps to an array of brand objects, read through their id,
                        // title and logo fields.
                        JSONArray brandList = brandObject.getJSONArray(key);

                        BrandBean brand;
                        for (int j = 0; j<brandList.size(); j++) {
                            brand = new BrandBean();
                            JSONObject object = brandList.getJSONObject(j);
                            brand.setBrand_id(object.getString("id"));
                            brand.setBrand_name(object.getString("title"));
                            brand.setBrand_logo(object.getString(getLogoKey()));
                            mDatas.add(brand);
                        }}

                    // This must run after mDatas is fully built, because it records each header's
                    // final row index.
                    findKeyInList();

                    fl_brand_key.setVisibility(View.VISIBLE);
                    initKeysView();
                    mListView.invalidate();
                    mAdapter.notifyDataSetChanged();

                }
            } else if (rsp == 42170 || rsp == 42171 || rsp == 42172 || rsp == 42173) {//重新登录
                LoginUtils.loginAgain(getActivity(),true);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure the dialog is closed and the existing list is left as it was.
            if (mLoadingDailog!=null)
                mLoadingDailog.dismiss();
        }
    }
}
