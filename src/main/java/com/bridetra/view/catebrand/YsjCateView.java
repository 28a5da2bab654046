/*
 * Category picker that loads categories over HTTP as soon as it is built, shows the top level in a
 * ListView, and requests the children of a tapped category. The response's "info" value picks the
 * handling: level 1 replaces the main list in place, and level 2 builds a child list that starts
 * with a "全部" entry and shows it in a drop-down popup anchored at the view given to
 * setPopupRootView. Picking a child, or a level-2 response with no children, writes a cate_id
 * filter into the GoodListFilterBean from setCateFilterBean and reports it through
 * YsjCateListener. cate_name and tempCateId carry the tapped category from the click, through the
 * async callback, into the popup.
 */
package com.bridetra.view.catebrand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.adapter.grid.CategoryChildAdapter;
import com.bridetra.adapter.list.CategoryAdapter;
import com.bridetra.bean.CategoryBean;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.PopupWindowUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CategoryChildGridView;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的全部分类view视图
 */
public class YsjCateView extends LinearLayout {
    /**
     * Each constructor casts its Context to Activity, so inflating this view with any other
     * Context throws ClassCastException.
     */
    private Activity mContext;
    private View contentView;
    private MyHttpUtils mHttp;
    private CustomDialog mLoadingDailog;
    private ListView mCateListView;
    private List<CategoryBean> mYsjCateDatas;
    private CategoryAdapter mCateAdapter;
    /**
     * Title of the last tapped category; the popup cuts it down to its first space-separated word
     * before using it.
     */
    private String cate_name = "";
    /**
     * In a level-2 response with an empty list, this flag chooses between a toast and applying the
     * tapped category as the filter.
     */
    private boolean isFirstLevelRequest;
    /**
     * Level taken from the last successful response's "info" value; it decides what a list tap
     * does.
     */
    private int mCateLevel; //当前分类插入列表的级别
    private List<CategoryBean> mCateChildList;
    private CategoryChildAdapter mCateChildAdapter;
    private GoodListFilterBean cateFilterBean;  // 分类筛选点选数据缓存对象
    private String cateSelectUrl = "";
    /**
     * Id of the last tapped category; it is used when "全部" is picked or when a level-2 response
     * has no children.
     */
    private String tempCateId = "";
    private CategoryChildGridView gridView;
    private CateChildSelectPopWindow mPopCateChildSelect;
    /**
     * Anchor for the child popup; it must be set before a level-2 response arrives, because
     * showPopupWindow measures and anchors to it.
     */
    private View mPopupRootView;
    private YsjCateListener mYsjCateListener;

    public YsjCateView(Context context) {
        super(context);
        this.mContext = (Activity) context;
        initView();
    }

