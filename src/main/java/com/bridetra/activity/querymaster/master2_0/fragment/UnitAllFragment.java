/*
 * Shows two grids, categories and brands, for the parts tab and fills them from a presenter.
 * onCreateView creates the lists and the presenter first, then binds the views and adapters and
 * asks the presenter for all categories and all brands. The results arrive through refreshCateList
 * and refreshBrandList, which refill the same lists the adapters were given. Grid taps go to an
 * optional OnUnitAllListener, while the two "more" links open the category or brand screen with
 * opType 1, and an opType argument of 1 switches the section titles.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.adapter.grid.master2.Master2GoodsBrandAdapter;
import com.bridetra.adapter.grid.master2.Master2GoodsCategoryAdapter;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.interfaces.querymaster.master_2.UnitAllFragmentI;
import com.bridetra.presenter.querymaster.master_2.UnitAllCateBrandP;
import com.bridetra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车品大师 配件 全部
 *
 */
public class UnitAllFragment extends BaseFragment implements UnitAllFragmentI, View.OnClickListener {


    private View mContentView;
    private List<AllCategoryBean> mCategory;
    private Master2GoodsCategoryAdapter mCategoryAdapter;
    private List<UnitGoodBrandBean> mGoodsBrand;
    private Master2GoodsBrandAdapter mBrandAdapter;
    private NoScrollGridView mGvBrand;
    private NoScrollGridView mGvCategory;
    private TextView mTvCategoryMore;
    private TextView mTvBrandMore;
    private TextView mTvCateTitle;
    private TextView mTvBrandTitle;
    private OnUnitAllListener mOnUnitAllListener;
    /**
     * Read from the "opType" argument in onAttach; it stays 0 when there are no arguments, which
     * leaves the titles from the layout in place.
     */
    private int mOpType;
    private UnitAllCateBrandP mUnitAllCateBrandP;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mOpType = arguments.getInt("opType");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_unit_all, container, false);
        // initData must run first, because initView hands mCategory and mGoodsBrand to the
        // adapters and calls the presenter, and initData creates all three.
        initData();
        initView();

        return mContentView;
    }

    private void initView() {

        mGvBrand = (NoScrollGridView) mContentView.findViewById(R.id.gv_brand);
        mGvCategory = (NoScrollGridView) mContentView.findViewById(R.id.gv_category);

        mTvCategoryMore = (TextView) mContentView.findViewById(R.id.tv_all_category_more);
        mTvBrandMore = (TextView) mContentView.findViewById(R.id.tv_all_brand_more);

        mTvCateTitle = (TextView) mContentView.findViewById(R.id.tv_cate_title);
        mTvBrandTitle = (TextView) mContentView.findViewById(R.id.tv_brand_title);

        mTvBrandMore.setOnClickListener(this);
        mTvCategoryMore.setOnClickListener(this);


        if (mOpType == 1) {//所有分类、所有品牌

            mTvCateTitle.setText("热门分类");
            mTvBrandTitle.setText("热门品牌");
        }


        // The adapters are given these list objects themselves, so the refresh methods must refill
        // the lists in place rather than assign new ones.
        mCategoryAdapter = new Master2GoodsCategoryAdapter(getActivity(), mCategory);
        mBrandAdapter = new Master2GoodsBrandAdapter(getActivity(), mGoodsBrand);
        mGvCategory.setAdapter(mCategoryAdapter);
        mGvBrand.setAdapter(mBrandAdapter);

        setListener();

        // Both requests start as soon as the views exist, and the presenter answers through
        // refreshCateList and refreshBrandList.
        mUnitAllCateBrandP.getAllCategory(0, "");
        mUnitAllCateBrandP.getAllBrand();

    }

    private void initData() {
        mCategory = new ArrayList<>();
        mGoodsBrand = new ArrayList<>();

        mUnitAllCateBrandP = new UnitAllCateBrandP(this, getActivity());
    }


    private void setListener() {
        mGvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mGoodsBrand because that is the list the brand adapter shows;
                // with no listener set, the tap is dropped.
                UnitGoodBrandBean unitGoodBrandBean = mGoodsBrand.get(position);
                if (mOnUnitAllListener != null) {
                    mOnUnitAllListener.onAllBrandClick(unitGoodBrandBean);
                }
            }
        });


        mGvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AllCategoryBean allCategoryBean = mCategory.get(position);

                if (mOnUnitAllListener != null) {
                    mOnUnitAllListener.onAllCategoryClick(allCategoryBean);
                }

            }
        });


    }


    /**
     * Replaces the whole category list whatever isLoadMore says, so a later page does not add to
     * the earlier one; list must not be null, or addAll throws.
     */
    @Override
    public void refreshCateList(List<AllCategoryBean> list, boolean isLoadMore) {
        mCategory.clear();
        mCategory.addAll(list);
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the grid showing whatever it held before.
     */
    @Override
    public void emptyCateList() {

    }

    public void setOnUnitAllListener(OnUnitAllListener onUnitAllListener) {
        mOnUnitAllListener = onUnitAllListener;
    }

    public interface OnUnitAllListener {

        void onAllCategoryClick(AllCategoryBean allCategoryBean);

        void onAllBrandClick(UnitGoodBrandBean unitGoodBrandBean);

    }

    /**
     * Same in-place replacement as refreshCateList, for the brand grid.
     */
    @Override
    public void refreshBrandList(List<UnitGoodBrandBean> list) {

        mGoodsBrand.clear();
        mGoodsBrand.addAll(list);
        mBrandAdapter.notifyDataSetChanged();

    }

    @Override
    public void emptyBrandList() {

    }


    /**
     * Opens the shared category screen in its all-categories mode; UnitYsjFragment passes 0 to the
     * same screen.
     */
    private void switchCategory() {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("opType", 1);//所有分类
        startActivity(intent);

    }

    private void switchBrand() {
        Intent intent = new Intent(getActivity(), BrandActivity.class);
        intent.putExtra("opType", 1);//所有品牌
        startActivity(intent);

    }

    /**
     * Only the two "more" links are registered with this listener in initView, so any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_brand_more:

                switchBrand();
                break;
            case R.id.tv_all_category_more:

                switchCategory();
                break;


        }
    }
}
