/*
 * Shows a brand picker whose list mixes letter headings with the brands under them, plus a letter
 * sidebar and a floating letter label that follow the list. Once the views exist, the presenter
 * loads the brand map. The callback sorts its keys and flattens them into mBrandDatas, with each
 * key followed by its brands, then records where each key sits. Those positions drive two
 * handlers: the scroll listener updates the label as the user scrolls, and the sidebar touch
 * handler jumps the list to a letter. Adding a brand and asking for a missing brand go to the
 * presenter, and the finish button closes the screen.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.adapter.list.Master2BrandListAdapter;
import com.bridetra.bean.BrandBean;
import com.bridetra.interfaces.querymaster.master_2.Master2BrandManagerActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2BrandManagerP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.HopeBrandDialog;
import com.bridetra.view.MyExpandableListView;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 车易配查
 * 品牌管理
 */
public class Master2BrandManagerActivity extends BaseActivityNew implements Master2BrandManagerActivityI, Master2BrandListAdapter.OnBrandListener, View.OnClickListener {

    private Titlebar mTitlebar;
    private MyExpandableListView mBrandListView;
    private TextView mFlBrandKey;
    private LinearLayout mLlBrandKeys;
    protected MyHttpUtils mHttp;
    /**
     * Sorted group keys from the response; the sidebar gets one row per entry in this order, so a
     * touch row index maps straight into this list.
     */
    private List<String> mKeys;
    /**
     * Maps each key to its flat position in mBrandDatas; findKeyInList fills it alongside
     * mSelectorBackup, which is the map the sidebar reads.
     */
    private HashMap<String, Integer> mSelector;
    private CustomDialog mLoadingDailog;

    /**
     * Flat list shared with the adapter: a String entry is a heading, and the BrandBean entries
     * after it belong to that heading.
     */
    private List<Object> mBrandDatas;
    private List<String> mCateModels;

