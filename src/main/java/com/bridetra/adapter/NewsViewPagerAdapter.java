/*
 * Serves pages from a caller-owned fragment list to a ViewPager; as a FragmentStatePagerAdapter it
 * may destroy off-screen fragments and keep only their saved state.
 */
package com.bridetra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 资讯页面 viewpager 的fragment适配器
 */
public class NewsViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList;

    public NewsViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is held by reference, so changes made by the caller show up in getCount and
        // getItem.
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
