/*
 * Shows product categories in a list whose parent items either open the goods list directly or
 * expand to show their subcategories. One GET request fills mDatas, which is shared with the
 * adapter, in place. The adapter's listener reports clicks back to the fragment: a parent with no
 * subcategories opens the goods list, a parent with subcategories toggles its expanded flag, and a
 * subcategory opens the goods list under a combined name.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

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
import com.bridetra.adapter.list.category.YsjCategoryAdapter;
import com.bridetra.adapter.list.category.YsjCategoryBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.category.YsjCategoryRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.vin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class YsjCategoryListFragment extends BaseFragment{
    private View mContentView;

    private ListView mListView;
    private YsjCategoryAdapter mAdapter;
    private List<YsjCategoryBean> mDatas;
    private CustomDialog mLoadingDailog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_ysj_category_list, container, false);
        initData();
        initView();
        return mContentView;
    }

    private void initData() {
        // mDatas must exist before initView, because it is passed to the adapter there.
        mHttp = new MyHttpUtils(getActivity());
        mDatas = new ArrayList<>();
    }

    private void initView() {
        mListView = (ListView) mContentView.findViewById(R.id.listview);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        mAdapter = new YsjCategoryAdapter(getActivity(), mDatas,1);
        mListView.setAdapter(mAdapter);
        initListener();
        // loadData is called after the listener is set.
        loadData();
    }

    private void loadData() {
        String url = URLConstants.GET_CATEGORY_URL;
        // The user id is appended as a query parameter only when logged in.
        if (UserInfo.getInstance().isLogin()) {
            url +=("?userId=" + UserInfo.getInstance().getUserId());
        }
        mHttp.doGet(url, new GetCategoryListCallBack());
    }

    private void initListener() {
        mAdapter.setListener(new YsjCategoryAdapter.ItemCategoryListener() {
            @Override
            public void onItemClick(int parentPos, int childPos) {
                // parentPos indexes mDatas directly.
                YsjCategoryBean data = mDatas.get(parentPos);
                if (data != null) {
                    // A category with no subcategories is a leaf, so it goes straight to its goods
                    // list.
                    if (ListUtils.isListEmpty(data.getSub_cate_list())) {
                        /**
                         * 跳转到商品列表
                         */
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("name", data.getTitle());
                        intent.putExtra("cate_id", data.getId());
                        intent.putExtra("from","category");
                        intent.putExtra("goodsName","");
                        startActivity(intent);
                    } else {
                        // Otherwise its expanded flag is toggled, and the refresh lets the adapter
                        // show or hide the subcategories.
                        data.setExpend(!data.isExpend());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onSecondItemClick(YsjCategoryBean data, int parentPos, String parentId, String parentName) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                // The title joins the parent and child names with a space, e.g. "Filters" and
                // "Oil" give "Filters Oil".
                intent.putExtra("name", parentName+" " + data.getTitle());
                intent.putExtra("cate_id", data.getId());
                intent.putExtra("from","category");
                intent.putExtra("goodsName","");
                startActivity(intent);
            }
        });
    }

    class GetCategoryListCallBack extends MyHttpCallback{

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(getActivity(),true,"正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String json) {
            // The whole response is parsed into YsjCategoryRsp; a null result is reported with a
            // fixed message.
            YsjCategoryRsp rsp = JSONObject.parseObject(json,YsjCategoryRsp.class);
            if (rsp!=null) {
                if (rsp.getStatus() == 1) {
                    List<YsjCategoryBean> datas = rsp.getData();
                    // The list is refilled in place so the adapter sees the change; an empty data
                    // list leaves the screen empty.
                    mDatas.clear();
                    if (!ListUtils.isListEmpty(datas)) {
                        mDatas.addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any status other than 1 shows the server's message.
                    ToastUtil.show(getActivity(),rsp.getMsg());
                }
            } else {
                ToastUtil.show(getActivity(),"未获取到分类信息");
            }

            // The dialog is dismissed only after every branch has been handled.
            if (mLoadingDailog!=null)
                mLoadingDailog.dismiss();
        }



        @Override
        public void onFailure(Throwable error) {
            // On failure nothing is shown beyond closing the dialog, and the current list is kept.
            if (mLoadingDailog!=null)
                mLoadingDailog.dismiss();
        }
    }
}