    private Master2BrandListAdapter mBrandAdapter;
    /**
     * Flat positions of the headings in ascending order, because findKeyInList walks the list from
     * the start; the scroll listener steps back through mKeyPosBackup by index.
     */
    private List<Integer> mKeyPos;
    /**
     * Reverse of mSelector, mapping a flat position to its heading key; the scroll listener uses
     * it to tell whether the first visible row is a heading.
     */
    private HashMap<Integer, String> mPosSelector;
    private List<Integer> mKeyPosBackup;
    private HashMap<String, Integer> mSelectorBackup;
    /**
     * True while a finger is on the sidebar, so the scroll listener leaves the label to the touch
     * handler.
     */
    private boolean mIsTouchScrolling;
    private int mLastKeyPos; //保留最后一个uinty的滚动位置的key的位置
    /**
     * Pixel height of one sidebar row (20dp), also used to turn a touch y into a row index.
     */
    private int mKeyItemHeight;
    private Master2BrandManagerP mMaster2BrandManagerP;
    private TextView mTvHopeBrandTip;
    private HopeBrandDialog mHopeBrandDialog;
    private TextView mTvManagerBrandFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master2_brand_manager);
        // The presenter is created before initView because initView starts the brand request
        // through it.
        mMaster2BrandManagerP = new Master2BrandManagerP(this, this);
        initData();
        initView();
    }

    private void initData() {
        initBrandValue();
    }

    /**
     * 品牌参数初始化
     */
    private void initBrandValue() {
        mKeys = new ArrayList<>();
        mKeyPos = new ArrayList<>();
        mKeyPosBackup = new ArrayList<>();
        mSelectorBackup = new HashMap<>();
        mPosSelector = new HashMap<>();

        mBrandDatas = new ArrayList<>();
        mCateModels = new ArrayList<>();
        // The adapter is given these same list objects, so the callback's clear and add calls show
        // up after notifyDataSetChanged.
        mBrandAdapter = new Master2BrandListAdapter(this, mBrandDatas, mCateModels);
        mBrandAdapter.setOnBrandListener(this);
        mSelector = new HashMap<>();
    }

    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setTitle("品牌管理");
        mBrandListView = findViewById(R.id.lv_brand);
        mFlBrandKey = findViewById(R.id.fl_brand_key);
        mLlBrandKeys = findViewById(R.id.ll_brand_keys);
        mTvHopeBrandTip = findViewById(R.id.tv_hope_brand_tip);
        mTvManagerBrandFinish = findViewById(R.id.tv_manager_brand_finish);
        mTvHopeBrandTip.setOnClickListener(this);
        mTvManagerBrandFinish.setOnClickListener(this);

        mBrandListView.setHeaderDividersEnabled(false);
        mBrandListView.setAdapter(mBrandAdapter);
        mBrandListView.setGroupIndicator(null);

        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            private boolean isDown = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction comes from the change in the first visible position: a smaller value
                // means the list is moving back toward the top (isDown), and an equal value keeps
                // the last direction.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    isDown = false;
                } else if (mLastFirstVisibleItem > firstVisibleItem) {
                    isDown = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;
                if (mIsTouchScrolling) {
                    return;
                }
                // Moving forward, the label changes only when a heading itself reaches the top
                // row.
                if (!isDown) {
                    if (mPosSelector.containsKey(firstVisibleItem)) {
                        mFlBrandKey.setText(mPosSelector.get(firstVisibleItem));
                        mLastKeyPos = firstVisibleItem;
                    }
                } else {
                    // Moving back past the current heading, the label falls back to the previous
                    // heading. Example: headings at 0, 5 and 12 with mLastKeyPos 12; a first
                    // visible row of 11 gives index 2 - 1 = 1, so position 5's key is shown and
                    // becomes mLastKeyPos. Only one heading is stepped per call.
                    if (firstVisibleItem < mLastKeyPos) {
                        int index = mKeyPosBackup.indexOf(mLastKeyPos) - 1;
                        // indexOf gives 0 for the first heading, or -1 if the position is absent,
                        // so the index is clamped to the first heading.
                        if (index < 0) {
                            index = 0;
                        }
                        int pos = mKeyPosBackup.get(index);
                        mFlBrandKey.setText(mPosSelector.get(pos));
                        mLastKeyPos = pos;
                    }
                }
            }
        });

        // The request starts only after the views are found, since the callback writes to the
        // label, the sidebar and the list.
        mMaster2BrandManagerP.getBrandManager(new GetBrandDatasCallBack());
    }

    /**
     * 增加品牌或者取消品牌
     *
     * @param brandBean 品牌的bean
     */
    @Override
    public void addBrand(BrandBean brandBean) {
        // Passes the bean, and its id run through StringUtils.isEmptyInit, to the presenter;
        // success comes back through onAddBrandSuccess.
        mMaster2BrandManagerP.addBrand(brandBean, StringUtils.isEmptyInit(brandBean.getBrand_id()));
    }


    class GetBrandDatasCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // No dialog is created for a closing activity, which is why the later dismiss calls
            // check for null.
            if (isFinishing())
                return;
            mLoadingDailog = CustomDialog.createDialog(Master2BrandManagerActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject jsonObject = JSON.parseObject(t);
            int status = jsonObject.getIntValue("status");
            // The lists are cleared before the status check, so a response with another status
            // leaves the shared lists empty.
            mKeys.clear();
            mBrandDatas.clear();
            mCateModels.clear();

            if (status == 1) {
                String data = jsonObject.getString("data");
                // An empty or "{}" data value counts as no brands, and the label and sidebar are
                // left untouched.
                if (!StringUtils.isEmpty(data) && !"{}".equals(data)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    // data is an object whose keys are the headings and whose values are arrays of
                    // brands; sorting the keys puts the headings in string order.
                    Set<String> keySet = jsonObject.keySet();
                    Object[] array = keySet.toArray();
                    for (int i = 0; i < array.length; i++) {
                        mKeys.add((String) array[i]);
                    }
                    // 按 - 添加到listview集合里
                    Collections.sort(mKeys);
                    for (int i = 0; i < mKeys.size(); i++) {
                        String key = mKeys.get(i);
                        // Example: keys B and A become [A, A's brands…, B, B's brands…], with
                        // every brand unchecked.
                        mBrandDatas.add(key);
                        JSONArray inArr = jsonObject.getJSONArray(key);
                        for (int j = 0; j < inArr.size(); j++) {
                            BrandBean brandBean = new BrandBean();
                            JSONObject obj = inArr.getJSONObject(j);
                            brandBean.setBrand_id(obj.getString("id"));
                            brandBean.setBrand_name(obj.getString("title"));
                            brandBean.setBrand_logo(obj.getString("fileName"));
                            brandBean.setIs_check(false);
                            mBrandDatas.add(brandBean);
                        }
                    }
                    // 字母定位
                    findKeyInList();
                    mFlBrandKey.setVisibility(View.VISIBLE);
                    initKeysView();
                    mBrandListView.invalidate();
                    mBrandAdapter.notifyDataSetChanged(); // 刷新
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Scans the flat list for String entries and records each heading's position in both
     * directions, and in both position lists.
     */
    private void findKeyInList() { // 定位字母在数组的位置
        for (int i = 0; i < mBrandDatas.size(); i++) {
            Object o = mBrandDatas.get(i);
            if (o instanceof String) {
                String key = mBrandDatas.get(i).toString();
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);
                mPosSelector.put(i, key);
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }

    }

    /**
     * 加载字母view
     */
    private void initKeysView() {
        mFlBrandKey.setVisibility(View.VISIBLE);
        mKeyItemHeight = BaseUtils.dp2px(this, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mKeyItemHeight);
        for (int i = 0; i < mKeys.size(); i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(layoutParams);
            tv.setText(mKeys.get(i));
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.main_rb_text_normal));
            mLlBrandKeys.addView(tv);
        }
        mLlBrandKeys.setOnTouchListener(new View.OnTouchListener() {
            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                // The row index is the touch y divided by the fixed row height. Example: with 20dp
                // at 60px, y = 130 gives index 2, the third key. Touches outside the rows are not
                // used for jumping.
                int index = (int) (y / mKeyItemHeight);
                if (index > -1 && index < mKeys.size()) {
                    String key = mKeys.get(index);
                    mFlBrandKey.setText(key);
                    // The list jumps only when the touched key changes, so moving within one row
                    // does not reposition it again; setting mLastKeyPos lets the scroll listener
                    // continue from this heading.
                    if (!key.equals(mLastKey)) {
                        mLastKeyPos = mSelectorBackup.get(key);
                        mBrandListView.setSelectionFromTop(mLastKeyPos, 0);
                        mLastKey = key;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //触摸屏幕时刻
                        mIsTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //触摸并移动时刻
                        mIsTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        //终止触摸时刻
                        mIsTouchScrolling = false;
                        break;
                }
                // Returning true keeps the move and up events of this gesture coming to this
                // listener.
                return true;
            }
        });

    }

    /**
     * 显示期望品牌弹窗
     */
    private void showHopeBrandDlg() {
        // A new dialog is built on each call; its confirm sends the entered name, link and
        // description to the presenter, and onHopeBrandSuccess closes it.
        mHopeBrandDialog = new HopeBrandDialog(this);
        mHopeBrandDialog.setClickListener(new HopeBrandDialog.DlgClickListener() {
            @Override
            public void onAddBrandConfirm(String brandName, String brandUrl, String brandDesc) {
                mMaster2BrandManagerP.hopeBrand(brandName, brandUrl, brandDesc);
            }
        });
        mHopeBrandDialog.show();
    }

    /**
     * 期望品牌提交成功
     */
    @Override
    public void onHopeBrandSuccess() {
        if (mHopeBrandDialog != null) {
            mHopeBrandDialog.dismiss();
        }
    }

    /**
     * 添加品牌成功，自动选中该品牌
     */
    @Override
    public void onAddBrandSuccess(BrandBean data) {
        // Marks the returned bean checked and redraws the list so the mark appears.
        data.setIs_check(true);
        mBrandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hope_brand_tip:
                showHopeBrandDlg();
                break;
            case R.id.tv_manager_brand_finish:
                finish();
                break;
        }
    }
}
