/*
 * Shows a car brand picker and a VIN entry box, and leads the user from brand to model before
 * handing off to a displacement screen. On resume it fetches brands grouped under letter keys,
 * sorts the keys, and flattens them into one list of letter headers and brand beans. That list
 * backs an expandable list and a side letter index. Tapping a brand requests its models and
 * expands that group; tapping a model requests the next step and, when data comes back, starts
 * CarModelActivity2 with the step-3 URL and the chosen names. Letter positions are kept in several
 * maps and lists that are shifted whenever a group's children are shown or hidden. A custom
 * keyboard spaces out the VIN and opens the goods list search once the text reaches 20 characters.
 */
package com.bridetra.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.list.CarModelListAdapter;
import com.bridetra.bean.CarModelBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.SearchKeyUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车型界面
 */
public class CarModelActivity extends BaseActivity implements View.OnClickListener, KeyboardUtil.OnFinishKeyCodeListener {
    private Titlebar mTitlebar;
    private MyExpandableListView mListView; //列表视图

    /**
     * Flattened rows: a String letter header followed by that letter's CarModelBean rows, in
     * sorted key order; group positions index into this list.
     */
    private List<Object> mDatas; // 列表数据
    /**
     * Model names of the brand whose models were loaded most recently; refilled for each brand
     * rather than kept per group.
     */
    private List<String> mCarModels; // 子项数据
    /**
     * Group position of the brand tapped most recently; -1 until the first brand is tapped.
     */
    private int mCurrentItemPos = -1;
    /**
     * Group expanded by the previous model load, collapsed before the next brand's group expands.
     */
    private int mLastItemPos = -1;
    /**
     * Whether the current group is shown expanded; toggled on repeated taps of the same brand.
     */
    private boolean mIsGroupOpen = false;
    private CarModelListAdapter mAdapter; // 适配器
    /**
     * Rows the expanded group adds below it, 0 when collapsed; used to shift letter positions.
     */
    private int mChildCount;

    /**
     * Letter to its header position with every group collapsed; filled by findKeyInList and not
     * shifted afterwards.
     */
    private HashMap<String, Integer> mSelector;
    /**
     * Letter to its header position after shifting for the expanded group's children; the index
     * bar jumps using this map.
     */
    private HashMap<String, Integer> mSelectorBackup;
    /**
     * Current header position to letter, rebuilt on each reset and read by the scroll listener to
     * relabel the floating letter.
     */
    private HashMap<Integer, String> mPosSelector;
    /**
     * Header positions in ascending order, parallel to mKeys, before any shift; mKeyPosBackup
     * holds the same entries after the shift.
     */
    private List<Integer> mKeyPos;
    private List<Integer> mKeyPosBackup;
    private List<String> mKeys;

    /**
     * 大写英文按钮
     */
    private TextView fl_key;
    private LinearLayout ll_keys;
    private TextView mTvKey;
    /**
     * Height in pixels of one index-bar letter, used to map a touch y to a letter.
     */
    private int mKeyItemHeight;

    /**
     * 车型接口的地址
     */
    private String mChildUrl = "";

    /**
     * 第1、2步选择的项传到下一页显示
     */
    private String firstItemName = "";
    private String secondItemName = "";

    private boolean isTouchScrolling;
    private int mLastKeyPos;
    private boolean isJumping = false; // 是否正在进行接口网络请求跳转

    private FrameLayout fl_car_layout;
    private RelativeLayout rl_list_empty;
    /**
     * Set once a brand-list response with status 1 arrives; while it is set, onResume does not
     * refetch.
     */
    private boolean isFirstLoadFailure = false;

    private EditText mEtVin;
    private RelativeLayout mRlVinDelete;
    private RelativeLayout mRlSearchArea;

    /**
     * Limits the automatic search at 20 characters to the first time; later searches need the
     * search key.
     */
    private boolean mIsFirstAutoSearch = true;
    private KeyboardUtil keyboardUtil;

    /**
     * Loading dialog; the brand-list callback reuses it, while the model and car-set callbacks
     * create a new one per request.
     */
    private CustomDialog mLoadingDailog = null;

