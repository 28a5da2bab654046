/*
 * Pages a fixed list of pre-built views: each page's key object is the view itself, so
 * instantiateItem adds it to the container and destroyItem removes it again by position.
 */
package com.bridetra.adapter.list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的 ViewPager 适配器
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> mViewList;

	public MyPagerAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check works because instantiateItem returns the view as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));
	}
}
