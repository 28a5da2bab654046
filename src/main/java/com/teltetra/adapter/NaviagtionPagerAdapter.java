/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding each to the container when its
 * page is created and removing it when destroyed.
 */
package com.teltetra.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class NaviagtionPagerAdapter extends PagerAdapter {

	private List views;

	public NaviagtionPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