    /**
     * 是否是查询入口过来的<br/>
     * true - 是<br/>
     * false - 否(默认值)
     */
    private boolean mIsQueryMaster;
    /**
     * 操作类型，为0时从intent读取商品分类
     */
    private int mOpType;
    /**
     * 商品分类，用于以此商品分类进行查询
     */
    private QueryMasterCateBean mCateBean;

    /**
     * 查车款接口所需参数
     */
    private VinQueryCarBean mCarBean;

    /*--------------------------------生命周期方法-----------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_model);

        // Registered here so onFinishCarModel can close this screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mHttp = new MyHttpUtils(this);
        mIsQueryMaster = this.getIntent().getBooleanExtra("isQueryMaster", false);
        mOpType = this.getIntent().getIntExtra("opType", 0);
        // In query-master mode the category is read only for opType 0, and mCarBean collects the
        // brand and model picks to pass to the next page.
        if (mIsQueryMaster) {
            if (mOpType == 0) {
                mCateBean = (QueryMasterCateBean) this.getIntent().getSerializableExtra("cateBean");
            }
            mCarBean = new VinQueryCarBean();
        }

        // Lists and the adapter must exist before initView binds the adapter to the list.
        initValue();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        mKeys = new ArrayList<>();
        mKeyPos = new ArrayList<>();
        mKeyPosBackup = new ArrayList<>();
        mSelectorBackup = new HashMap<>();
        mPosSelector = new HashMap<>();
        mDatas = new ArrayList<>();
        mCarModels = new ArrayList<>();
        // Lists are handed to the adapter here; later code clears and refills these same objects
        // rather than creating new ones.
        mAdapter = new CarModelListAdapter(this, mDatas, mCarModels); // 初始化适配器
        mSelector = new HashMap<>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadData runs on every resume until a status-1 brand response has set the flag.
        if (!isFirstLoadFailure) {
            loadData(); // 尚未成功加载时重新拉取数据
        }
    }

    /**
     * 联网获取数据
     */
    private void loadData() {
        // Without a connection nothing is requested and the list stays as it was.
        if (MyHttpUtils.isNetworkConnected(this)) {
            mHttp.doGet(URLConstants.GET_CAR_MODEL_URL, new GetDatasCallBack());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vin_delete: // 点击VIN码右边删除按钮
                mEtVin.setText("");
                break;
            case R.id.rl_scan_vin: // 点击VIN码扫码功能
                // The custom keyboard is hidden before leaving for the scanner.
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                IntentUtils.showScanActivity(this, false, 0);
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        fl_key = (TextView) findViewById(R.id.fl_key);
        mTitlebar.setTitle("车型");
        mTitlebar.showBackIcon(true);

        ll_keys = (LinearLayout) findViewById(R.id.ll_keys);
        mTvKey = (TextView) findViewById(R.id.tv_key);
        fl_car_layout = (FrameLayout) findViewById(R.id.fl_car_layout);
        rl_list_empty = (RelativeLayout) findViewById(R.id.rl_list_empty);

        mTvKey.setVisibility(View.GONE);
        mListView = (MyExpandableListView) findViewById(R.id.listview);
        mListView.setHeaderDividersEnabled(false); // 让firstItem上方没有分割线
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null); // 去掉自带的小箭头

        // 给列表进行分组点击事件
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                fl_key.setVisibility(View.VISIBLE);

                // Header rows are Strings; tapping one does nothing but the tap is still consumed
                // by returning true, so headers are not expanded.
                if (mDatas.get(groupPosition) instanceof CarModelBean) {
                    // Clears every brand's expanded flag so at most one is marked after this tap.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i) instanceof CarModelBean) {
                            ((CarModelBean) mDatas.get(i)).setExpend(false);
                        }
                    }

