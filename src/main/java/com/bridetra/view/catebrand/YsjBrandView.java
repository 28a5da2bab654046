/*
 * Shows a brand list grouped under sorted letter keys, with a side index bar and a floating
 * letter. refreshBrandList parses a JSON response into one flat list in which each key String is
 * followed by its BrandBean entries. findKeyInList then records where each key sits in that list.
 * Both the scroll listener and the index-bar touch listener read those positions to keep the
 * floating letter and the list position in step. Tapping a brand toggles its check, with at most
 * five checked, and getSelectedList returns the checked ones; the shared isTouchScrolling flag
 * stops the scroll listener from overwriting the letter while the index bar is being touched.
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
import java.util.List;
import java.util.Set;

/**
 * 分类单独的全部品牌视图
 */
public class YsjBrandView extends LinearLayout {
    private Context mContext;
    private View contentView;
    private MyExpandableListView mBrandListView;
    private LinearLayout ll_brand_keys;
    private TextView fl_brand_key;
    /**
     * Letter keys of the current response, sorted; the index bar has one row per key in this
     * order, so a bar row index is an index into this list.
     */
    private List<String> mKeys;
    private List<Integer> mKeyPos; //字母key首次出现的位置
    private HashMap<String, Integer> mSelector; //字母key，及首次出现的位置
    /**
     * Holds the same key-to-position entries as mSelector; the index-bar touch listener reads this
     * copy to find where to scroll.
     */
    private HashMap<String, Integer> mSelectorBackup;
    private HashMap<Integer, String> mPosSelector; //字母首次出现的位置，字母key
    /**
     * Ascending positions of the key headers; the scroll listener steps back through it to find
     * the previous key.
     */
    private List<Integer> mKeyPosBackup;
    /**
     * Pixel height of each index-bar row, set to 20dp in initKeysView; touch Y is divided by it,
     * so rows and touch math must use the same value.
     */
    private int mKeyItemHeight;
    /**
     * Flat adapter data mixing String key headers and BrandBean rows, e.g. keys "A" with two
     * brands and "B" with one give ["A", a1, a2, "B", b1], with key positions 0 and 3.
     */
    private List<Object> mBrandDatas;
    private BrandFilterListAdapter mBrandAdapter;
    private GoodListFilterBean brandFilterBean; // 品牌筛选点选数据缓存对象
    private int mLastKeyPos; //记录上一次命中点pos
    private OnYsjBrandFilterListener mOnYsjBrandFilterListener; //品牌筛选结果的回调接口
    private List<String> mCateModels;
    /**
     * True from ACTION_DOWN or ACTION_MOVE on the index bar until ACTION_UP.
     */
    private boolean isTouchScrolling;

