/*
 * Shows a letter-indexed, expandable list of car brands. A tapped brand loads its car series as
 * children, and a tapped series loads its displacement list and opens the next screen. The list
 * data, mDatas, mixes String letter headers with CarModelBean brand rows. mCarModels holds only
 * the series of the one open brand. Because open children push later rows down, the header
 * positions are kept twice: as loaded, and shifted by the open child count (resetKeyPos). The side
 * index bar and the floating letter label both read the shifted copies. A VIN field uses a custom
 * keyboard that inserts grouping spaces, and a search starts once the text reaches 20 characters.
 */
package com.bridetra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.car.CarModelActivity2;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.list.CarModelListAdapter;
import com.bridetra.bean.CarModelBean;
import com.bridetra.bean.CategoryBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.KeyboardUtil;
import com.bridetra.utils.SearchKeyUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.MyExpandableListView;
import com.bridetra.view.Titlebar;
import com.teltetra.fg.IFGFragmentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 车型
 *
 */
public class CarModelFragment extends BaseFragment implements View.OnClickListener, KeyboardUtil.OnFinishKeyCodeListener {

    /**
     * Inflated once and reused; later onCreateView calls return this same instance.
     */
    private View view;
    private Titlebar mTitlebar;
    private MyExpandableListView mListView;
    private CarModelListAdapter mAdapter;
    /**
     * Order is one String header followed by that letter's brands, then the next header; indexes
     * here are the list's group positions.
     */
    private List<Object> mDatas;//车型的所有数据
    /**
     * Series names of the currently open brand only; replaced on each step=1 response and reused
     * when the same brand is toggled.
     */
    private List<String> mCarModels;//二级车型数据
    private DbManager mDb;
    /**
     * Letter keys in sorted order; index i here matches index i in mKeyPos and mKeyPosBackup.
     */
    private List<String> mKeys;
    /**
     * Header positions as loaded, never shifted; resetKeyPos uses them as the base.
     */
    private List<Integer> mKeyPos;
    /**
     * Same header positions, shifted past the open brand's children; the scroll listener walks
     * these.
     */
    private List<Integer> mKeyPosBackup;
    /**
     * Key to the position as loaded; resetKeyPos reads it and writes the shifted result into
     * mSelectorBackup, which the index bar jumps to.
     */
    private HashMap<String, Integer> mSelector;//保存品牌的分类信息(key，第几组id)
    private HashMap<String, Integer> mSelectorBackup;
    /**
     * Shifted header position back to its key, so a first visible row can be recognised as a
     * header.
     */
    private HashMap<Integer, String> mPosSelector;//从组id所在的位置来找到所对应的key
    private TextView mTvKey;

    /**
     * Pixel height of one index-bar letter (20dp); touch Y divided by it gives the letter index.
     */
    private int mKeyItemHeight;
    private LinearLayout ll_keys;

    private RelativeLayout mRlVinDelete;
    private EditText mEtVin;
    private KeyboardUtil keyboardUtil;

    /**
     * Group position of the brand most recently tapped; stays on that brand while it is toggled
     * closed and open.
     */
    private int mCurrentItemPos = -1;//记录当前一级的下标
    private int mLastItemPos = -1;//记录上次的下标
    /**
     * Rows currently shown under the open brand; 0 while collapsed, so resetKeyPos shifts nothing.
     */
    private int mChildCount;//二级车型item的个数
    private boolean mIsGroupOpen = false;//当前一级车型是否展开
    /**
     * Kept so the step=2 response can build the step=3 URL for the next screen.
     */
    private String mChildUrl = "";
    /**
     * Blocks a second series tap while a step=2 request is pending; every success and failure path
     * clears it.
     */
    private boolean isJumping = false;//是否正在跳转
    private CustomDialog mLoadingDailog = null;
    private String firstItemName = "";
    private String secondItemName = "";

    /**
     * Shifted position of the header whose key fl_key shows now.
     */
    private int mLastKeyPos;
    private TextView fl_key;
    /**
     * True while a finger is on the index bar, so the scroll listener does not overwrite the label
     * that the bar set.
     */
    private boolean isTouchScrolling;//是否手指触碰滚动

