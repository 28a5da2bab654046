/*
 * Shows the full category tree from the server as an expandable list and turns a tap on a leaf at
 * the first, second or third level into a selection. The opType argument picks what a selection
 * does: 0 opens GoodsListActivity with the category id and a name built from the chosen path, and
 * 1 hands the pick to the listener set through setAllCateListener. onCreateView builds the list
 * and adapter, then starts a GET request. Its callback refills the shared mCateList and, in mode
 * 1, expands the entry that matches the cateId argument. The adapter and every click handler read
 * that one list, so each change is followed by notifyDataSetChanged.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.adapter.list.AllCategoryAdapter;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.GoodCategoryRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.catebrand.AllCateView;

import java.util.ArrayList;
import java.util.List;

public class AllCategoryListFragment extends BaseFragment {

    private View mContentView;
    private ListView mListView;
    private List<AllCategoryBean> mCateList;
    private AllCategoryAdapter mCateAdapter;
    private CustomDialog mLoadingDailog;
    private AllCateView.SelectAllCateListener mAllCateListener;
    private int mOpType;//0是跳转到商品列表 1 是选择分类返回到上个页面
    /**
     * Id of the category to show expanded when the list arrives in mode 1; the default "0" and an
     * empty value mean no preselection.
     */
    private String mCateId;

    public interface SelectAllCateListener {
        void onAllCateSelected(AllCategoryBean allCategoryBean, int position);

        void onAllSecondCateSelected(AllCategoryBean allCategoryBean, int position, String typeId, String typeName);

        void onAllThirdCateSelected(AllCategoryBean allCategoryBean, String firstTypeId, String firstTypeName, String secondTypeId, String secondTypeName, int position);
    }

    /**
     * Reads the arguments before any view exists, so the mode and cateId are in place before the
     * request callback can use them. Without arguments mOpType stays 0, so refreshCateList never
     * reaches its preselection branch.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOpType = arguments.getInt("opType", 0);
            mCateId = arguments.getString("cateId", "0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_ysj_category_list, container, false);
        // initData must run first: initView hands mCateList to the adapter and its last step sends
        // the request through mHttp.
        initData();
        initView();
        return mContentView;
    }

    private void initData() {
        // Assigns the inherited http helper field that getCateList uses.
        mHttp = new MyHttpUtils(getActivity());
        mCateList = new ArrayList<>();
    }

    private void initView() {
        mListView = (ListView) mContentView.findViewById(R.id.listview);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        // The adapter holds this same list instance, so the clear and addAll in refreshCateList
        // reach it without a new adapter.
        mCateAdapter = new AllCategoryAdapter(getActivity(), mCateList, 1);
        mListView.setAdapter(mCateAdapter);
        mCateAdapter.setListener(new AllCategoryAdapter.ItemCategoryListener() {
            @Override
            public void onItemClick(int position, int typeId) {
                // position indexes mCateList directly, so it always refers to a top-level entry.
                AllCategoryBean bean = mCateList.get(position);
                if (bean != null) {
                    // A parent with subcategories only toggles its expanded flag and redraws. Only
                    // a leaf leads to a selection.
                    if (bean.getHasSubCategory() == 1) {
                        bean.setExpend(!bean.isExpend());
                        mCateAdapter.notifyDataSetChanged();
                    } else {
                        if (mOpType == 1) {
                            // In mode 1 a pick made before setAllCateListener was called is
                            // dropped silently.
                            if (mAllCateListener != null)
                                mAllCateListener.onAllCateSelected(bean, typeId);
                        } else {
                            // Any mode other than 1 opens the goods list for the tapped top-level
                            // leaf.
                            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                            intent.putExtra("name", bean.getCategoryName());
                            intent.putExtra("cate_id", bean.getCategoryId());
                            intent.putExtra("from", "category");
                            intent.putExtra("goodsName", "");
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onSecondItemClick(AllCategoryBean subBean, int skuPosition, String itemId, String itemName) {
                if (mOpType == 1) {
                    if (mAllCateListener != null)
                        mAllCateListener.onAllSecondCateSelected(subBean, skuPosition, itemId, itemName);
                } else {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    // The title puts the name passed in by the adapter before the child's own
                    // name: "A" and "B" give "A B".
                    intent.putExtra("name", itemName + " " + subBean.getCategoryName());
                    intent.putExtra("cate_id", subBean.getCategoryId());
                    intent.putExtra("from", "category");
                    intent.putExtra("goodsName", "");
                    startActivity(intent);
                }
            }

            @Override
            public void onThirdItemClick(AllCategoryBean subBean, String firstCateId, String firstCateName, String secondCateId, String secondCateName, int position) {
                if (mOpType == 1) {
                    if (mAllCateListener != null) {
                        mAllCateListener.onAllThirdCateSelected(subBean, firstCateId, firstCateName, secondCateId, secondCateName, position);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    // Three-level title, for example "A", "B" and "C" give "A B C". Only the
                    // deepest bean's id is sent.
                    intent.putExtra("name", firstCateName + " " + secondCateName + " " + subBean.getCategoryName());
                    intent.putExtra("cate_id", subBean.getCategoryId());
                    intent.putExtra("from", "category");
                    intent.putExtra("goodsName", "");
                    startActivity(intent);
                }
            }
        });
        // The request is sent from initView, so the list is fetched again each time the view is
        // created.
        getCateList();
    }

    //获取分类列表
    private void getCateList() {
        // Asks for the tree under root id "0" with the query categoryType=all.
        String url = URLConstants.MASTER2_GOODS_CATEGORY + "0" + "?categoryType=all";
        mHttp.doGet(url, new ResultCallBack());
    }

    /**
     * Replaces the contents in place, never the list object itself. In mode 1 with a real cateId,
     * every top-level entry whose id matches is expanded, together with each of its children that
     * has children of its own, so the selection is visible two levels down.
     */
    private void refreshCateList(List<AllCategoryBean> List) {
        mCateList.clear();
        mCateList.addAll(List);
        if (mOpType == 1) {
            if (!StringUtils.isEmpty(mCateId) && !"0".equals(mCateId)) {
                for (int i = 0; i < mCateList.size(); i++) {
                    AllCategoryBean bean = mCateList.get(i);
                    String categoryId = bean.getCategoryId();
                    if (mCateId.equals(categoryId)) {
                        if (bean.getHasSubCategory() == 1) {
                            bean.setExpend(true);
                            List<AllCategoryBean> subBeanList = bean.getSubCategory();
                            if (!ListUtils.isListEmpty(subBeanList)) {
                                for (AllCategoryBean subBean : subBeanList) {
                                    if (subBean.getHasSubCategory() == 1) {
                                        subBean.setExpend(true);
                                    }
                                }
                            }
                        } else {
                            // A match that is a leaf stops the scan and nothing gets expanded. A
                            // parent match does not stop it, so later entries with the same id are
                            // expanded too.
                            break;
                        }
                    }
                }
            }
        }
        // Runs in every mode, after the list has been refilled.
        mCateAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the category response. An empty body, an unparsable or empty result, and a failed
     * request all leave the current list as it is.
     */
    class ResultCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String obj) {
            if (!StringUtils.isEmpty(obj)) {
                GoodCategoryRsp mGoodCategoryRsps = JSONObject
                        .parseObject(obj, GoodCategoryRsp.class);
                if (mGoodCategoryRsps != null) {
                    // Only status 1 fills the list. Any other status shows a short toast instead.
                    if (mGoodCategoryRsps.getStatus() == 1) {
                        List<AllCategoryBean> mBusinessDetailsRspDatas = mGoodCategoryRsps
                                .getData();
                        // An empty data list does not clear the entries already shown.
                        if (!ListUtils
                                .isListEmpty(mBusinessDetailsRspDatas)) {
                            refreshCateList(mBusinessDetailsRspDatas);
                        }
                    } else {
                        ToastUtils
                                .shortToast(getActivity(), "未获取到分类");
                    }
                }
            }
        }

        /**
         * A failed request shows no message and keeps the current list.
         */
        @Override
        public void onFailure(Throwable error) {
        }

    }

    /**
     * The host must call this for mode 1 to report anything. Until then, the click handlers skip
     * the callback.
     */
    public void setAllCateListener(AllCateView.SelectAllCateListener allCateListener) {
        mAllCateListener = allCateListener;
    }
}
