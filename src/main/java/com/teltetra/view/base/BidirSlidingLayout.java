/*
 * RelativeLayout that treats its first three children as left menu, right menu and content. It
 * keeps their MarginLayoutParams in package-visible fields that other classes in the package can
 * change. onLayout refreshes these references whenever the layout changes and at least three
 * children exist. onContentScrolled then shows a menu depending on which content margin has gone
 * negative.
 */
package com.teltetra.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 双向滑动菜单布局：子View依次为左侧菜单、右侧菜单、内容布局，
 * 内容布局的边距由LeftSlideAnimator/RightSlideAnimator逐步改变
 */
public class BidirSlidingLayout extends RelativeLayout {

	View leftMenuLayout;
	View rightMenuLayout;
	View contentLayout;
	MarginLayoutParams leftMenuLayoutParams;
	MarginLayoutParams rightMenuLayoutParams;
	MarginLayoutParams contentLayoutParams;
	boolean isLeftMenuVisible;
	boolean isRightMenuVisible;
	private boolean isScrolling;

	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The fields stay null until such a layout runs, so onContentScrolled must not be called
		// before it.
		if (changed && getChildCount() >= 3) {
			leftMenuLayout = getChildAt(0);
			rightMenuLayout = getChildAt(1);
			contentLayout = getChildAt(2);
			leftMenuLayoutParams = (MarginLayoutParams) leftMenuLayout.getLayoutParams();
			rightMenuLayoutParams = (MarginLayoutParams) rightMenuLayout.getLayoutParams();
			contentLayoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
		}
	}

	/**
	 * 内容左移时露出右侧菜单，右移时露出左侧菜单
	 */
	void onContentScrolled() {
		// A negative left margin means the content moved left, revealing the right menu; a
		// negative right margin reveals the left menu. Both menus are hidden when neither margin
		// is negative.
		rightMenuLayout.setVisibility(contentLayoutParams.leftMargin < 0 ? VISIBLE : GONE);
		leftMenuLayout.setVisibility(contentLayoutParams.rightMargin < 0 ? VISIBLE : GONE);
	}

	void setScrolling(boolean scrolling) {
		isScrolling = scrolling;
	}

	/**
	 * Blocks the calling thread; an interruption is printed and not passed on.
	 */
	void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