    //是否是第一次加载成功（用于没网的情况）
    private boolean isFirstLoadFailure = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHttp is inherited from BaseFragment and is assigned here before any request is made.
        mHttp = new MyHttpUtils(getActivity());
        mDb = App.getInstance().getDbManager();
        // The lists are created once here and afterwards only cleared and refilled, never
        // reassigned.
        initValue();
    }

    private void initValue() {
        mKeys = new ArrayList<String>();
        mKeyPos = new ArrayList<Integer>();
        mKeyPosBackup = new ArrayList<Integer>();
        mSelectorBackup = new HashMap<>();
        mPosSelector = new HashMap<Integer, String>();
        mDatas = new ArrayList<Object>();
        mCarModels = new ArrayList<>();
        mAdapter = new CarModelListAdapter(getActivity(), mDatas, mCarModels);
        mSelector = new HashMap<String, Integer>();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the listener held by MainActivity; any exception is printed so
        // the list can still load.
        try {
            IFGFragmentListener mMyfragmentListener = MainActivity.getInstance().getPopBackListener();
            if (mMyfragmentListener != null) {
                mMyfragmentListener.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFirstLoadFailure) return;

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On the first call the view is built and all listeners are wired; later calls reuse it.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_car_model, null);

            mTitlebar = (Titlebar) view.findViewById(R.id.titlebar);
            fl_key = (TextView) view.findViewById(R.id.fl_key);
            mTitlebar.setTitle("车型");
            mTitlebar.showBackIcon(false);
            ll_keys = (LinearLayout) view.findViewById(R.id.ll_keys);
            mTvKey = (TextView) view.findViewById(R.id.tv_key);
            mTvKey.setVisibility(View.GONE);

            mListView = (MyExpandableListView) view.findViewById(R.id.listview);
            mListView.setHeaderDividersEnabled(false);
            mListView.setAdapter(mAdapter);

            mListView.setGroupIndicator(null);//去掉自带的图标
            mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    fl_key.setVisibility(View.VISIBLE);
                    //判断此item是否为一级车型，只有一级车型才能展开二级车型
                    if (mDatas.get(position) instanceof CarModelBean) {
                        // Clears the flag on every brand so at most one is marked expanded.
                        int length = mDatas.size();
                        for (int i = 0; i < length; i++) {
                            if (mDatas.get(i) instanceof CarModelBean) {
                                ((CarModelBean) mDatas.get(i)).setExpend(false);
                            }
                        }
                        // A different brand fetches its series with step=1; expanding, collapsing
                        // the previous brand and shifting headers all happen in
                        // GetCarModelCallBack.
                        if (mCurrentItemPos != position) {
                            ((CarModelBean) mDatas.get(position)).setExpend(true);
                            mCurrentItemPos = position;
                            mIsGroupOpen = true;

                            //获取数据
                            CarModelBean itemDatas = (CarModelBean) mDatas.get(mCurrentItemPos);
                            String url = URLConstants.GET_CAR_MODEL_URL_STEP + "brand_id=" + itemDatas.getId() + "&step=1";
                            mHttp.doGet(url, new GetCarModelCallBack());

                        } else {
                            // The same brand again only toggles its cached children, with no new
                            // request.
                            if (mIsGroupOpen) {
                                ((CarModelBean) mDatas.get(position)).setExpend(false);
                                mChildCount = 0;
                                mListView.collapseGroup(mCurrentItemPos);
                            } else {
                                ((CarModelBean) mDatas.get(position)).setExpend(true);
                                mChildCount = mCarModels.size();
                                mListView.expandGroup(mCurrentItemPos);
                            }

                            mIsGroupOpen = !mIsGroupOpen;
                            mLastItemPos = mCurrentItemPos;
                            int realPos = mCurrentItemPos - 1;
                            mListView.setSelectionFromTop(position, 0);//设置滚到上面
                            mAdapter.notifyDataSetChanged();

                            // Collapsing passes 0 children, which puts every header back at its
                            // loaded position.
                            resetKeyPos(mCurrentItemPos, mChildCount);
                        }
                    }
                    return true;
                }
            });

            mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }

                    // A second tap before the step=2 response arrives is ignored.
                    if (!isJumping) {
                        isJumping = true;
                        CarModelBean itemDatas = (CarModelBean) mDatas.get(groupPos);
                        // Children exist only under brand rows, so groupPos always casts to
                        // CarModelBean here.
                        String url = URLConstants.GET_CAR_MODEL_URL_STEP + "brand_id=" + itemDatas.getId() + "&car_model=" + mCarModels.get(childPos) + "&step=2";
                        firstItemName = itemDatas.getTitle();
                        secondItemName = mCarModels.get(childPos);
                        mChildUrl = url;
                        mHttp.doGet(mChildUrl, new GetCarSetCallBack());
                    }

                    return true;
                }
            });

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mLastFirstVisibleItem;//上次滚动时第一个可见项
                private boolean isDown = false;//是否向下滚动
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                    // firstVisibleItem growing means forward movement (isDown false); shrinking
                    // means moving back toward the top.
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        isDown = false;
                    } else if (mLastFirstVisibleItem > firstVisibleItem) {
                        isDown = true;
                    }
                    mLastFirstVisibleItem = firstVisibleItem;

                    // The index bar is driving the list, so the label keeps the letter the bar
                    // set.
                    if (isTouchScrolling) return;

                    // Moving forward, the label changes only when a header row reaches the top.
                    if (!isDown) {
                        if (mPosSelector.containsKey(firstVisibleItem)) {
                            fl_key.setText(mPosSelector.get(firstVisibleItem));
                            mLastKeyPos = firstVisibleItem;
                        }
                    } else {
                        // Moving back above the current header shows the previous one. Example:
                        // headers at 0, 5 and 8 with mLastKeyPos 8; first visible 7 gives index
                        // 2-1=1, position 5, so its key is shown. An index of -1 or below is
                        // clamped to the first header.
                        if (firstVisibleItem < mLastKeyPos) {
                            int inx = mKeyPosBackup.indexOf(mLastKeyPos) - 1;
                            if (inx < 0) inx = 0;
                            inx = mKeyPosBackup.get(inx);
                            fl_key.setText(mPosSelector.get(inx));
                            mLastKeyPos = inx;
                        }
                    }
                }
            });


            //vin码输入
            mEtVin = (EditText) view.findViewById(R.id.et_vin);
            mRlVinDelete = (RelativeLayout) view.findViewById(R.id.rl_vin_delete);
            mRlVinDelete.setOnClickListener(this);

            view.findViewById(R.id.rl_scan_vin).setOnClickListener(this);

            // The input type is TYPE_NULL while the custom keyboard is attached so the system
            // input method does not open, then it is restored.
            int inputType = mEtVin.getInputType(); // 备份输入模式
            mEtVin.setInputType(InputType.TYPE_NULL); // 禁止键盘弹出
            keyboardUtil = new KeyboardUtil(getActivity(), getActivity(), view, mEtVin);
            keyboardUtil.setOnFinishKeyCodeListener(this);
            keyboardUtil.hideKeyboard();
            mEtVin.setInputType(inputType); // 恢复之前的输入模式
            keyboardUtil.hideSoftInputMethod(mEtVin); // 隐藏输入法

            mEtVin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int inputType = mEtVin.getInputType();
                    mEtVin.setInputType(InputType.TYPE_NULL);
                    keyboardUtil.hideSoftInputMethod(mEtVin);
                    keyboardUtil.showKeyboard();
                    mEtVin.setInputType(inputType);
                    // The cursor is placed after the trimmed text.
                    String trim = StringUtils.isEmptyInit(mEtVin.getText().toString().toString().trim());
                    mEtVin.setSelection(trim.length());
                }
            });

            mEtVin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    Editable editable = mEtVin.getEditableText();
                    //退格不用添加空格
                    if (i1 == 1 && (i == 3 || i == 10 || i == 14)) {
                    } else {
                        //给vin码添加空格
                        switch (KeyboardUtil.parseVINNumber(editable.toString())) {
                            case 2: //在第三位添加空格
                                editable.insert(3, String.valueOf(' '));
                                break;
                            case 3: //在第10位添加空格
                                editable.insert(10, String.valueOf(' '));
                                break;
                            case 4: //在第14位添加空格
                                editable.insert(14, String.valueOf(' '));
                                break;
                            case 1: //删除无效空格
                                int pos = KeyboardUtil.getOneInvalidSeparatorIndex(editable.toString());
                                editable.delete(pos, pos + 1);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String etStr = editable.toString();
                    if (StringUtils.isEmpty(etStr)) {
                        mRlVinDelete.setVisibility(View.INVISIBLE);
                    } else {
                        mRlVinDelete.setVisibility(View.VISIBLE);
                    }

                    // Spaces go in at 3, 10 and 14, so 20 characters means 17 VIN characters plus
                    // three separators. The search fires automatically only the first time;
                    // mIsFirstAutoSearch is never set back, so later searches go through the
                    // keyboard's search key.
                    if (etStr.length() == 20 && mIsFirstAutoSearch) {
                        searchVin();
                        mIsFirstAutoSearch = false;
                    }
                }
            });

        } else {

            // A View can have only one parent, so the cached view is detached before it is
            // returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void loadData() {
        // Offline, no request is made and isFirstLoadFailure stays as it was.
        if (MyHttpUtils.isNetworkConnected(getActivity())) {
            mHttp.doGet(URLConstants.GET_CAR_MODEL_URL, new GetDatasCallBack());
        }
    }

    private void getDataFromDB() {
        //一级车型
        List<CategoryBean> cars = null;
        try {
            if (mDb != null) {
                cars = mDb.findAll(CategoryBean.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (cars != null && cars.size() > 0) {
            mDatas.addAll(cars);
            mAdapter.notifyDataSetChanged();
        }
    }

    class GetDatasCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // Skips the dialog when the activity is closing; the dialog is created once and reused
            // for later loads.
            if (getActivity().isFinishing()) return;
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            }
            mLoadingDailog.show();
            isFirstLoadFailure = false;
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();

            JSONObject json = JSON.parseObject(result);
            int status = json.getIntValue("status");

            // Cleared before the status check, so a response that is not status 1 also empties
            // these lists.
            mKeys.clear();
            mDatas.clear();
            mCarModels.clear();

            if (status == 1) {

                isFirstLoadFailure = true;

                JSONObject jsonData = json.getJSONObject("data");
                // Each top-level key of data is a letter and maps to its brands; sorting fixes the
                // header order. Example: {"B":[b1,b2],"A":[a1]} becomes ["A", a1, "B", b1, b2],
                // with A at 0 and B at 2.
                Iterator iterator = jsonData.keySet().iterator();
                while (iterator.hasNext()) {
                    mKeys.add(iterator.next().toString());
                }
                Collections.sort(mKeys);
                for (int i = 0; i < mKeys.size(); i++) {
                    String key = mKeys.get(i);
                    mDatas.add(key);
                    JSONArray array = jsonData.getJSONArray(key);
                    for (int j = 0; j < array.size(); j++) {
                        CarModelBean itemData = new CarModelBean();
                        JSONObject data = array.getJSONObject(j);
                        itemData.setId(data.getString("id"));
                        itemData.setTitle(data.getString("title"));
                        itemData.setFile_name(data.getString("file_name"));

                        itemData.setExpend(false);
                        mDatas.add(itemData);
                    }
                }
                // Must run after mDatas is complete, because it records the final header
                // positions.
                findKeyInList();
                fl_key.setVisibility(View.VISIBLE);
                initKeysView();

                mAdapter.notifyDataSetChanged();

            }

        }

        public void onFailure() {
            //如果有网络的情况下没有正常加载到列表情况
            isFirstLoadFailure = false;
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    class GetCarModelCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // A new dialog is created for each series request.
            mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            JSONObject json = JSON.parseObject(result);
            if (!StringUtils.isEmpty(json)) {
                int status = json.getIntValue("status");
                if (status == 1) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (!StringUtils.isEmpty(jsonArray)) {
                        // Replaces the previous brand's series; this list is the only child source
                        // for the open group.
                        mCarModels.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            mCarModels.add(jsonItem.getString("carSet"));
                        }
                        mChildCount = mCarModels.size();
                        mAdapter.notifyDataSetChanged();
                        // Collapses the previously expanded brand so only one group is open.
                        if (mLastItemPos != -1) {
                            mListView.collapseGroup(mLastItemPos);
                        }
                        mListView.expandGroup(mCurrentItemPos);
                        mLastItemPos = mCurrentItemPos;
                        // Scrolls to the row above the tapped brand, clamped at 0. Example: a
                        // brand at 1 scrolls to its header at 0.
                        int realPos = mCurrentItemPos - 1;
                        if (realPos < 0) realPos = 0;
                        mListView.setSelectionFromTop(realPos, 0);//设置滚到上面
                        // Must run after mChildCount is updated so the headers below shift by the
                        // new child count.
                        resetKeyPos(mCurrentItemPos, mChildCount);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    class GetCarSetCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            // Cleared before parsing so any later return leaves series taps enabled.
            isJumping = false;
            JSONObject json = JSON.parseObject(result);
            if (!StringUtils.isEmpty(json)) {
                int status = json.getIntValue("status");
                if (status == 1) {
                    JSONArray array = json.getJSONArray("data");
                    if (!StringUtils.isEmpty(array)) {
                        Intent intent = new Intent(getActivity(), CarModelActivity2.class);

                        ArrayList<String> str = new ArrayList<String>();
                        for (int i = 0; i < array.size(); i++) {
                            // One displacement string per entry; the list is passed on as the
                            // jsonArray extra.
                            str.add(array.getJSONObject(i).getString("displacement"));
                        }

                        isJumping = false;
                        // The next screen receives the step=2 URL rewritten to step=3, with an
                        // empty emssion parameter appended.
                        intent.putExtra("url", mChildUrl.replace("&step=2", "&step=3") + "&emssion=");
                        intent.putExtra("firstItemName", firstItemName);
                        intent.putExtra("secondItemName", secondItemName);
                        intent.putStringArrayListExtra("jsonArray", str);

                        getActivity().startActivity(intent);
                    } else {
                        ToastUtils.shortToast(getActivity(), "暂无搜索结果");
                    }
                    isJumping = false;
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            isJumping = false;
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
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
        // Only a full grouped VIN (17 characters plus 3 spaces) is searched.
        if (mEtVin.getText().toString().length() == 20) {
            searchVin();
        }
    }

    private void initKeysView() {
        fl_key.setVisibility(View.VISIBLE);

        mKeyItemHeight = BaseUtils.dp2px(getActivity(), 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mKeyItemHeight);
        for (int i = 0; i < mKeys.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lp);
            tv.setText(mKeys.get(i));
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.main_rb_text_normal));
            ll_keys.addView(tv);
        }

        ll_keys.setOnTouchListener(new View.OnTouchListener() {

            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    // Example: with 20dp at 60px, touch Y of 130 gives index 2, the third key;
                    // touches above or below the letters are ignored.
                    int keyPos = (int) (event.getY() / mKeyItemHeight);
                    if (keyPos > -1 && keyPos < mKeys.size()) {
                        String key = mKeys.get(keyPos);
                        mTvKey.setText(key);
                        fl_key.setText(key);
                        // Jumps only when the letter changes, to the shifted header position, so
                        // it stays correct while a brand is open.
                        if (!key.equals(mLastKey)) {
                            mLastKeyPos = mSelectorBackup.get(key);
                            mListView.setSelectionFromTop(mLastKeyPos, 0);
                            mLastKey = key;
                        }
                    }
                }
                // Down and move keep the scroll listener muted and show the large letter; up hands
                // the label back to scrolling.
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
                        mTvKey.setVisibility(View.GONE);
                        break;
                }
                // Consumes every event so the bar keeps receiving the whole gesture.
                return true;
            }
        });
    }

    private void findKeyInList() {
        // Every String entry is a header. Each header's position goes into all five structures,
        // with the shifted copies starting equal to the loaded ones.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) instanceof String) {
                String key = mDatas.get(i).toString();
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);
                mPosSelector.put(i, key);
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }
    }

    public void resetKeyPos(int currentItemPos, int childCount) {
        // Defaults to the first header, so mKeyPos must not be empty.
        int keyInxLast = 0;
        // 找到当前一级之前的最后一个分类
        for (int i = 0; i < mKeyPos.size() && mKeyPos.get(i) < currentItemPos; i++) {
            keyInxLast = i;
        }
        int refPos = mKeyPos.get(keyInxLast);
        String keyRef = mKeys.get(keyInxLast);
        //重新设置分类所在行数
        for (String key : mSelector.keySet()) {
            if (key.compareTo(keyRef) > 0) {
                mSelectorBackup.put(key, mSelector.get(key) + childCount);
            } else {
                mSelectorBackup.put(key, mSelector.get(key));
            }
        }
        // Rebuilt from scratch because shifted positions replace the old ones as map keys.
        // Example: headers A=0, B=5, C=9, brand at 6 opening with 4 children; refPos is 5, so C
        // moves to 13 while A and B stay.
        mPosSelector.clear();
        for (int i = 0; i < mKeyPos.size(); i++) {
            int j = mKeyPos.get(i);
            if (j > refPos) {
                j += childCount;
            }
            mKeyPosBackup.set(i, j);
            mPosSelector.put(j, mKeys.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_scan_vin:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                IntentUtils.showScanActivity(getActivity(), false, 0);
                break;
            case R.id.rl_vin_delete:
                // Clearing the text runs afterTextChanged, which hides the delete button again.
                mEtVin.setText("");
                break;
        }
    }

    private void searchVin() {
        // Removes the grouping spaces the watcher inserted before the VIN is saved to history and
        // searched.
        String vin = mEtVin.getText().toString().trim().replace(" ", "");
        SearchKeyUtils.setHistoryList(getActivity(), vin, " ", " ", true);
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        intent.putExtra("name", vin);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("vin", vin);
        intent.putExtra("vinSearch", true);
        startActivity(intent);
    }

    /**
     * One-shot switch for the automatic search when the VIN first reaches 20 characters.
     */
    private boolean mIsFirstAutoSearch = true;
}
