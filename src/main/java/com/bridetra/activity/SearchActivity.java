/*
 * Runs a product search screen with a text box for a keyword or a 17-character VIN, a cloud of hot
 * search tags fetched from the server, and a local history of up to ten recent searches. Every
 * search path first records the query through setHistoryList. That method rewrites the
 * semicolon-separated history string in SharedPreferences and the in-memory historyList behind the
 * adapter. The path then builds an intent for GoodsListActivity. With selectType 1 that intent is
 * returned to the caller as the result instead of being started, and the screen finishes in both
 * cases.
 */
package com.bridetra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.list.SearchHistoryListAdapter;
import com.bridetra.bean.HotSearchBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as the history adapter's copy callback, so
 * onClick and onSearchCopyClick receive events from both.
 */
public class SearchActivity extends BaseActivity implements
        View.OnClickListener,SearchHistoryListAdapter.OnSearchCopyListener{

    private EditText et_search;
    private FrameLayout titlebar_fl_back;
    private Button btn_search;
    private ListView lv_history_search;
    private Button btn_clear_history;
    private LayoutInflater mInflater;
    private LinearLayout ll_show_his_list;
    /**
     * Backs historyAdapter, so it must be changed in place (clear/addAll/add) rather than
     * replaced, or the adapter would keep showing the old list.
     */
    private List<HotSearchBean> historyList;
    private SearchHistoryListAdapter historyAdapter;
    /**
     * Assigned in flushHistorySearch, which onCreate calls before any search can run;
     * setHistoryList reads it without a null check.
     */
    private SharedPreferences mSp;
    private TextView tv_search_history_null;
    private ImageView mIvVoiceSearch;
    /**
     * Shared between search paths: each path sets it just before setHistoryList and onTextSearch,
     * and onTextSearch reads this field rather than taking the keyword as a parameter.
     */
    private String mKeyword;
    private FlowLayout fl_hot_search;
    /**
     * Holds the last successfully parsed hot terms; each tag's click handler finds its entry here
     * using the index stored in the tag.
     */
    private List<HotSearchBean> hotList;
    private GetHotSearchCallBack mGetHotCallBack;
    private PullToRefreshScrollView mRefreshView;
    /**
     * Search mode: false validates typed text as a keyword, true requires exactly 17 characters;
     * it starts from the "vinSearch" extra and is changed by the type popup.
     */
    private boolean isVinSearch = false;
    private TextView tv_search_key;
    private SearchKeyPopWindow mKeyPopWindow;
    private View view_search_layout;
    /**
     * Value 1 means the screen was opened from a filter. In that case the filter fields below are
     * read from the intent, and results are handed back with setResult instead of starting
     * GoodsListActivity.
     */
    private int selectType;

    //筛选用
    private String cateId;
    private String cateName;
    private String brandIds;
    private String brandName;
    private String carSeriesId;
    private String carSeriesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        initData();
        initView();
        // Loads the hot search tags once on open; the same request is repeated on pull-to-refresh.
        mHttp.doGet(URLConstants.SEARCH_KEYWORD, mGetHotCallBack);
        flushHistorySearch();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults keep a plain launch as a keyword search outside filter mode.
        isVinSearch = intent.getBooleanExtra("vinSearch", false);
        selectType = intent.getIntExtra("selectType", 0);
        if(selectType == 1){//筛选过来的
            cateId = intent.getStringExtra("cateId");
            cateName = intent.getStringExtra("cateName");

            brandIds = intent.getStringExtra("brandId");
            brandName = intent.getStringExtra("brandName");

            carSeriesId = intent.getStringExtra("carSeriesId");
            carSeriesName = intent.getStringExtra("carSeriesName");
        }

        mHttp = new MyHttpUtils(this);
        hotList = new ArrayList<HotSearchBean>();
        mGetHotCallBack = new GetHotSearchCallBack();
        mInflater = LayoutInflater.from(this);
        historyList = new ArrayList<HotSearchBean>();
        historyAdapter = new SearchHistoryListAdapter(this, historyList);
        historyAdapter.setOnSearchCopyListener(this);
    }

    private void initView() {
        titlebar_fl_back = (FrameLayout) findViewById(R.id.titlebar_fl_back);
        titlebar_fl_back.setOnClickListener(this);
        mRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        tv_search_key = (TextView) findViewById(R.id.tv_search_key);
        view_search_layout = findViewById(R.id.view_search_layout);
        tv_search_key.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_clear_history = (Button) findViewById(R.id.btn_clear_history);
        btn_clear_history.setOnClickListener(this);
        fl_hot_search = (FlowLayout) findViewById(R.id.fl_hot_search);
        ll_show_his_list = (LinearLayout) findViewById(R.id.ll_show_history_list);
        tv_search_history_null = (TextView) findViewById(R.id.tv_search_history_null);
        mIvVoiceSearch = (ImageView) findViewById(R.id.iv_voice_search);
        mIvVoiceSearch.setOnClickListener(this);

        //vin码
        String vin = getIntent().getStringExtra("vin");
        // A "vin" extra is only prefilled when it is exactly 17 characters; empty or other lengths
        // leave the box blank.
        if(StringUtils.isEmpty(vin)){

        }else{
            if(vin.length()==17)
                et_search.setText(vin);
        }
        // Sets the mode label and hint to match isVinSearch; the popup later changes both together
        // with the flag.
        if(isVinSearch){
            tv_search_key.setText("VIN");
            et_search.setHint(getString(R.string.is_search_key_vin_txt));
        }else{
            tv_search_key.setText("关键字");
            et_search.setHint(getString(R.string.is_search_key_txt));
        }

        lv_history_search = (ListView) findViewById(R.id.lv_history_search);
        // No dividers, which keeps setListViewHeight's divider term at zero.
        lv_history_search.setDivider(null);
        lv_history_search.setAdapter(historyAdapter);
        lv_history_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // All fields are read before setHistoryList because that call can clear and
                // rebuild historyList, after which position may point at a different entry.
                mKeyword = historyList.get(position).getSearchName();
                String type = historyList.get(position).getSearchType();
                if (StringUtils.isEmpty(type)) {
                    // A single space is the marker for a non-category entry; the check below and
                    // the one in the hot tag handler test for exactly " ".
                    type = " ";
                }
                String cate_id = historyList.get(position).getSearchId();
                if (StringUtils.isEmpty(cate_id)) {
                    cate_id = " ";
                }
                boolean bl = historyList.get(position).isVin();
                // Re-recording a picked entry moves it to the top of the history, since an
                // identical stored entry is removed and the new one is prepended.
                setHistoryList(mKeyword, type, cate_id, bl);
                if(" ".equals(type) ||" ".equals(cate_id)){//关键字搜索
                    onTextSearch(bl);
                }else{//类别搜索
                    // Category entries open the goods list by type and id with an empty goodsName
                    // and do not add the filter extras.
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    intent.putExtra("name", mKeyword);
                    intent.putExtra("from", type);
                    intent.putExtra("cate_id", cate_id);
                    intent.putExtra("goodsName", "");
                    if(selectType == 1){//筛选
                        setResult(RESULT_OK, intent);
                    }else{
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reuses the same callback, which ends the refresh animation on both success and
                // failure.
                mHttp.doGet(URLConstants.SEARCH_KEYWORD,
                        mGetHotCallBack);
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_UP runs the search once per Enter press instead of on both down
                // and up events.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    search();
                }
                // The event is not consumed, so the EditText still gets the key.
                return false;
            }
        });

    }

    /**
     * Reads the stored history once on open, appends it to the still-empty historyList, and
     * switches between the list and the empty-state text.
     */
    private void flushHistorySearch() {
        mSp = getSharedPreferences("search_history_config",
                Context.MODE_PRIVATE);
        String sp_hotStr = mSp.getString("search_history", "");
        historyList.addAll(getListFromHistoryStr(sp_hotStr));
        if(BaseUtils.isEmpty(historyList)){
            ll_show_his_list.setVisibility(View.GONE);
            tv_search_history_null.setVisibility(View.VISIBLE);
        }else{
            ll_show_his_list.setVisibility(View.VISIBLE);
            tv_search_history_null.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
            // The list is resized after the adapter is notified so the measured rows match the new
            // data.
            setListViewHeight(lv_history_search);
        }
    }

    /**
     * Each record is stored as "name,type,id,true|false", and records are joined by ';' with the
     * newest first. Example: with "b, , ,false;a, , ,false" stored, re-searching a finds a match
     * at index 1, keeps ";b, , ,false", and stores "a, , ,false;b, , ,false".
     */
    private void setHistoryList(String searchName,String searchType,String searchId,boolean isVin) {
        String sp_hotStr = mSp.getString("search_history", "");
        HotSearchBean  searchHistoryBean = new HotSearchBean();
        searchHistoryBean.setSearchId(searchId);
        searchHistoryBean.setSearchName(searchName);
        searchHistoryBean.setSearchType(searchType);
        searchHistoryBean.setVin(isVin);

        String heightStr = searchName+","+searchType+","+searchId;//最新的历史记录
        String input = isVin?heightStr+","+true:heightStr+","+false;
        // A stored string of length 0 or 1 is treated as no history, so the record is written
        // alone.
        if(sp_hotStr.length() > 1){
            String[] history = sp_hotStr.split(";");
            // With 1 to 9 records, a new entry is prepended without trimming, so the list can grow
            // to 10.
            if(history.length >=1 && history.length <=9){//历史记录只允许10条
                int l = 0;
                int o = -1;
                // l counts exact matches of the full record, including the VIN flag; o keeps the
                // index of the last match.
                for (int i = 0; i < history.length; i++) {
                    if(history[i].equals(input)){
                        l++;
                        o = i;
                    }
                }

                if(l==0){//当前输入的在历史记录中不存在
                    // historyList gets the same bean at index 0 instead of being rebuilt, which
                    // keeps it in step with the prepended string.
                    String newSp = input+";"+sp_hotStr;
                    SharedPreferences.Editor spEdit = mSp.edit();
                    spEdit.putString("search_history", newSp);
                    spEdit.commit();
                    historyList.add(0,searchHistoryBean);
                    historyAdapter.notifyDataSetChanged();
                }else{//当前输入的在历史记录中已存在
                    // Leaving out index o and then prepending input moves the existing record to
                    // the front. strList starts with ';' for each kept record, so input + strList
                    // needs no extra separator.
                    String strList = "";
                    for (int i = 0; i < history.length; i++) {
                        if(i!=o){
                            strList = strList+";"+history[i];
                        }
                    }
                    String newSp = input+strList;
                    SharedPreferences.Editor spEdit = mSp.edit();
                    spEdit.putString("search_history", newSp);
                    spEdit.commit();
                    historyList.clear();
                    historyList.addAll(getListFromHistoryStr(newSp));
                    historyAdapter.notifyDataSetChanged();
                }

            }else{//达到10条之后
                // This branch runs once there are 10 or more stored records.
                int l = 0;
                int o = -1;
                for (int i = 0; i < history.length; i++) {
                    if(history[i].equals(input)){
                        l++;
                        o = i;
                    }
                }

                if(l==0){//当前输入的在历史记录中不存在
                    String strList = "";
                    for (int i = 0; i < history.length; i++) {
                        // Keeping indices 0 to 8 and prepending the new record caps the history at
                        // 10. Example: with 10 stored, index 9 is dropped and the result has 9 + 1
                        // records.
                        if(i<9){//只取前9条
                            strList = strList+";"+history[i];
                        }
                    }
                    String newSp = input+strList;
                    SharedPreferences.Editor spEdit = mSp.edit();
                    spEdit.putString("search_history", newSp);
                    spEdit.commit();
                    // These branches rebuild the list from the new string, so records that fail to
                    // parse are dropped from the display as well.
                    historyList.clear();
                    historyList.addAll(getListFromHistoryStr(newSp));
                    historyAdapter.notifyDataSetChanged();
                }else{//当前输入的在历史记录中已存在
                    String strList = "";
                    for (int i = 0; i < history.length; i++) {
                        if(i!=o){//去除相同的
                            strList = strList+";"+history[i];
                        }
                    }
                    String newSp = input+strList;
                    SharedPreferences.Editor spEdit = mSp.edit();
                    spEdit.putString("search_history", newSp);
                    spEdit.commit();
                    historyList.clear();
                    historyList.addAll(getListFromHistoryStr(newSp));
                    historyAdapter.notifyDataSetChanged();
                }

            }
        }else{//第一次记录
            SharedPreferences.Editor spEdit = mSp.edit();
            spEdit.putString("search_history", input);
            spEdit.commit();
            historyList.add(0,searchHistoryBean);
            historyAdapter.notifyDataSetChanged();
        }
        // A search can be the first history entry, so the list is shown and the empty text hidden
        // whenever a record is written.
        if(!ll_show_his_list.isShown()){
            ll_show_his_list.setVisibility(View.VISIBLE);
        }
        if(tv_search_history_null.isShown()){
            tv_search_history_null.setVisibility(View.GONE);
        }
        setListViewHeight(lv_history_search);
    }

    /**
     * Measures up to 10 rows, each with an unspecified measure spec, and sets the list's height to
     * their sum. The list then takes the height of its rows instead of scrolling inside itself.
     */
    private void setListViewHeight(ListView listView) {
        int totalHeight = 0;
        int len = historyAdapter.getCount()<10?historyAdapter.getCount():10;//只显示10条数据
        for (int i = 0; i < len; i++) {
            View listItem = historyAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider height between each pair of items in the adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * (historyAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Parses the stored history string into beans. Only records with exactly four comma-separated
     * fields are kept, and the fourth field sets the VIN flag only when it is the text "true".
     */
    private List<HotSearchBean> getListFromHistoryStr(String input){
        List<HotSearchBean> result = new ArrayList<HotSearchBean>();
        if(input == ""){
            return result;
        }
        // Splitting on ';' gives one record per search, newest first, in the same order as the
        // stored string.
        String[] history = input.split(";");
        HotSearchBean  searchHistoryBean;
        for (int i = 0; i < history.length; i++) {
            String[] t = history[i].split(",");
            if(t.length==4){
                searchHistoryBean = new HotSearchBean();
                searchHistoryBean.setSearchName(t[0]);
                searchHistoryBean.setSearchType(t[1]);
                searchHistoryBean.setSearchId(t[2]);
                if("true".equals(t[3])){
                    searchHistoryBean.setVin(true);
                }else{
                    searchHistoryBean.setVin(false);
                }
                result.add(searchHistoryBean);
            }

        }
        return result;
    }

    /**
     * 搜索历史右边复制
     * @param searchHistoryBean
     */
    @Override
    public void onSearchCopyClick(HotSearchBean searchHistoryBean) {
        // Copies only the name of the history entry to the system clipboard, then confirms with a
        // toast.
        ClipboardManager c = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        c.setText(StringUtils.isEmptyInit(searchHistoryBean.getSearchName()));
        ToastUtils.shortToast(SearchActivity.this,"复制成功！");
    }

    /**
     * Handles the hot search response: it reads the "data" field as a JSON array of objects with
     * searchName, searchId and searchType.
     */
    class GetHotSearchCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String json) {
            // Ends the pull-to-refresh animation before parsing, so it stops even if the response
            // has no usable data.
            mRefreshView.onRefreshComplete();
            JSONObject jsonArray = JSON.parseObject(json);
            String searchStr = jsonArray.getString("data");
            if (!StringUtils.isEmpty(searchStr)) {
                JSONArray searchArry = JSON.parseArray(searchStr);
                if (!StringUtils.isEmpty(searchArry)) {
                    // The old tags are cleared only once a non-empty array has arrived, so an
                    // empty or missing "data" leaves the previous tags on screen.
                    hotList.clear();
                    fl_hot_search.removeAllViews();
                    for (int i = 0; i < searchArry.size(); i++) {
                        JSONObject searchObj = searchArry.getJSONObject(i);
                        HotSearchBean searchKeywordBean  = new HotSearchBean();
                        searchKeywordBean.setSearchName(searchObj.getString("searchName"));
                        searchKeywordBean.setSearchId(searchObj.getString("searchId"));
                        searchKeywordBean.setSearchType(searchObj.getString("searchType"));
                        // Hot terms are never VIN searches, so the flag is fixed to false.
                        searchKeywordBean.setVin(false);//这里肯定都不是VIN码
                        hotList.add(searchKeywordBean);
                    }
                    setHotWordContent(hotList);
                }

            }
        }

        @Override
        public void onFailure(Throwable error) {
            mRefreshView.onRefreshComplete();
        }
    }

    /**
     * 设置搜索标签分类(子)
     *
     * @param results
     */
    private void setHotWordContent(final List<HotSearchBean> results) {
        // Creates one tag view for each term, with a 12 dp left and bottom margin, and adds it to
        // the flow layout.
        int margin = BaseUtils.dp2px(mContext, 12.0F);
        for (int i = 0; i < results.size(); i++) {
            TextView textView = (TextView) mInflater.inflate(
                    R.layout.item_hot_tag, null);
            textView.setText(results.get(i).getSearchName());
            // The tag stores the list index as a string so the click handler can find the matching
            // bean in hotList.
            textView.setTag(i+"");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mKeyword = ((TextView) v).getText().toString();
                    int what = Integer.parseInt(v.getTag().toString());//确定点击的是哪一个
                    String type = "";
                    String cate_id = "";
                    // If the index is out of range, type and cate_id stay empty strings, not the "
                    // " marker, so the click follows the category branch with empty values.
                    if(what<hotList.size()){
                        type = ""+hotList.get(what).getSearchType();
                        cate_id = ""+hotList.get(what).getSearchId();
                        if (StringUtils.isEmpty(type)) {
                            type = " ";
                        }
                        if (StringUtils.isEmpty(cate_id)) {
                            cate_id = " ";
                        }
                    }

                    // Hot tag searches are always recorded as non-VIN.
                    setHistoryList(mKeyword, type,cate_id,false);
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    intent.putExtra("name", mKeyword);
                    // Keyword hot tags search by goods name and carry the filter extras; category
                    // tags search by type and id only.
                    if(" ".equals(type) ||" ".equals(cate_id)){//关键字搜索
                        intent.putExtra("from", "");
                        intent.putExtra("cate_id", "");
                        intent.putExtra("goodsName", mKeyword);
                        setSelectFilterIntent(intent);//需要筛选
                    }else{
                        intent.putExtra("from", type);
                        intent.putExtra("cate_id", cate_id);
                        intent.putExtra("goodsName", "");
                    }
                    intent.putExtra("vinSearch", false);
                    if(selectType == 1){//筛选
                        setResult(RESULT_OK, intent);
                    }else{
                        startActivity(intent);
                    }
                    finish();
                }
            });
            fl_hot_search.addView(textView);
        }
    }

    /**
     * 初始化pop
     * @param mPop
     * @param animation:是否需要显示动画
     */
    private void initPopopWindow(PopupWindow mPop,boolean animation){
        // Makes the popup wrap its content, gives it a transparent background, and makes it
        // focusable and closable by an outside touch.
        mPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setFocusable(true);// 如果不设置焦点事件,PopupWindow 里的那些需要用到点击时间的组件,点击之后就会自动被PopupWindow隐藏.
        mPop.setOutsideTouchable(true);
        mPop.update();
        //刷新界面
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button and the Enter key both go through search(), so they apply the same
            // checks.
            case R.id.btn_search://搜索按钮
                search();
                break;
            case R.id.btn_clear_history:
                // Clearing writes an empty history string, empties the shared list in place, and
                // switches the views to the empty state.
                mSp = getSharedPreferences("search_history_config",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor spEdit = mSp.edit();
                spEdit.putString("search_history", "");
                spEdit.commit();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                setListViewHeight(lv_history_search);
                ll_show_his_list.setVisibility(View.GONE);
                tv_search_history_null.setVisibility(View.VISIBLE);
                break;
            case R.id.titlebar_fl_back:// 返回
                ((Activity) mContext).finish();
                break;
            case R.id.tv_search_key://搜索类型
                mKeyPopWindow = new SearchKeyPopWindow(this);
                mKeyPopWindow.showPopupWindow(view_search_layout);
                break;
            default:
                break;
        }
    }

    /**
     * Trims the text and rejects it if empty; in VIN mode it also rejects any length other than
     * 17. In keyword mode, any 17-character input is treated as a VIN search: it is recorded with
     * the VIN flag and sent in the "vin" extra.
     */
    private void search() {
        mKeyword = et_search.getText().toString();
        mKeyword = mKeyword.trim();
        if (StringUtils.isEmpty(mKeyword)) {
            if(!isVinSearch){
                ToastUtils.shortToast(mContext, R.string.search_keyword_not_null);
            }else{
                ToastUtils.shortToast(mContext, "VIN不能为空");
            }
            return;
        }
        if(isVinSearch && mKeyword.length()!=17){
            ToastUtils.shortToast(mContext, "请输入正确的17位vin码");
            return;
        }
        if(!isVinSearch && mKeyword.length()==17){
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            intent.putExtra("name", mKeyword);
            intent.putExtra("cate_id", "");
            intent.putExtra("from", "");
            intent.putExtra("goodsName", "");
            intent.putExtra("vin", mKeyword);
            intent.putExtra("vinSearch", true);

            setSelectFilterIntent(intent);

            setHistoryList(mKeyword," ", " ",true);
            if(selectType == 1){//筛选
                setResult(RESULT_OK, intent);
            }else{
                startActivity(intent);
            }
            finish();
            // The return stops the keyword path below after this screen has already finished.
            return;
        }

        // Typed searches are recorded with the " " markers, so picking them later from the history
        // reruns them as text searches.
        boolean isVin = isVinSearch?true:false;
        setHistoryList(mKeyword, " ", " ",isVin);
        onTextSearch(isVin);
    }

    /**
     * Builds the text-search intent from mKeyword. bl chooses whether the text travels as "vin" or
     * as "goodsName", and the other extra is set to empty.
     */
    private void onTextSearch(boolean bl){
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("name", mKeyword);
        intent.putExtra("cate_id", "");
        intent.putExtra("from", "");
        setSelectFilterIntent(intent);
        if(bl){
            intent.putExtra("goodsName", "");
            intent.putExtra("vin", mKeyword);
        }else{
            intent.putExtra("goodsName", mKeyword);
            intent.putExtra("vin", "");
        }
        intent.putExtra("vinSearch", bl);
        if(selectType == 1){//筛选
            setResult(RESULT_OK, intent);
        }else{
            startActivity(intent);
        }

        finish();
    }

    /**
     * Adds only the filter values that were passed in. The name for a category goes through
     * StringUtils.isEmptyInit, while brand and series names are copied unchanged.
     */
    private void setSelectFilterIntent(Intent intent){
        if(!StringUtils.isEmpty(cateId)) {
            intent.putExtra("cateId", cateId);
            intent.putExtra("cateName", StringUtils.isEmptyInit(cateName));
        }

        if(!StringUtils.isEmpty(brandIds)) {
            intent.putExtra("brandId", brandIds);
            intent.putExtra("brandName", brandName);
        }

        if(!StringUtils.isEmpty(carSeriesId)) {
            intent.putExtra("carSeriesId", carSeriesId);
            intent.putExtra("carSeriesName", carSeriesName);
        }
    }

    /**
     * 搜索类型 popupwindow type
     */
    private class SearchKeyPopWindow extends PopupWindow{

        private View contentView;
        private TextView tv_search_key_word;
        private TextView tv_search_key_vin;

        @SuppressWarnings("deprecation")
        public SearchKeyPopWindow(Context context){
            contentView = View.inflate(context, R.layout.pop_search_key_type, null);
            setContentView(contentView);
            tv_search_key_word = (TextView) contentView.findViewById(R.id.tv_search_key_word);
            tv_search_key_vin = (TextView) contentView.findViewById(R.id.tv_search_key_vin);
            if(isVinSearch){
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));//选择
                tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
            }else{
                tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));//选择
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
            }

            tv_search_key_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a mode closes the popup, updates the label, hint and colours,
                    // clears the typed text so it is not checked under the new mode, and sets
                    // isVinSearch.
                    dismiss();
                    tv_search_key.setText(tv_search_key_word.getText().toString());//关键字
                    et_search.setHint(getString(R.string.is_search_key_txt));
                    et_search.setText("");
                    tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));//选择
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
                    isVinSearch = false;
                }
            });
            tv_search_key_vin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    tv_search_key.setText(tv_search_key_vin.getText().toString());//vin搜索
                    et_search.setHint(getString(R.string.is_search_key_vin_txt));
                    isVinSearch = true;
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));//选择
                    tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
                    et_search.setText("");
                }
            });
            initPopopWindow(this, false);//初始化
        }

        /**
         * Anchors to tv_search_key, not to the view argument, and moves the popup 5 pixels up. It
         * only opens when the popup is not already showing.
         */
        private void showPopupWindow(View view){
            if(!isShowing()){
                showAsDropDown(tv_search_key, 0, -5);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, including after a
        // search finishes it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
