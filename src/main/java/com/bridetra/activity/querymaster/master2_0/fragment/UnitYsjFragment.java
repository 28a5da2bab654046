/*
 * Shows the category and brand grids for a vehicle's parts tab, seeded from the "category" and
 * "goodBrand" arguments and later replaced through refreshList. initView copies the argument
 * lists, appends two fixed action entries to the end of the brand list and binds both grids to
 * adapters over those copies. refreshList refills the same lists and puts the two action entries
 * back at the end, and onResume redraws both grids. Grid taps go to an optional OnUnitYsjListener,
 * and the "more" links open the category or brand screen with opType 0.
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
import com.bridetra.adapter.grid.master2.Master2AutoBrandAdapter;
import com.bridetra.adapter.grid.master2.Master2AutoCategoryAdapter;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车品大师 2.0 配件
 *
 */
public class UnitYsjFragment extends BaseFragment implements View.OnClickListener {


    private View mContentView;
    /**
     * Replaced in initView by a copy of the argument list; that copy is the object the category
     * adapter shows, so after that point it is only changed in place.
     */
    private List<QueryMasterCateBean> mCategory = new ArrayList<>();
    /**
     * After initView it always ends with the two action entries, so it holds at least two items.
     */
    private List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> mGoodsBrand = new ArrayList<>();
    private Master2AutoCategoryAdapter mCategoryAdapter;
    private Master2AutoBrandAdapter mBrandAdapter;
    private NoScrollGridView mGvBrand;
    private NoScrollGridView mGvCategory;
    private TextView mTvCategoryMore;
    private TextView mTvBrandMore;
    private OnUnitYsjListener mOnUnitYsjListener;
    private TextView mTvBrandTitleTip;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * If called before the view exists, it returns without storing anything, and the views later
     * load only from the arguments. Example: brands [A, B, add, manage] and a new goodsBrandList
     * [C] give [C, add, manage].
     */
    public void refreshList(List<QueryMasterCateBean> list,
            List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> goodsBrandList) {
        if (mBrandAdapter == null) {// 尚未显示：initView从参数读取
            return;
        }
        // 保留末尾的添加品牌、管理品牌
        List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> actions = new ArrayList<>(mGoodsBrand.subList(mGoodsBrand.size() - 2, mGoodsBrand.size()));
        // The lists are cleared and refilled instead of reassigned, because the adapters were
        // built on these same objects.
        mCategory.clear();
        mCategory.addAll(list);
        mGoodsBrand.clear();
        mGoodsBrand.addAll(goodsBrandList);
        // The saved action entries go last again, which keeps the at-least-two rule that the
        // subList above depends on.
        mGoodsBrand.addAll(actions);
        mCategoryAdapter.notifyDataSetChanged();
        mBrandAdapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_unit_ysj, container, false);
        initData();
        initView();

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws both grids each time the fragment comes back, for example after returning from
        // the screen opened by switchBrand or switchCategory.
        mCategoryAdapter.notifyDataSetChanged();
        mBrandAdapter.notifyDataSetChanged();
    }

    private void initView() {

        mGvBrand = (NoScrollGridView) mContentView.findViewById(R.id.gv_brand);
        mGvCategory = (NoScrollGridView) mContentView.findViewById(R.id.gv_category);

        mTvBrandMore = (TextView) mContentView.findViewById(R.id.tv_brand_more);
        mTvCategoryMore = (TextView) mContentView.findViewById(R.id.tv_categoty_more);
        mTvBrandTitleTip = (TextView) mContentView.findViewById(R.id.tv_brand_title_tip);


        // The fragment must be created with an arguments Bundle, or the next line throws on null.
        Bundle arguments = getArguments();
        // A missing key gives null, which is handled below.
        mCategory = (List<QueryMasterCateBean>) arguments.getSerializable("category");
        mGoodsBrand = (List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean>) arguments.getSerializable("goodBrand");


        if (mCategory == null) {
            mCategory = new ArrayList<>();
        }
        if (mGoodsBrand == null) {
            mGoodsBrand = new ArrayList<>();
        }
        // 参数中的列表是页面自己的列表，本页另存一份
        mCategory = new ArrayList<>(mCategory);
        mGoodsBrand = new ArrayList<>(mGoodsBrand);


        mTvBrandTitleTip.setVisibility(View.VISIBLE);

        // Two placeholder brands, with ids -111 and -222, are built here and appended after the
        // real brands so they appear last in the grid; refreshList relies on them being the final
        // two entries.
        VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodsBrandBean = new VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean();
        goodsBrandBean.setId(-111);
        goodsBrandBean.setTitle("添加品牌");
        VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodsBrandBean1 = new VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean();
        goodsBrandBean1.setId(-222);
        goodsBrandBean1.setTitle("管理品牌");


        mGoodsBrand.add(goodsBrandBean);
        mGoodsBrand.add(goodsBrandBean1);


        // The adapters are built only now, after the lists hold their final objects; refreshList
        // checks mBrandAdapter to tell whether this has happened.
        mCategoryAdapter = new Master2AutoCategoryAdapter(getActivity(), mCategory);
        mBrandAdapter = new Master2AutoBrandAdapter(getActivity(), mGoodsBrand);
        mGvCategory.setAdapter(mCategoryAdapter);
        mGvBrand.setAdapter(mBrandAdapter);

        mTvBrandMore.setOnClickListener(this);
        mTvCategoryMore.setOnClickListener(this);

        setListener();


    }

    private void initData() {
        // These empty lists are replaced in initView by copies of the arguments.
        mCategory = new ArrayList<>();
        mGoodsBrand = new ArrayList<>();

    }


    private void setListener() {
        mGvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnUnitYsjListener != null) {
                    // Taps on the two action entries reach the listener the same way, carrying ids
                    // -111 and -222.
                    VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean fragment2_5HotBrandBean = mGoodsBrand.get(position);
                    mOnUnitYsjListener.onBrandClick(fragment2_5HotBrandBean);
                }
            }
        });


        mGvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mOnUnitYsjListener != null) {
                    // position maps directly into mCategory, the list the category adapter shows.
                    QueryMasterCateBean queryMasterCateBean = mCategory.get(position);
                    mOnUnitYsjListener.onCategoryClick(queryMasterCateBean);
                }
            }
        });


    }

    public void setOnUnitYsjListener(OnUnitYsjListener onUnitYsjListener) {
        mOnUnitYsjListener = onUnitYsjListener;
    }

    public interface OnUnitYsjListener {

        void onCategoryClick(QueryMasterCateBean queryMasterCateBean);

        void onBrandClick(VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean goodsBrandBean);

    }

    /**
     * Opens the shared category screen with opType 0, where UnitAllFragment passes 1.
     */
    private void switchCategory() {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("opType", 0);//车品大师
        startActivity(intent);

    }

    private void switchBrand() {
        Intent intent = new Intent(getActivity(), BrandActivity.class);
        intent.putExtra("opType", 0);//车品大师
        startActivity(intent);

    }


    /**
     * Only the two "more" links are registered with this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brand_more:

                switchBrand();
                break;
            case R.id.tv_categoty_more:

                switchCategory();
                break;


        }
    }
}
