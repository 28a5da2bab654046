/*
 * A Scroller that ignores every duration handed to startScroll and uses mDuration instead, 250 ms
 * unless setmDuration changes it, so whatever drives it gets fixed-length scrolls.
 */
package com.bridetra.splash;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定切换时长的Scroller，用于控制ViewPager翻页速度
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The passed duration is dropped: a call asking for 600 still runs for mDuration, 250 by
		// default.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
