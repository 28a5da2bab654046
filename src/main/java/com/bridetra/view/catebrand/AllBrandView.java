/*
 * A brand picker that lists brands grouped under sorted index keys, with a side index bar and a
 * floating label naming the current key. refreshBrandList parses the server JSON into one flat
 * list in which each key string is followed by its BrandBean entries. It then runs findKeyInList
 * to record where each key sits, initKeysView to build the index bar, and finally redraws the
 * adapter. The scroll listener and the index bar's touch listener share mLastKeyPos and
 * isTouchScrolling, which keeps the label in step with whichever one moved the list. Up to five
 * brands can be checked, and getSelectedList reads them back.
 */
package com.bridetra.view.catebrand;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.bridetra.adapter.list.BrandFilterListAdapter;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.goods.GoodsUtils;
import com.bridetra.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AllBrandView extends LinearLayout{

    //上下文
    private Context mContext;
    private View contentView;
    //品牌分类的key列表
    private List<String> mKeys;
    //品牌列表的keys对应的位置列表
    private List<Integer> mKeyPos;
    /**
     * Header positions in mBrandDatas, in ascending order. The scroll listener walks backwards
     * through this list to find the previous key.
     */
    private List<Integer> mKeyPosBackup;
    //key和Position的对应关系
    private HashMap<String, Integer> mSelector;
    /**
     * Maps each key to its position in mBrandDatas. The index bar reads it to jump the list to
     * that key.
     */
    private HashMap<String, Integer> mSelectorBackup;
    //Pos和Key对应关系
    private HashMap<Integer, String> mPosSelector;

    //所有品牌数据列表
    private List<Object> mBrandDatas;
    //所属分类的列表
    private List<String> mCateModels;

    /**
     * Built over mBrandDatas and mCateModels. Those lists are only ever cleared and refilled in
     * place, followed by notifyDataSetChanged, and are never replaced.
     */
    private BrandFilterListAdapter mBrandAdapter;

    private MyExpandableListView mBrandListView;

    //用户触摸屏幕时的状态(是否在滑动中)
    private boolean isTouchScrolling;

    //对应的品牌所在列表的位置
    private int mLastKeyPos;
    //点击key对应的view的高度
    private int mKeyItemHeight;

    /**
     * Set through setBrandFilterBean but applied only inside refreshBrandList, so it must be set
     * before the data arrives.
     */
    private GoodListFilterBean brandFilterBean;

    /**
     * The floating label that shows the key of the section at the top of the list.
     */
    private TextView fl_brand_key;
    private LinearLayout ll_brand_keys;


    /**
     * Every constructor ends in initView, so the layout, the lists and the adapter exist before
     * any public method is called.
     */
    public AllBrandView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AllBrandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AllBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_all_brand, this);
        ll_brand_keys = (LinearLayout) contentView.findViewById(R.id.ll_brand_keys);
        fl_brand_key = (TextView) contentView.findViewById(R.id.fl_brand_key);

        //初始化品牌数据
        initBrandValue();
        initListener();
    }

    /**
     * These lists are created once here and afterwards only cleared and refilled, so the adapter
     * keeps working on the same instances.
     */
    private void initBrandValue() {
        mKeys = new ArrayList<>();
        mKeyPos = new ArrayList<>();
        mKeyPosBackup = new ArrayList<>();
        mSelectorBackup = new HashMap<>();
        mPosSelector = new HashMap<>();
        mBrandDatas = new ArrayList<>();
        mCateModels = new ArrayList<>();

        mBrandAdapter = new BrandFilterListAdapter(mContext, mBrandDatas, mCateModels);
        mSelector = new HashMap<>();
    }

    /**
     * Besides adding listeners, this binds the list view to the adapter. It depends on
     * initBrandValue having built mBrandAdapter first.
     */
    private void initListener() {
        mBrandListView = (MyExpandableListView) contentView.findViewById(R.id.lv_brand);
        mBrandListView.setHeaderDividersEnabled(false);
        mBrandListView.setAdapter(mBrandAdapter);
        mBrandListView.setGroupIndicator(null);
        //设置分类的点击事件
        mBrandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Taps on key header rows are ignored, and only brand rows toggle.
                if(mBrandDatas.get(groupPosition) instanceof BrandBean){
                    BrandBean brandBean = (BrandBean) mBrandDatas.get(groupPosition);
                    if(brandBean.isIs_check()){
                        brandBean.setIs_check(false);
                    }else {
                        // Counts checked brands across all keys. At five, a further check is
                        // refused with a toast, while unchecking always works. For example, with
                        // five already checked, tapping a sixth leaves it unchecked.
                        int count = 0;
                        for(int i=0; i< mBrandDatas.size(); i++){
                            if(mBrandDatas.get(i) instanceof BrandBean){
                                if(((BrandBean) mBrandDatas.get(i)).isIs_check()){
                                    count++;
                                }
                            }
                        }
                        if(count < 5){
                            brandBean.setIs_check(true);
                        }else {
                            Utils.toast(mContext, "选择不超过5个哦！");
                        }
                    }
                    mBrandAdapter.notifyDataSetChanged();
                }
                // Returning true consumes the click, so groups never expand or collapse.
                return true;
            }
        });

        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            //第一个可见item的位置
            private int mLastFirstVisibleItem;
            //当前的滑动方向，是否是下拉
            private boolean isDown = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Works out the direction from the change in the first visible position, then moves
            // the label. Going forward, it adopts any key header that reaches the top. Going back
            // above the current key, it steps to the previous key.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {

                //设置滑动方向
                if(mLastFirstVisibleItem < firstVisibleItem){
                    isDown = false;
                }else if (mLastFirstVisibleItem > firstVisibleItem){
                    isDown = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;

                //如果是点击key列触发的滑动事件，不进行处理
                if (isTouchScrolling) {
                    // While the index bar is driving the list, its touch handler has already set
                    // the label and mLastKeyPos.
                    return;
                }

                if (!isDown) {//上拉
                    // mPosSelector holds only header positions, so a brand row reaching the top
                    // leaves the label unchanged.
                    if (mPosSelector.containsKey(firstVisibleItem)) {
                        fl_brand_key.setText(mPosSelector.get(firstVisibleItem));
                        mLastKeyPos = firstVisibleItem;
                    }
                } else { //下拉
                    if (firstVisibleItem < mLastKeyPos) {
                        // For example, with keys at 0, 4 and 9 and mLastKeyPos at 9, scrolling
                        // back to 7 gives indexOf 2, minus 1 is 1, so the label becomes the key at
                        // 4. Clamping at 0 keeps the first key when already there.
                        int indexInPos = mKeyPosBackup.indexOf(mLastKeyPos) - 1;
                        if (indexInPos < 0) indexInPos = 0;
                        int pos = mKeyPosBackup.get(indexInPos);
                        fl_brand_key.setText(mPosSelector.get(pos));
                        mLastKeyPos = pos;
                    }
                }
            }
        });
    }

    //根据json结果刷新列表
    public void refreshBrandList(String content) {

        // fastjson getIntValue yields 0 for a missing status, so that case is handled like any
        // non-1 status.
        JSONObject jsonObject = JSON.parseObject(content);
        int code = jsonObject.getIntValue("status");

        // Clearing and notifying before the status check means a failed or empty response leaves
        // an empty list rather than stale brands.
        mKeys.clear();
        mBrandDatas.clear();
        mCateModels.clear();
        mBrandAdapter.notifyDataSetChanged();

        if (code == 1){
            String brandsStr = jsonObject.getString("data");
            // An empty string or a "{}" data object adds nothing. The list stays empty, and the
            // label and index bar keep their previous state.
            if (StringUtils.isEmpty(brandsStr) || "{}".equals(brandsStr)) {

            } else {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                //获取分类
                Set<String> key_table = dataObj.keySet();
                Iterator<String> it = key_table.iterator();
                //得到key的值
                while (it.hasNext()) {
                    mKeys.add(it.next().toString());
                }

                //排序
                Collections.sort(mKeys);

                // Builds the flat list with each key string placed right before its brands. For
                // example, keys A and B with two and one brands give [A, a1, a2, B, b1], with
                // headers at positions 0 and 3.
                for (int i = 0; i < mKeys.size(); i++) {
                    //得到key的值
                    String key = mKeys.get(i);
                    mBrandDatas.add(key);

                    //得到每个key多对应的value的值
                    JSONArray array = dataObj.getJSONArray(key);
                    for (int j = 0; j < array.size(); j++) {
                        BrandBean bean = new BrandBean();
                        JSONObject obj = array.getJSONObject(j);
                        // Maps the JSON fields id, title and fileName onto the bean. Every bean
                        // starts unchecked, so earlier checks do not carry over unless GoodsUtils
                        // below changes them.
                        bean.setBrand_id(obj.getString("id"));
                        bean.setBrand_name(obj.getString("title"));
                        bean.setBrand_logo(obj.getString("fileName"));
                        bean.setIs_check(false);
                        mBrandDatas.add(bean);
                    }
                }
                // Must run after the flat list is complete, because it stores the final positions.
                findKeyInList();

                fl_brand_key.setVisibility(VISIBLE);
                initKeysView();
                if(brandFilterBean != null){
                    GoodsUtils.setSelectBrandStatus(brandFilterBean, mBrandDatas);
                }
                mBrandListView.invalidate();
                mBrandAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds every position map from scratch by scanning for String entries, which mark the key
     * headers in mBrandDatas.
     */
    private void findKeyInList() {
        mSelector.clear();
        mSelectorBackup.clear();
        mPosSelector.clear();
        mKeyPos.clear();
        mKeyPosBackup.clear();

        for (int i = 0; i < mBrandDatas.size(); i++) {
            if (mBrandDatas.get(i) instanceof String) {
                String key = mBrandDatas.get(i).toString();
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);
                mPosSelector.put(i, key);
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }
    }

    private void initKeysView() {
        fl_brand_key.setVisibility(View.VISIBLE);
        // Each index entry gets this fixed height, so a touch's y value can be turned into a key
        // index by division.
        mKeyItemHeight = BaseUtils.dp2px(mContext, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mKeyItemHeight);
        // Drops the entries from any previous refresh so that keys are not duplicated.
        ll_brand_keys.removeAllViews();

        for (int i = 0; i < mKeys.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setText(mKeys.get(i));
            textView.setTextSize(12);
            textView.setTextColor(mContext.getResources().getColor(R.color.main_rb_text_normal));
            ll_brand_keys.addView(textView);
        }
        //设置品牌分类的可触摸滑动
        ll_brand_keys.setOnTouchListener(new OnTouchListener() {
            private String mLastKey;

            //key触摸滑动事件
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // For example, at 20dp with density 3 each entry is 60px, so y = 130 gives index
                // 2, the third key. A y far enough outside the entries falls outside the range and
                // is ignored.
                int index = (int) (motionEvent.getY() / mKeyItemHeight);
                if (index > -1 && index < mKeys.size()) {
                    String key = mKeys.get(index);
                    fl_brand_key.setText(key);
                    // Further events over the same key skip the jump, so dragging within one entry
                    // does not reposition the list on every move.
                    if (!key.equals(mLastKey)) {//如果两次触摸点不一样，直接设置ListView
                        // Puts the key header at the top and records its position, so a later
                        // backward scroll steps back from the right key.
                        mLastKeyPos = mSelectorBackup.get(key);
                        mBrandListView.setSelectionFromTop(mLastKeyPos, 0);
                        mLastKey = key;
                    }
                }
                // The flag stays set while the finger is down, so onScroll does not overwrite the
                // label during the jump. Release hands control back to the scroll listener.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchScrolling = false;
                        break;
                }
                // Returning true on down keeps the move and up events coming to this listener.
                return true;
            }
        });
    }

    /**
     * Collects checked brands in list order, which follows key order. The result is empty when
     * nothing is checked or no data has loaded.
     */
    public List<BrandBean> getSelectedList(){
        List<BrandBean> brandList = new ArrayList<>();
        for(int i = 0;i< mBrandDatas.size(); i++){
            if(mBrandDatas.get(i) instanceof BrandBean){
                BrandBean brandBean = (BrandBean) mBrandDatas.get(i);
                if(brandBean.isIs_check()){
                    brandList.add(brandBean);
                }
            }
        }
        return brandList;
    }

    /**
     * Only stores the bean. It takes effect on the next call to refreshBrandList.
     */
    public void setBrandFilterBean(GoodListFilterBean brandFilterBean) {
        this.brandFilterBean = brandFilterBean;
    }

}