    public YsjBrandView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public YsjBrandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public YsjBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates into this view itself, so contentView is this layout; initBrandValue must run
     * before initListener because the adapter it creates is set on the list there.
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_all_brand, this);
        ll_brand_keys = (LinearLayout) contentView.findViewById(R.id.ll_brand_keys);
        fl_brand_key = (TextView) contentView.findViewById(R.id.fl_brand_key); //浮动View对象
        initBrandValue();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initBrandValue() {
        mKeys = new ArrayList<>();
        mKeyPos = new ArrayList<>();
        mKeyPosBackup = new ArrayList<>();
        mSelectorBackup = new HashMap<>();
        mPosSelector = new HashMap<>();
        mBrandDatas = new ArrayList<>();
        mCateModels = new ArrayList<>();
        // The adapter is given these list objects, so refreshes clear and refill them in place and
        // then call notifyDataSetChanged rather than assigning new lists.
        mBrandAdapter = new BrandFilterListAdapter(mContext, mBrandDatas, mCateModels);
        mSelector = new HashMap<>();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mBrandListView = (MyExpandableListView) contentView.findViewById(R.id.lv_brand);
        mBrandListView.setHeaderDividersEnabled(false); //隐藏分割线
        mBrandListView.setAdapter(mBrandAdapter);
        mBrandListView.setGroupIndicator(null);
        //点击品牌项切换其选中状态
        mBrandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Key header rows are Strings; a click on one skips this block and only returns
                // true.
                if (mBrandDatas.get(groupPosition) instanceof BrandBean) {
                    BrandBean brand = (BrandBean) mBrandDatas.get(groupPosition);//如果获得到当前品牌对象,那么设置被点击后sellect
                    //当前对象未被选择,现在选择对象，最多只能选中5个
                    boolean is_check = brand.isIs_check();
                    if (!is_check) {
                        // Counts the checked brands across the whole list; with five already
                        // checked, a sixth tap shows a toast and leaves the brand unchecked, while
                        // unchecking is never limited.
                        int count = 0;
                        for (int i = 0; i < mBrandDatas.size(); i++) {
                            if (mBrandDatas.get(i) instanceof BrandBean) {
                                BrandBean b = (BrandBean) mBrandDatas.get(i);
                                if (b.isIs_check()) {//如果这个品牌对象属性被选中,count++
                                    count++;
                                }
                            }
                        }
                        if (count < 5) {//未超过5个时，被点击品牌被选中
                            brand.setIs_check(true);
                        } else {
                            Utils.toast(mContext, "选择不超过5个哦！");//超过5个默认不会生效
                        }
                    } else {
                        brand.setIs_check(false);
                    }
                    mBrandAdapter.notifyDataSetChanged();
                }
                // Returning true also keeps ExpandableListView from expanding or collapsing the
                // tapped group.
                return true; //返回true表示该事件已由当前元素自己处理
            }
        });

        /**
         * 对listView listener处理，得到上下拖动的方向
         */
        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isDown = false; //记录本次上下拖动的方向
            private int mLastFirstVisibleItem; //记录之前第一个可视域的位置

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /**获取滑动方向*/
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    // 数据向上滑动
                    isDown = false;
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    // 数据向下滑动
                    isDown = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;
                if (isTouchScrolling) {//正在触摸字母索引时，不跟随列表滚动更新浮动字母
                    return;
                }
                //向上滑动，key视图中高亮出现的字母跟随顶端第一个可视项所属分类的第一次出现的字母
                if (!isDown) {
                    if (mPosSelector.containsKey(firstVisibleItem)) {
                        //可视域第一个位置就是字母key
                        fl_brand_key.setText(mPosSelector.get(firstVisibleItem));
                        mLastKeyPos = firstVisibleItem;
                    }
                } else {
                    //向下滑动
                    //已滑过上一次命中的key位置，浮动字母切换为前一个key
                    if (firstVisibleItem < mLastKeyPos) {
                        int index = mKeyPosBackup.indexOf(mLastKeyPos);
                        index--;
                        if (index < 0) {
                            index = 0;
                        }
                        int keyPos = mKeyPosBackup.get(index);
                        fl_brand_key.setText(mPosSelector.get(keyPos));
                        mLastKeyPos = keyPos;
                    }
                }
            }
        });
    }

    /**
     * 请求回品牌数据后刷新UI
     */
    public void refreshBrandList(String resultObj) {
        // Lists, positions and the key bar are cleared before the status check, so a status other
        // than 1, or empty or "{}" data, leaves an empty list and no key rows.
        JSONObject jsonObject = JSON.parseObject(resultObj);
        int status = jsonObject.getIntValue("status");
        mKeys.clear();
        mBrandDatas.clear();
        mCateModels.clear();
        findKeyInList();
        ll_brand_keys.removeAllViews();
        mBrandAdapter.notifyDataSetChanged();
        if (status == 1) {
            String data = jsonObject.getString("data");
            if (!StringUtils.isEmpty(data) && !"{}".equals(data)) {
                JSONObject brand = jsonObject.getJSONObject("data");
                Set<String> strings = brand.keySet();
                for (String key : strings) {
                    mKeys.add(key);
                }
                // Keys are sorted in natural String order, so the list and the index bar do not
                // depend on the JSON key order.
                Collections.sort(mKeys);
                for (int j = 0; j < mKeys.size(); j++) {
                    String keyItemName = mKeys.get(j);
                    mBrandDatas.add(keyItemName);
                    // Each key's brand array is added right after its header, and every brand
                    // starts unchecked.
                    JSONArray json_brand = brand.getJSONArray(keyItemName);
                    for (int k = 0; k < json_brand.size(); k++) {
                        BrandBean brandBean = new BrandBean();
                        JSONObject pinpai_name = json_brand.getJSONObject(k);
                        brandBean.setBrand_id(pinpai_name.getString("id"));
                        brandBean.setBrand_name(pinpai_name.getString("title"));
                        brandBean.setBrand_logo(pinpai_name.getString("file_name"));
                        brandBean.setIs_check(false);
                        mBrandDatas.add(brandBean);
                    }
                }
                // Key positions can only be computed after the whole list is built, because they
                // are indices into mBrandDatas.
                findKeyInList();
                fl_brand_key.setVisibility(VISIBLE);
                initKeysView();
                //设置被选择的
                if (brandFilterBean != null) {
                    // Earlier checks are restored from the cached filter bean only if
                    // setBrandFilterBean was called before this refresh.
                    GoodsUtils.setSelectBrandStatus(brandFilterBean, mBrandDatas);
                }
                mBrandListView.invalidate();
                mBrandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 针对分类数据来遍历寻找每个item项对应的名称(字母key),以及在list中的位置
     */
    private void findKeyInList() {
        mSelector.clear();
        mSelectorBackup.clear();
        mPosSelector.clear();
        mKeyPos.clear();
        mKeyPosBackup.clear();
        // Every String element is a key header; its position is recorded in both directions and
        // appended to the position lists in ascending order.
        for (int i = 0; i < mBrandDatas.size(); i++) {
            if (mBrandDatas.get(i) instanceof String) {
                String key = (String) mBrandDatas.get(i);
                mSelector.put(key, i);
                mSelectorBackup.put(key, i);
                mPosSelector.put(i, key);
                mKeyPos.add(i);
                mKeyPosBackup.add(i);
            }
        }
    }

    /**
     * 初始化品牌首字母的key选项
     */
    private void initKeysView() {
        fl_brand_key.setVisibility(VISIBLE);
        mKeyItemHeight = BaseUtils.dp2px(mContext, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mKeyItemHeight);
        // Old rows are removed so that a repeated refresh does not duplicate the index entries.
        ll_brand_keys.removeAllViews();
        for (int i = 0; i < mKeys.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(params);
            tv.setText(mKeys.get(i));
            tv.setTextSize(12);
            tv.setTextColor(mContext.getResources().getColor(R.color.main_rb_text_normal));
            ll_brand_keys.addView(tv);
        }
        /**
         * 对brand_keys的触摸监听
         */
        ll_brand_keys.setOnTouchListener(new OnTouchListener() {
            // Last key scrolled to; the list jumps only when the touched key changes, so moving
            // within one row does not call setSelectionFromTop again.
            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //根据触摸高度和每项高度计算选中第几项
                int position = (int) (event.getY() / mKeyItemHeight);
                //有效范围限定在0~mKeys.size()-1
                if (position > -1 && position < mKeys.size()) {
                    String key = mKeys.get(position);
                    fl_brand_key.setText(key);//设置浮动显示的字母对象
                    if (!key.equals(mLastKey)) {
                        //根据对应的key值获取map中对应的值
                        mLastKeyPos = mSelectorBackup.get(key);
                        //参数(position，在ListView中的位置) 和 (y,当前位置相对于当前ListView的偏移量)，当第二个参数为0表示顶格显示
                        mBrandListView.setSelectionFromTop(mLastKeyPos, 0);
                        mLastKey = key;
                    }
                }

                // The jump above runs for every action, including ACTION_UP; only the flag depends
                // on the action type.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        isTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchScrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchScrolling = true;
                        break;
                }
                // Consuming every event keeps MOVE and UP events coming to the bar.
                return true;
            }
        });
    }

    /**
     * 构造筛选列表，确定按钮点击后提交数据
     */
    private void commitResult() {
        List<BrandBean> brands = new ArrayList<>();
        String brandIds = "";//1-brandIds-品牌id
        String brandSelectUrl = "";//2-brandSelectUrl-当前品牌选择集合名称(显示版)
        brandFilterBean.setFilterId(brandIds);
        brandFilterBean.setFilterName(brandSelectUrl);
        brandFilterBean.setFilter("brandIds");
        if (StringUtils.isEmpty(brands)) {
            brandSelectUrl = "品牌";
        }
        if (null != mOnYsjBrandFilterListener) {
            //通知外层刷新主列表
            mOnYsjBrandFilterListener.refreshBrandList(brandSelectUrl);
        }
    }

    /**
     * 功能描述：设置品牌需要的缓存数据
     *
     * @param brandFilterBean 品牌缓存对象
     */
    public void setBrandFilterBean(GoodListFilterBean brandFilterBean) {
        // Only stored here; refreshBrandList reads it to restore checks after loading.
        this.brandFilterBean = brandFilterBean;
    }

    /**
     * 功能描述：构造接口对象，通知外层调用品牌筛选的结果
     */
    public interface OnYsjBrandFilterListener {
        void refreshBrandList(String selectBrand);
    }

    /**
     * 设置监听接口
     *
     * @param onYsjBrandFilterListener
     */
    public void setOnBrandFilterListener(OnYsjBrandFilterListener onYsjBrandFilterListener) {
        this.mOnYsjBrandFilterListener = onYsjBrandFilterListener;
    }

    /**
     * @return 返回当前选中的所有品牌
     * 注：如果为空则表示用户没选择品牌
     */
    public List<BrandBean> getSelectedList(){
        // Builds a new list in display order; it is empty when nothing is checked or no brands are
        // loaded.
        List<BrandBean> selectedList = new ArrayList<>();
        BrandBean bean;
        for (int i = 0; i < mBrandDatas.size(); i++) {
            if(mBrandDatas.get(i) instanceof BrandBean){
                bean = (BrandBean) mBrandDatas.get(i);
                if(bean.isIs_check()){
                    selectedList.add(bean);
                }
            }
        }
        return selectedList;
    }
}
