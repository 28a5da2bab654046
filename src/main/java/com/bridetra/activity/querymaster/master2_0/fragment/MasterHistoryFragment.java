/*
 * Hosts the two record tabs in a pager: MasterYsjHistoryFragment at position 0 and
 * MasterHistoryAllListFragment at position 1. Two text labels switch between them. changeTab keeps
 * the pager's page and the labels' selected state in step, and the first tab is shown when the
 * view is built.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.adapter.TabFragmentPagerAdapter;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.view.NoScrollViewAminPager;
import com.bridetra.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class MasterHistoryFragment extends BaseFragment implements View.OnClickListener {

    private View mContentView;
    private Titlebar mTitlebar;
    private TextView mTvUnitYsj;
    private TextView mTvUnitAll;
    private NoScrollViewAminPager mViewPager;
    private TabFragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * The order of this list sets the tab positions that changeTab and onClick use.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_master_history, container, false);
        mTitlebar = (Titlebar) mContentView.findViewById(R.id.titlebar);
        mTvUnitYsj = (TextView) mContentView.findViewById(R.id.tv_unit_ysj);
        mTvUnitAll = (TextView) mContentView.findViewById(R.id.tv_unit_all);
        mViewPager = (NoScrollViewAminPager) mContentView.findViewById(R.id.viewpager);
        // The views are looked up first, because initData sets the adapter on mViewPager and
        // changeTab marks the labels.
        initData();
        initView();
        return mContentView;
    }

    protected void initView() {
        mTitlebar.setTitle("查询记录");
        mTitlebar.showBackIcon(false);
        mTvUnitYsj.setOnClickListener(this);
        mTvUnitAll.setOnClickListener(this);
    }

    protected void initData() {
        mFragmentList.add(new MasterYsjHistoryFragment());
        mFragmentList.add(new MasterHistoryAllListFragment());
        mFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        // The limit equals the page count (2), so the pager keeps the other page alive when it is
        // out of view.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Opens on tab 0 each time the view is created.
        changeTab(0);
    }

    private void changeTab(int position) {
        mViewPager.setCurrentItem(position);
        // Both labels are cleared before one is marked. A position other than 0 or 1 would leave
        // neither selected.
        mTvUnitYsj.setSelected(false);
        mTvUnitAll.setSelected(false);
        if (position == 0) {
            mTvUnitYsj.setSelected(true);
        } else if (position == 1) {
            mTvUnitAll.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each label maps to a fixed pager position.
        int i = view.getId();
        if (i == R.id.tv_unit_ysj) {
            changeTab(0);

        } else if (i == R.id.tv_unit_all) {
            changeTab(1);
        }
    }
}
