/*
 * Two-tab category screen. A pager holds a YsjCategoryListFragment at index 0 and an
 * AllCategoryListFragment at index 1, and two text labels act as the tabs. The starting tab comes
 * from the intent's opType extra, which defaults to 0. Both the initial selection and later label
 * clicks go through changeTab, which moves the pager and swaps the selected state and colours so
 * that the active label is white and the other is orange.
 */
package com.bridetra.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.querymaster.master2_0.fragment.AllCategoryListFragment;
import com.bridetra.activity.querymaster.master2_0.fragment.YsjCategoryListFragment;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.view.NoScrollViewAminPager;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类主页面
 * */
public class CategoryActivity extends BaseActivityNew implements View.OnClickListener{
    private Titlebar mTitlebar;
    private LinearLayout mLlRootView;
    private TextView mTvUnitYsj;
    private TextView mTvUnitAll;
    private NoScrollViewAminPager mViewPager;
    private TabFragmentPagerAdapter mFragmentPagerAdapter;
    private int mOpType;
    /**
     * The order of this list fixes the indexes used by changeTab and onClick: 0 is the Ysj list
     * and 1 is the all-category list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category);
        initView();
    }

    private void initView(){
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("分类");
        mLlRootView = (LinearLayout) findViewById(R.id.ll_cate_layout);
        mTvUnitYsj = (TextView) findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = (TextView) findViewById(R.id.tv_unit_all);
        mViewPager = (NoScrollViewAminPager) findViewById(R.id.viewpager);

        mTvUnitYsj.setOnClickListener(this);
        mTvUnitAll.setOnClickListener(this);

        YsjCategoryListFragment ysjCategoryListFragment = new YsjCategoryListFragment();
        mFragmentList.add(ysjCategoryListFragment);
        AllCategoryListFragment allCategoryListFragment = new AllCategoryListFragment();
        mFragmentList.add(allCategoryListFragment);
        mFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // A limit equal to the page count (2) keeps both fragments alive off screen, so switching
        // tabs does not rebuild either list.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);

        Intent intent = getIntent();
        // A missing opType means 0; the value is passed unchanged to changeTab.
        mOpType = intent.getIntExtra("opType", 0);
        changeTab(mOpType);
    }

    /**
     * Public accessor for the root layout; nothing in this class uses it.
     */
    public LinearLayout getLlRootView() {
        return mLlRootView;
    }

    /**
     *  切换选择的TAB
     * */
    private void changeTab(int type){
        // The pager moves first; the label styling below depends only on type, not on which page
        // the pager ends up showing.
        mViewPager.setCurrentItem(type);
        // Only 0 styles the Ysj label as active; any other value, for example 1 or 5, styles the
        // all-category label as active.
        if(type == 0){
            mTvUnitYsj.setSelected(true);
            mTvUnitAll.setSelected(false);
            mTvUnitYsj.setTextColor(getResources().getColor(R.color.white));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.main_orange));
        }else {
            mTvUnitYsj.setSelected(false);
            mTvUnitAll.setSelected(true);
            mTvUnitYsj.setTextColor(getResources().getColor(R.color.main_orange));
            mTvUnitAll.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        // Label clicks map to the fixed indexes 0 and 1; any other view id changes nothing.
        switch (view.getId()){
            case R.id.tv_unit_ysj:
                changeTab(0);
                break;
            case R.id.tv_unit_all:
                changeTab(1);
                break;
        }
    }
}
