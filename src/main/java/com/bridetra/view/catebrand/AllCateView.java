/*
 * Shows the full category tree as a list inside this LinearLayout. On construction it inflates the
 * layout, binds an AllCategoryAdapter over a list that the view owns, and at once requests the
 * root categories. The HTTP callback refills that list in place. A tap on a first-level row with
 * subcategories toggles its expanded flag. Taps on leaf rows and on second- and third-level rows
 * go to the registered SelectAllCateListener. The Context must be an Activity, since every
 * constructor casts it.
 */
package com.bridetra.view.catebrand;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.adapter.list.AllCategoryAdapter;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.GoodCategoryRsp;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择配件分类，进入的所有配件分类Tab页
 */
public class AllCateView extends LinearLayout{
    private View contentView;
    private Activity mContext;
    private ListView mCateListView;
    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps reading the same instance.
     */
    private List<AllCategoryBean> mCateList;
    private AllCategoryAdapter mCateAdapter;
    private MyHttpUtils mHttp;
    /**
     * Replaced by each request's onStart, so the success and failure callbacks dismiss the most
     * recent dialog.
     */
    private CustomDialog mLoadingDailog;
    /**
     * May be null; every click path checks it before forwarding, so clicks without a listener do
     * nothing.
     */
    private SelectAllCateListener mAllCateListener;



    public AllCateView(@NonNull Context context) {
        super(context);
        // Throws ClassCastException if the view is built with a non-Activity context, such as an
        // application context.
        mContext = (Activity) context;
        initView();
    }

    public AllCateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    public AllCateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        initView();
    }

    /**
     * Shared by all three constructors and must run after mContext is set, because the HTTP helper
     * and the inflater both use it.
     */
    private void initView() {
        mHttp = new MyHttpUtils(mContext);

        // Inflating with this view as root attaches the layout directly to it, so contentView
        // refers to this view.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_all_category, this);
        mCateListView = (ListView) contentView.findViewById(R.id.allCategory);
        mCateList = new ArrayList<>();
        // The list must exist before the adapter is built, since the adapter is given this same
        // reference.
        mCateAdapter = new AllCategoryAdapter(mContext, mCateList, 1);
        mCateListView.setAdapter(mCateAdapter);
        mCateAdapter.setListener(new AllCategoryAdapter.ItemCategoryListener() {
            @Override
            public void onItemClick(int pos, int level) {
                // pos indexes mCateList directly, so it must match the adapter's row position for
                // first-level rows.
                AllCategoryBean cateBean = mCateList.get(pos);
                if (cateBean != null) {
                    // A value of 1 marks a category with children: tapping toggles its expansion
                    // and redraws instead of selecting, so only childless first-level rows reach
                    // onAllCateSelected.
                    if (cateBean.getHasSubCategory() == 1) {
                        cateBean.setExpend(!cateBean.isExpend());
                        mCateAdapter.notifyDataSetChanged();
                    } else {
                        if (mAllCateListener != null)
                            mAllCateListener.onAllCateSelected(cateBean, level);
                    }
                }
            }

            @Override
            public void onSecondItemClick(AllCategoryBean parentBean, int childPos, String firstCateId, String firstCateName) {
                if (mAllCateListener != null)
                    mAllCateListener.onAllSecondCateSelected(parentBean, childPos, firstCateId, firstCateName);
            }

            @Override
            public void onThirdItemClick(AllCategoryBean secondBadge, String firstCateId, String firstCateName ,String secondCateId, String secondCateName, int thirdPos) {
                if (mAllCateListener != null)
                    mAllCateListener.onAllThirdCateSelected(secondBadge, firstCateId, firstCateName , secondCateId, secondCateName, thirdPos);
            }
        });
        // Loads the root level, id 0 with type "all", as soon as the view is built, so
        // constructing the view starts a network request.
        getAllCategory(0, "all");

    }


    /**
     * 获取所有分类
     * @param cateId
     * @param categoryType
     */
    public void getAllCategory(int cateId, String categoryType) {
        // The id is appended to the base path. For example, id 0 with type "all" gives base +
        // "0?categoryType=all". An empty type leaves out the query string and passes false to the
        // callback.
        String url = URLConstants.MASTER2_GOODS_CATEGORY + cateId;
        boolean b = false;
        if (!StringUtils.isEmpty(categoryType)) {
            url += "?categoryType=" + categoryType;
            b = true;
        }
        mHttp.doGet(url, new ResultCallBack(b));
    }

    /**
     * Per-request callback that shows a loading dialog on start and dismisses it on success or
     * failure.
     */
    class ResultCallBack extends MyHttpCallback {
        private boolean isGetAll;

        public ResultCallBack(boolean getAll) {
            this.isGetAll = getAll;
        }

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
            // An empty body is ignored without any message.
            if (!StringUtils.isEmpty(json)) {
                GoodCategoryRsp rsp = JSONObject.parseObject(json, GoodCategoryRsp.class);
                if (rsp != null) {
                    // Status 1 means success. Any other status shows a toast. A successful reply
                    // with an empty data list leaves the current rows untouched.
                    if (rsp.getStatus() == 1) {
                        List<AllCategoryBean> allCateList = rsp.getData();
                        if (!ListUtils.isListEmpty(allCateList)) {
                            refreshCateList(allCateList);
                        }
                    } else
                        ToastUtils.shortToast(mContext, "未获取到分类");
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (mLoadingDailog != null)
                mLoadingDailog.dismiss();
        }
    }

    /**
     * 刷新分类列表
     * @param allCateList
     */
    private void refreshCateList(List<AllCategoryBean> allCateList) {
        // Clears and then copies into the same list instance, so the adapter's reference stays
        // valid.
        mCateList.clear();
        mCateList.addAll(allCateList);
        mCateAdapter.notifyDataSetChanged();
    }

    public void setAllCateListener(AllCateView.SelectAllCateListener allCateListener) {
        this.mAllCateListener = allCateListener;
    }

    /**
     * Reports selections by level: first-level leaves with the adapter's level, second-level rows
     * with the parent and child position, and third-level rows with the ids and names of both
     * ancestors.
     */
    public interface SelectAllCateListener {
        void onAllCateSelected(AllCategoryBean cateBean, int level);

        void onAllSecondCateSelected(AllCategoryBean secondBean, int pos, String firstCateId, String firstCateName);

        void onAllThirdCateSelected(AllCategoryBean thirdBean, String firstCateId, String firstCateName, String secondCateId, String secondCateName,int positon);
    }
}
