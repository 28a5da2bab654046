/*
 * Stretches a header ImageView while the list is pulled down past its top, and animates it back on
 * release. setParallaxImageView stores the view and a baseline height. overScrollBy grows the
 * view's layout height during touch-driven over-scroll. onTouchEvent, on ACTION_UP or
 * ACTION_CANCEL, runs a 300 ms ValueAnimator from the stretched height back to that baseline. Both
 * overrides do nothing until an image view has been set.
 */
package com.bridetra.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部图片可下拉放大的ListView：在顶部继续下拉时拉高头图，松手后弹回原高度
 */
public class ZoomListView extends ListView {

    private ImageView mImageView;
    private int mImageHeight;// 头图原始高度

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(ImageView imageView) {
        mImageView = imageView;
        // The baseline is whatever getHeight reports at the moment of this call, and the release
        // animation always returns to it.
        mImageHeight = imageView.getHeight();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mImageView != null && isTouchEvent && deltaY < 0) {// 顶部下拉
            // deltaY is negative when pulling past the top, so subtracting half of it grows the
            // image: a deltaY of -40 adds 20 px.
            mImageView.getLayoutParams().height = mImageView.getHeight() - deltaY / 2;
            mImageView.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only an image taller than its baseline is animated back. The event still goes on to
        // ListView, so normal touch handling continues.
        if (mImageView != null && mImageView.getHeight() > mImageHeight
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            ValueAnimator animator = ValueAnimator.ofInt(mImageView.getHeight(), mImageHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mImageView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    mImageView.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();
        }
        return super.onTouchEvent(ev);
    }
}
