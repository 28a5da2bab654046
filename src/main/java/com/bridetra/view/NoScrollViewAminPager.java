/*
 * Blocks user swiping by neither intercepting nor handling touches, so pages change through
 * setCurrentItem calls, which keep their scroll animation.
 */
package com.bridetra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，通过setCurrentItem切换页面时保留滑动动画
 */
public class NoScrollViewAminPager extends ViewPager {

    public NoScrollViewAminPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent leaves touches to the page's child
        // views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