                    // 点击第一级车名,调接口显示第二级车型名
                    if (mCurrentItemPos != groupPosition) {
                        ((CarModelBean) mDatas.get(groupPosition)).setExpend(true);
                        // A different brand becomes current and its models are requested; the
                        // group expands only in GetCarModelCallBack once data arrives.
                        mCurrentItemPos = groupPosition;
                        mIsGroupOpen = true;
                        CarModelBean carModelBean = (CarModelBean) mDatas.get(mCurrentItemPos);

                        // 车型接口的地址
                        String url = URLConstants.GET_CAR_MODEL_URL_STEP
                                + "brand_id=" + carModelBean.getId() + "&step=" + "1";

                        // Brand id and title are stored for the next page only in query-master
                        // mode.
                        if (mIsQueryMaster) {
                            mCarBean.setBrandId(carModelBean.getId());
                            mCarBean.setBrandTitle(carModelBean.getTitle());
                        }

                        mHttp.doGet(url, new GetCarModelCallBack());
                    } else {
                        // 再次点击同一分组时切换展开/收起
                        if (mIsGroupOpen) {
                            ((CarModelBean) mDatas.get(groupPosition)).setExpend(false);
                            // Collapsing removes the children from the flat list, so 0 rows are
                            // passed for the position shift.
                            mChildCount = 0;
                            mListView.collapseGroup(mCurrentItemPos);
                        } else {
                            ((CarModelBean) mDatas.get(groupPosition)).setExpend(true);
                            // Re-expanding reuses the models already loaded for this brand without
                            // a new request.
                            mChildCount = mCarModels.size();
                            mListView.expandGroup(mCurrentItemPos);
                        }
                        mIsGroupOpen = !mIsGroupOpen;
                        // Marks this group as the one to collapse when another brand's models
                        // load.
                        mLastItemPos = mCurrentItemPos;
                        int pos = mCurrentItemPos - 1 < 0 ? 0 : mCurrentItemPos - 1;
                        mListView.setSelectionFromTop(groupPosition, 0);

                        mAdapter.notifyDataSetChanged();
                        // Shifts the letter positions to match the collapse or expand just done.
                        resetKeyPos(mCurrentItemPos, mChildCount);
                    }
                }
                return true;
            }
        });

        // 给每个子项进行点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }

                // Further taps are ignored until GetCarSetCallBack succeeds or fails and clears
                // isJumping.
                if (!isJumping) { // 验证是否正在进行网络请求
                    isJumping = true;
                    // The URL ends in &step=2; GetCarSetCallBack later swaps that suffix for
                    // &step=3 to build the next page's URL.
                    CarModelBean carModelBean = (CarModelBean) mDatas.get(groupPosition);

                    // 车型接口的地址
                    String url = URLConstants.GET_CAR_MODEL_URL_STEP
                            + "brand_id=" + carModelBean.getId()
                            + "&car_model=" + mCarModels.get(childPosition) + "&step=" + "2";

                    if (mIsQueryMaster) {
                        // Query-master mode also records the model for the next page.
                        mCarBean.setCarModel(mCarModels.get(childPosition));
                    }

                    // 第1、2步选择的车名和车型传到排量页面显示
                    firstItemName = carModelBean.getTitle();
                    secondItemName = mCarModels.get(childPosition);

                    // Kept so the callback can derive the step-3 URL from it.
                    mChildUrl = url;
                    mHttp.doGet(url, new GetCarSetCallBack());
                }
                return true;
            }
        });

        // 给ListView添加滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            private boolean isDown = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction comes from comparing the first visible row with the value from the
                // previous call; an unchanged value keeps the old direction.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    isDown = false;
                } else if (mLastFirstVisibleItem > firstVisibleItem) {
                    isDown = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;

                // While the index bar is being dragged, the touch handler sets the label, so
                // scroll updates are skipped.
                if (isTouchScrolling) {
                    return;
                }

                // 向上滚动列表
                if (!isDown) {
                    // First visible row rising: when it is exactly a header position, that
                    // header's letter becomes the label.
                    if (mPosSelector.containsKey(firstVisibleItem)) {
                        fl_key.setText(mPosSelector.get(firstVisibleItem));
                        mLastKeyPos = firstVisibleItem;
                    }
                } else { // 向下滚动列表
                    // First visible row falling above the last labeled header steps the label back
                    // one header, e.g. headers 0, 5 and 16 with mLastKeyPos 16 and first row 15
                    // give index 1 and the letter at 5.
                    if (firstVisibleItem < mLastKeyPos) {
                        int index = mKeyPosBackup.indexOf(mLastKeyPos);
                        --index;
                        // A last position missing from the list gives -1, then -2 after the
                        // decrement; both clamp to the first header.
                        if (index < 0) {
                            index = 0;
                        }
                        int pos = mKeyPosBackup.get(index);
                        fl_key.setText(mPosSelector.get(pos));
                        mLastKeyPos = pos;
                    }
                }
            }
        });

        mEtVin = (EditText) findViewById(R.id.et_vin);
        mRlVinDelete = (RelativeLayout) findViewById(R.id.rl_vin_delete);
        mRlVinDelete.setOnClickListener(this);
        findViewById(R.id.rl_scan_vin).setOnClickListener(this);

        // The input type is set to TYPE_NULL while the custom keyboard is created so the system
        // keyboard is not raised, then the original type is restored.
        int inputType = mEtVin.getInputType();
        mEtVin.setInputType(InputType.TYPE_NULL);
        keyboardUtil = new KeyboardUtil(this, this, mEtVin);
        keyboardUtil.setOnFinishKeyCodeListener(this);
        keyboardUtil.hideKeyboard();
        mEtVin.setInputType(inputType);
        keyboardUtil.hideSoftInputMethod(mEtVin);

        mEtVin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same TYPE_NULL swap on each tap: the system keyboard stays hidden, the custom
                // one shows, and the cursor moves to the end of the trimmed text.
                int inputType = mEtVin.getInputType();
                mEtVin.setInputType(InputType.TYPE_NULL);
                keyboardUtil.hideSoftInputMethod(mEtVin);
                keyboardUtil.showKeyboard();
                mEtVin.setInputType(inputType);
                String etStr = mEtVin.getText().toString().toString().trim();
                etStr = StringUtils.isEmptyInit(etStr);
                mEtVin.setSelection(etStr.length());
            }
        });

        mEtVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable etStr = mEtVin.getEditableText();
                // A single-character delete starting at 3, 10 or 14, the separator positions,
                // returns early so that deletion is not reformatted in this call.
                switch (before) // 需要删除的字符数
                {
                    case 1:
                        switch (start) // 起始位置
                        {
                            case 3:
                            case 10:
                            case 14:
                                return;
                        }
                }

                // 为了让字符串中的空格数正确进行更改
                int flag = KeyboardUtil.parseVINNumber(etStr.toString());
                // Flag 1 removes one misplaced separator; flags 2 to 4 insert a space at 3, 10 or
                // 14. Each such edit changes the text and fires this watcher again.
                switch (flag) {
                    case 1:
                        int index = KeyboardUtil.getOneInvalidSeparatorIndex(etStr.toString());
                        etStr.delete(index, index + 1);
                        break;
                    case 2:
                        etStr.insert(3, String.valueOf(' '));
                        break;
                    case 3:
                        etStr.insert(10, String.valueOf(' '));
                        break;
                    case 4:
                        etStr.insert(14, String.valueOf(' '));
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etStr = s.toString();
                // The delete button shows only when there is text.
                if (StringUtils.isEmpty(etStr)) {
                    mRlVinDelete.setVisibility(View.INVISIBLE);
                } else {
                    mRlVinDelete.setVisibility(View.VISIBLE);
                }

                // 当输入VIN码的长度等于20时,首次自动进入商品列表页进行检索
                if (etStr.length() == 20) {
                    // Length 20 includes the three inserted spaces; only the first time the text
                    // reaches it does a search start automatically.
                    if (mIsFirstAutoSearch) {
                        searchVin();
                        mIsFirstAutoSearch = false;
                    }
                }
            }
        });

        mRlSearchArea = (RelativeLayout) findViewById(R.id.rl_search_area);

        // Query-master mode hides the VIN search area and adds a home icon that returns to the
        // query-master home.
        if (mIsQueryMaster) {
            mRlSearchArea.setVisibility(View.GONE);
            mTitlebar.showHomeIcon(true);
            mTitlebar.getFlHome().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.getActivityManager(CarModelActivity.this).showQueryMasterHome();
                }
            });
        }
    }

    @Override
    public void onFinishKeyClick() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public void onSearchKeyClick() {
        // The search key works only when the spaced text is exactly 20 characters long.
        if (mEtVin.getText().toString().length() == 20) {
            searchVin();
        }
    }

    /**
     * 初始化字母索引视图
     */
    @SuppressWarnings("ClickableViewAccessibility")
    private void initKeysView() {
        fl_key.setVisibility(View.VISIBLE);
        // Each index letter is 20dp tall; the touch handler divides by this same pixel height.
        mKeyItemHeight = BaseUtils.dp2px(this, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mKeyItemHeight);
        for (int i = 0; i < mKeys.size(); i++) { // 每个字母生成一个textView放到索引栏中
            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setText(mKeys.get(i));
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.main_rb_text_normal));
            ll_keys.addView(textView);
        }

        // 给字母索引栏添加触摸事件
        ll_keys.setOnTouchListener(new View.OnTouchListener() {
            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch y divided by letter height gives the letter index, e.g. with 40px items a
                // y of 85 gives index 2; values outside the bar are ignored.
                int index = (int) (event.getY() / mKeyItemHeight);
                if (index > -1 && index < mKeys.size()) {
                    String key = mKeys.get(index); // 当前索引的字符串
                    mTvKey.setText(key);
                    fl_key.setText(key);
                    if (!key.equals(mLastKey)) { // 字母变化时才定位列表
                        // Jumps using the shifted positions so an expanded group is accounted for.
                        mLastKeyPos = mSelectorBackup.get(key);
                        mListView.setSelectionFromTop(mLastKeyPos, 0);
                        mLastKey = key;
                    }
                }

                // isTouchScrolling keeps the scroll listener from overwriting the label during a
                // drag; in this handler only ACTION_UP clears it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchScrolling = true; // 正在拖动
                        mTvKey.setVisibility(View.VISIBLE); // 显示拖动选中的提示
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchScrolling = false; // 不在拖动
                        mTvKey.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchScrolling = true; // 正在拖动
                        mTvKey.setVisibility(View.VISIBLE); // 显示拖动选中的提示
                        break;
                }
                return true; // 返回true表示已经消费了这个事件，false表示没有消费这个事件(可能还有人需要这个事件)
            }
        });
    }

    /**
     * 记录每个字母在列表中的位置
     */
    private void findKeyInList() {
        // Because mDatas was built in sorted key order, headers are met in mKeys order and mKeyPos
        // stays parallel to mKeys.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) instanceof String) {// 字符串项即为字母key
                String key = mDatas.get(i).toString(); // 获取当前item的key
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);
                mPosSelector.put(i, key);
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }
    }

    /**
     * 分组展开或收起后更新字母对应的位置
     *
     * @param currentPos 当前位置
     * @param childCount 当前ListView添加的子item个数
     */
    public void resetKeyPos(int currentPos, int childCount) {
        // Finds the last header above currentPos, which is the letter section holding the toggled
        // group, e.g. headers 0, 5, 12 and currentPos 7 give index 1.
        int index = 0;
        for (int i = 0; i < mKeyPos.size(); i++) {
            if (mKeyPos.get(i) < currentPos) {
                index = i;
            } else {
                break;
            }
        }

        // Each call starts from the unshifted mKeyPos and mSelector, so offsets never accumulate;
        // only the latest toggled group's children are counted.
        int groupPos = mKeyPos.get(index);
        String key = mKeys.get(index);
        // Letters after the section's letter move down by childCount and the others keep their
        // base position; String ordering here matches the Collections.sort that built mKeys. With
        // keys A, B, C, section B and 4 children, only C moves, from 12 to 16.
        for (String sector : mSelector.keySet()) {
            if (sector.compareTo(key) > 0) { // 自然排序大于当前字母的，都需要进行编辑
                mSelectorBackup.put(sector, mSelector.get(sector) + childCount);
            } else {
                mSelectorBackup.put(sector, mSelector.get(sector));
            }
        }

        // The position-to-letter map is rebuilt from the shifted positions so the scroll listener
        // sees the new layout.
        mPosSelector.clear();
        for (int i = 0; i < mKeyPos.size(); i++) {
            int pos = mKeyPos.get(i);
            if (pos > groupPos) {
                pos += childCount;
            }
            mKeyPosBackup.set(i, pos);
            mPosSelector.put(pos, mKeys.get(i));
        }
    }

    /*--------------------------------接口回调方法-----------------------------------*/

    class GetDatasCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // One dialog is reused across brand-list requests.
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(CarModelActivity.this, true, "正在加载...");
            }
            mLoadingDailog.show();
            // Cleared here so a failed or non-1 response leaves onResume free to retry.
            isFirstLoadFailure = false;
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            // Lists are cleared before the status check, so a response of any status drops the
            // previous rows from these lists.
            JSONObject obj = JSON.parseObject(result);
            int status = obj.getIntValue("status");
            mKeys.clear();
            mDatas.clear();
            mCarModels.clear();
            if (status == 1) {
                isFirstLoadFailure = true;

                // An empty data field shows the empty-state layout instead of the list.
                if (StringUtils.isJsonEmpty(obj.getString("data"))) {
                    fl_car_layout.setVisibility(View.GONE);
                    rl_list_empty.setVisibility(View.VISIBLE);
                } else {
                    fl_car_layout.setVisibility(View.VISIBLE);
                    rl_list_empty.setVisibility(View.GONE);

                    // 获取车型列表数据
                    JSONObject datasOb = obj.getJSONObject("data");

                    // 拿到所有的key，并放到keys中，这个目的就是为了后面排序
                    Iterator<String> it = datasOb.keySet().iterator();
                    while (it.hasNext()) {
                        mKeys.add(it.next().toString());
                    }
                    Collections.sort(mKeys); // 对所有key按字符串自然顺序排序

                    // 遍历key，并放到datas中
                    CarModelBean modelBean;
                    // Flattens the map into header and brand rows, e.g. keys B and A, with B
                    // holding two brands and A one, yield A, brandA, B, brand1, brand2, with
                    // headers at 0 and 2.
                    for (int i = 0; i < mKeys.size(); i++) {
                        String key = mKeys.get(i);
                        mDatas.add(key);

                        JSONArray array = datasOb.getJSONArray(key);
                        for (int j = 0; j < array.size(); j++) {
                            modelBean = new CarModelBean();
                            JSONObject ob = array.getJSONObject(j);
                            modelBean.setId(ob.getString("id"));
                            modelBean.setTitle(ob.getString("title"));
                            modelBean.setFile_name(ob.getString("file_name"));
                            modelBean.setExpend(false); // 初始为未展开
                            mDatas.add(modelBean);
                        }
                    }

                    // Header positions are recorded before the index bar is built, since its touch
                    // handler reads mSelectorBackup.
                    findKeyInList(); // 记录每个字母的位置
                    fl_key.setVisibility(View.VISIBLE);
                    initKeysView(); // 初始化字母索引栏，并添加触摸事件
                    mAdapter.notifyDataSetChanged(); // 更新适配器
                }
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                // Any of these four status codes sends the user to log in again.
                LoginUtils.loginAgain(CarModelActivity.this, true);
            }
        }

        @Override
        public void onFailure(Throwable arg1) {
            isFirstLoadFailure = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class GetCarModelCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // A new dialog is created for each model request.
            mLoadingDailog = CustomDialog.createDialog(CarModelActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject obj = JSON.parseObject(result);
            if (!StringUtils.isEmpty(obj)) {
                int status = obj.getIntValue("status");
                if (status == 1) {
                    JSONArray array = obj.getJSONArray("data");
                    // An empty model array leaves the list and its groups untouched.
                    if (!StringUtils.isEmpty(array)) {
                        mCarModels.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            mCarModels.add(o.getString("carSet"));
                        }

                        mChildCount = mCarModels.size();
                        mAdapter.notifyDataSetChanged();

                        // Collapses the previously opened brand so only the current one shows
                        // children, then expands the current group.
                        if (mLastItemPos != -1) {
                            mListView.collapseGroup(mLastItemPos);
                        }
                        mListView.expandGroup(mCurrentItemPos);
                        mLastItemPos = mCurrentItemPos;
                        // One row above the group, clamped to 0 when the group is the first row.
                        int pos = mCurrentItemPos - 1 < 0 ? 0 : mCurrentItemPos - 1;
                        mListView.setSelectionFromTop(pos, 0); // 让列表定位到当前点击分组的上一项

                        // Applies the new child count to the letter positions.
                        resetKeyPos(mCurrentItemPos, mChildCount);
                    }
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(CarModelActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable arg1) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class GetCarSetCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(CarModelActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Cleared first so the next model tap is accepted whatever the response holds.
            isJumping = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject obj = JSON.parseObject(result);
            if (!StringUtils.isEmpty(obj)) {
                int status = obj.getIntValue("status");
                if (status == 1) {
                    JSONArray array = obj.getJSONArray("data");
                    // 当接口返回的data为空时，不跳向下一页，并提示暂无搜索结果
                    if (StringUtils.isEmpty(array)) {
                        ToastUtils.shortToast(CarModelActivity.this, "暂无搜索结果");

                    } else {
                        // 保存data到下一页，跳转到选择排量页面
                        Intent intent = new Intent(CarModelActivity.this, CarModelActivity2.class);

                        // Displacements and car names are parallel lists by index.
                        ArrayList<String> strArray = new ArrayList<>(); // 排量列表
                        ArrayList<String> strNameArray = new ArrayList<>(); //车名列表
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            strArray.add(o.getString("displacement"));
                            strNameArray.add(o.getString("carName"));
                        }

                        isJumping = false;
                        // Step-3 URL for the next page, taken from the tapped model's step-2 URL
                        // with an empty emssion parameter appended.
                        intent.putExtra("url", mChildUrl.replace("&step=2", "&step=3")
                                + "&emssion=");
                        intent.putExtra("firstItemName", firstItemName);
                        intent.putExtra("secondItemName", secondItemName);
                        intent.putStringArrayListExtra("jsonArray", strArray);
                        intent.putStringArrayListExtra("carNameJsonArray", strNameArray);
                        intent.putExtra("isQueryMaster", mIsQueryMaster);
                        intent.putExtra("opType", mOpType);
                        // Query-master extras go forward only in that mode, and cateBean only for
                        // opType 0, matching how onCreate read them.
                        if (mIsQueryMaster) {
                            if (mOpType == 0) {
                                intent.putExtra("cateBean", mCateBean);
                            }
                            intent.putExtra("carBean", mCarBean);
                        }
                        startActivity(intent);
                    }
                    isJumping = false;
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(CarModelActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable arg1) {
            // Failure also clears the guard so the user can tap again.
            isJumping = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 搜索VIN码
     */
    private void searchVin() {
        // The spaces the watcher inserted are removed, so the search uses the bare code.
        String vin = mEtVin.getText().toString().trim().replace(" ", "");
        // 记录搜索关键字
        SearchKeyUtils.setHistoryList(this, vin, " ", " ", true);
        // 跳转到商品列表界面
        Intent intent = new Intent(mContext, GoodsListActivity.class);
        // The VIN is sent both as the name and as the vin extra with vinSearch set, and the other
        // filters are empty.
        intent.putExtra("name", vin);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vin);
        intent.putExtra("vinSearch", true);
        startActivity(intent);
    }

    /*--------------------------------Event-------------------------------------------*/

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCarModel(AllEvent.FinishCarModel1Event event) {
        // Closes this screen when a FinishCarModel1Event is posted; it is delivered on the main
        // thread.
        finish();
    }

    /*--------------------------------生命周期方法-----------------------------------*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
