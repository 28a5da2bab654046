/*
 * ViewPager adapter that serves fragments from a caller-supplied list, one page per entry in list
 * order.
 */
package com.bridetra.view.vin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * VIN扫描引导页的ViewPager适配器，每页一个VinGuideFragment
 */
public class VinGuideVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public VinGuideVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so later changes to it change what the adapter returns.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
