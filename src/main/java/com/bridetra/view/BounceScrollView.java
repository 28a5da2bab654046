/*
 * Adds an overscroll bounce to ScrollView by moving its single child with layout() while a drag
 * goes past the top or bottom. mNormal records the child's resting bounds when the bounce starts
 * and also serves as the active flag; on release the child is animated back and the flag is
 * cleared. The normal ScrollView handling still runs for every event.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带回弹效果的ScrollView：滑到顶部或底部后继续拖动，内容随手指移动，松手后弹回原位
 */
public class BounceScrollView extends ScrollView {

    private View mInner;// 唯一的子View
    private float mLastY;
    private Rect mNormal = new Rect();// 子View原来的位置

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only an inflated first child bounces; without one, touches go straight to ScrollView.
        if (getChildCount() > 0) {
            mInner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInner != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    // Finger travel is halved for resistance, truncated before dividing: mLastY
                    // 100 and y 141 give (int)(-41)/2 = -20, which moves the child down 20px.
                    int deltaY = (int) (mLastY - y) / 2;
                    mLastY = y;
                    // The scroll range; a scroll position at or beyond it means the view is at the
                    // bottom.
                    int offset = mInner.getMeasuredHeight() - getHeight();
                    boolean atTop = getScrollY() == 0 && deltaY < 0;
                    boolean atBottom = getScrollY() >= offset && deltaY > 0;
                    // Once a bounce has started, the child keeps following the finger in both
                    // directions until release, even away from the edge.
                    if (!mNormal.isEmpty() || atTop || atBottom) {
                        if (mNormal.isEmpty()) {
                            mNormal.set(mInner.getLeft(), mInner.getTop(), mInner.getRight(), mInner.getBottom());
                        }
                        mInner.layout(mInner.getLeft(), mInner.getTop() - deltaY,
                                mInner.getRight(), mInner.getBottom() - deltaY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!mNormal.isEmpty()) {
                        // 弹回原位
                        TranslateAnimation anim = new TranslateAnimation(0, 0, mInner.getTop() - mNormal.top, 0);
                        anim.setDuration(200);
                        mInner.startAnimation(anim);
                        mInner.layout(mNormal.left, mNormal.top, mNormal.right, mNormal.bottom);
                        // Emptying the rect marks that no bounce is in progress for the next
                        // gesture.
                        mNormal.setEmpty();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
