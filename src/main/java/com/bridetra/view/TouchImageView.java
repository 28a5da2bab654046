/*
 * Moves an image with one finger and, while zooming is enabled, scales it with two. Both gestures
 * edit one Matrix that is pushed to the view after each move. The matrix keeps accumulating until
 * setImageSize resets it, which also drops any earlier drag.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 试装用的图片：可单指拖动，开启缩放时可双指缩放
 */
public class TouchImageView extends ImageView {

    private Matrix mMatrix = new Matrix();
    private boolean mZoomFlag = true;
    private float mLastX, mLastY;
    private float mLastDistance;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * 将图片缩放为width*height(px)显示
     */
    public void setImageSize(int width, int height) {
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }
        // Each axis is scaled independently, so the image may stretch: a 200×100 drawable set to
        // 400×300 gets scale 2 in x and 3 in y.
        mMatrix.setScale((float) width / getDrawable().getIntrinsicWidth(),
                (float) height / getDrawable().getIntrinsicHeight());
        setImageMatrix(mMatrix);
    }

    /**
     * 是否允许双指缩放
     */
    public void setZoomFlag(boolean zoomFlag) {
        mZoomFlag = zoomFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the anchor moves to the finger that stays (pointer 1 if
                // pointer 0 lifted, else pointer 0), so the next one-finger move does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // The zoom ratio is the current distance over the previous one; for example,
                    // 100 px to 150 px scales by 1.5 around the midpoint. The > 0 check skips the
                    // division when no distance was recorded.
                    if (mZoomFlag && mLastDistance > 0) {
                        float distance = distance(event);
                        float scale = distance / mLastDistance;
                        mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                        mLastDistance = distance;
                    }
                } else {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                setImageMatrix(mMatrix);
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