    public YsjCateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        initView();
    }

    public YsjCateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = (Activity) context;
        initView();
    }

    /**
     * 设置整个弹框的根View
     * @param rootView
     */
    public void setPopupRootView(View rootView){
        mPopupRootView = rootView;
    }

    private void initView() {
        mHttp = new MyHttpUtils(mContext);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_all_category, this);
        mCateListView = (ListView) contentView.findViewById(R.id.allCategory);

        mYsjCateDatas = new ArrayList<>();
        mCateAdapter = new CategoryAdapter(mContext, mYsjCateDatas);
        mCateListView.setAdapter(mCateAdapter);
        mCateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both known levels request the children of the tapped id; with any other level
                // the tap only records the name and id.
                cate_name = mYsjCateDatas.get(position).getTitle();
                tempCateId = mYsjCateDatas.get(position).getCate_id();
                if (mCateLevel == 1) {
                    loadCateDataWithID(tempCateId);
                } else if (mCateLevel == 2) {
                    loadCateDataWithID(tempCateId);
                }
            }
        });
        // An empty id requests the root category list.
        loadCateDataWithID("");
    }

    /**
     * 加载全部分类数据
     */
    private void loadCateDataWithID(String cid) {
        // URL is the base, or base/cid, plus "?userId=" when logged in; when offline only a toast
        // is shown and no request is made.
        if (MyHttpUtils.isNetworkConnected(mContext)) {
            String params = "";
            if (!StringUtils.isEmpty(cid)) {
                params = URLConstants.CATEGORY_URL + "/" + cid;
            } else {
                params = URLConstants.CATEGORY_URL;
            }
            if (UserInfo.getInstance().isLogin()) {
                params = params + "?userId=" + UserInfo.getInstance().getUserId();
            }
            mHttp.doGet(params, new GetCateListCallBack());
        } else {
            ToastUtils.shortToast(mContext, R.string.toast_network_disconnect);
        }
    }

    /**
     * 功能描述：请求回来分类数据,准备进行使用
     */
    class GetCateListCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            //网络请求开始前显示加载dialog
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String resultObj) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject jsonObject = JSON.parseObject(resultObj);
            int status = jsonObject.getIntValue("status");
            String msg = jsonObject.getString("msg");
            if (status == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                mCateLevel = object.getIntValue("info");
                JSONArray parats = object.getJSONArray("list");
                // A non-empty list is parsed; an empty list at level 2 means the tapped category
                // has no children, and an empty list at any other level is ignored.
                if (!StringUtils.isEmpty(parats)) {
                    parseCateDatas(mCateLevel, parats);
                } else if (mCateLevel == 2) {
                    if (StringUtils.isEmpty(parats)) {
                        if (isFirstLevelRequest) {
                            ToastUtils.shortToast(mContext, "当前分类下已无分类");
                        } else if (!isFirstLevelRequest) {
                            cateFilterBean.setFilter("cate_id");
                            // An empty tempCateId keeps the filter id already in the bean, while
                            // the filter name still becomes cate_name.
                            if (!StringUtils.isEmpty(tempCateId)) {
                                cateFilterBean.setFilterId(tempCateId);
                            }
                            cateSelectUrl = cate_name;
                            cateFilterBean.setFilterName(cateSelectUrl);
                            //刷新主列表数据,并刷新主页面
                            if (mYsjCateListener != null) {
                                mYsjCateListener.refreshCate(cateSelectUrl);
                            }
                        }
                    }
                }
            } else {
                ToastUtils.shortToast(mContext, msg);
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
     * 功能描述：外界初始化分类缓存列表参数
     */
    public void setCateFilterBean(GoodListFilterBean cateFilterBean) {
        this.cateFilterBean = cateFilterBean;
    }

    /**
     * 功能描述：解析分类数据,准备进行分类数据的展示
     */
    private void parseCateDatas(int info, JSONArray parats) {
        isFirstLevelRequest = false;
        if (info == 1) {
            // Level 1 refills the same list object the adapter holds, so notifyDataSetChanged
            // shows the new items.
            mYsjCateDatas.clear();
            for (int j = 0; j < parats.size(); j++) {
                JSONObject parat = parats.getJSONObject(j);
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCate_id(parat.getString("id"));
                categoryBean.setTitle(parat.getString("title"));
                categoryBean.setParent_id(parat.getString("parent_id"));
                categoryBean.setIcon(parat.getString("icon"));
                mYsjCateDatas.add(categoryBean);
            }
            if (!StringUtils.isEmpty(mYsjCateDatas)) {
                mCateAdapter.notifyDataSetChanged();
            }
        } else if (info == 2) {
            // Level 2 builds a new list and adapter every time, before the popup is constructed,
            // because the popup's constructor binds mCateChildAdapter to its grid.
            mCateChildList = new ArrayList<>();
            // 在子分类列表首位添加“全部”选项
            CategoryBean children = new CategoryBean();
            // Marker id that the child click handler compares against to recognise the "全部" row.
            children.setCate_id("100000000000");
            children.setTitle("全部");
            mCateChildList.add(0, children);
            for (int j = 0; j < parats.size(); j++) {
                JSONObject parat = parats.getJSONObject(j);
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCate_id(parat.getString("id"));
                categoryBean.setTitle(parat.getString("title"));
                categoryBean.setParent_id(parat.getString("parent_id"));
                categoryBean.setIcon(parat.getString("icon"));
                mCateChildList.add(categoryBean);
            }
            mCateChildAdapter = new CategoryChildAdapter(mContext, mCateChildList);
            // A new popup is created for each level-2 response, and doCancelOper sees only the
            // latest one.
            mPopCateChildSelect = new CateChildSelectPopWindow(mContext);
            mPopCateChildSelect.showPopupWindow(mPopupRootView);
        }
    }

    /**
     * 构造弹出窗口，供分类点击后弹出展示用
     */
    private class CateChildSelectPopWindow extends PopupWindow {
        private View contentView;

        public CateChildSelectPopWindow(Activity context) {
            contentView = View.inflate(context, R.layout.popup_select_view, null);
            setContentView(contentView);

            // E.g. "女装 上衣" becomes "女装"; a name made only of spaces splits into an empty array, so
            // the length check leaves it unchanged.
            if (!StringUtils.isEmpty(cate_name)) {
                String[] splitCate = cate_name.split(" ");
                if (splitCate.length > 0) {
                    //重置分类标题名字
                    cate_name = splitCate[0];
                }
            }
            // 刷新标题
            if (mYsjCateListener != null) {
                mYsjCateListener.refreshTitle(cate_name);
            }

            PopupWindowUtils.initPopopWindow(this, mContext, false);
            gridView = (CategoryChildGridView) contentView.findViewById(R.id.lv_selection);
            gridView.setAdapter(mCateChildAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // "全部" filters on the parent id in tempCateId with the parent name as the
                    // label; any other child filters on its own id with the label "parent child",
                    // e.g. "女装 T恤".
                    String cate_id = mCateChildList.get(position).getCate_id();
                    String cate_title = mCateChildList.get(position).getTitle();
                    if (cate_id.equals("100000000000")) {
                        cateFilterBean.setFilterId(tempCateId);
                        cateSelectUrl = cate_name;
                    } else {
                        cateFilterBean.setFilterId(cate_id);
                        cateSelectUrl = cate_name + " " + cate_title;
                    }
                    cateFilterBean.setFilter("cate_id");
                    cateFilterBean.setFilterName(cateSelectUrl);
                    //刷新主列表数据,并刷新主页面
                    if (mYsjCateListener != null) {
                        // The popup is closed only when a listener is set.
                        mYsjCateListener.refreshCate(cateSelectUrl);
                        dismiss();//关闭二级弹出分类
                    }
                }
            });
        }

        /**
         * 显示弹窗
         */
        public void showPopupWindow(View parent) {
            // Nothing happens when the popup is already showing.
            if (!this.isShowing()) {//当前窗口已经在显示,则不需要再显示
                //Android 7.0及以上需手动设置弹窗高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android 7.0 and later the height is the screen height minus the anchor's
                    // visible bottom, e.g. 1920 - 600 = 1320px, so the popup fills the space below
                    // the anchor.
                    Rect rect = new Rect() ;
                    //获取当前可视区域的矩形对象
                    parent.getGlobalVisibleRect(rect);
                    // 设置popupwindow的高度
                    setHeight(parent.getResources().getDisplayMetrics().heightPixels - rect.bottom);//返回的是像素为单位的值
                    // 设置dropdown的位置
                    showAsDropDown(parent, 0, 0);
                } else {
                    // 设置dropdown的位置
                    showAsDropDown(parent, 0, 0);
                }
            }
        }
    }

    /**
     * 执行回退事件,判断当前页面是否存在弹出窗口
     * @return 处理状态
     */
    public boolean doCancelOper(){
        // Returns true only when it has closed a showing popup, so the caller can treat the back
        // press as handled.
        if (mPopCateChildSelect != null && mPopCateChildSelect.isShowing()) {
            mPopCateChildSelect.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 功能描述：构造接口对象，实现通知外层调用可以根据 cateTitle 刷新标题名称，可以根据 cate_url 刷新主列表
     */
    public interface YsjCateListener {
        /**
         * refreshTitle receives the trimmed name when a child popup is built; refreshCate receives
         * the display label after the filter bean has been updated.
         */
        void refreshTitle(String cateTitle);
        void refreshCate(String cate_url);
    }


    public void setYsjCateListener(YsjCateListener ysjCateListener){
        mYsjCateListener = ysjCateListener;
    }
}
