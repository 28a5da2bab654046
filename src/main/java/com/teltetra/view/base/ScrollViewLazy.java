/*
 * A ScrollView that, when built, sets a touch listener and creates a handler, both given this
 * view, and after inflation keeps its single child in contentView; callers register one
 * OnScrollListener offering top, bottom and scroll callbacks.
 */
package com.teltetra.view.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑动停止后判断是否到达顶部/底部的ScrollView（用于懒加载）
 */
public class ScrollViewLazy extends ScrollView {

	View contentView;
	OnScrollListener onScrollListener;
	View.OnTouchListener touchListener;
	Handler handler = new ScrollHandler(this);
	float downY;
	float upY;
	float moveDistance;

	public ScrollViewLazy(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new ScrollTouchListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
	}

	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();
	}
}
