/*
 * A ViewPager whose swipe paging can be switched off with setIsSlide(false); when off, both touch
 * hooks return false before reaching ViewPager, so it neither intercepts child touches nor drags.
 */
package com.bridetra.splash;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {

	private boolean isSlide = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public void setIsSlide(boolean isSlide) {
		this.isSlide = isSlide;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit matters: with isSlide false the super call is skipped entirely, so
		// ViewPager's drag tracking never sees the event.
		return isSlide && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isSlide && super.onTouchEvent(ev);
	}
}
