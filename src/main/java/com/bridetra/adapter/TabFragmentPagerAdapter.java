/*
 * Serves pages from a caller-owned fragment list to a ViewPager; as a FragmentPagerAdapter it
 * keeps visited fragments in the FragmentManager and only detaches their views off screen.
 */
package com.bridetra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * tab + viewpager 的fragment适配器
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be within the list, which getCount bounds.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
