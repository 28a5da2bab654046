/*
 * Displays an image fitted and centered, lets two fingers zoom between that fitted scale and
 * mMaxZoom times it, and pans with one finger only while zoomed. Every change goes through mMatrix
 * and then fixTranslate, which centers a smaller image and keeps a larger one from showing empty
 * edges. A new drawable or a new view size refits the image and so resets any zoom.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放查看的大图：图片居中完整显示，双指缩放（最大为setMaxZoom倍），放大后可单指拖动
 */
public class TouchImageView2 extends ImageView {

    private Matrix mMatrix = new Matrix();
    private float[] mValues = new float[9];
    private float mMaxZoom = 3f;
    private float mFitScale = 1f;// 居中完整显示时的缩放比例
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView2(Context context) {
        this(context, null);
    }

    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamp example: fit scale 0.5 with max zoom 3 allows 0.5 to 1.5. At 1.2 with
                // factor 1.5, the target 1.8 is cut to 1.5, so postScale applies 1.25 around the
                // focus point.
                float target = Math.max(mFitScale, Math.min(scale * detector.getScaleFactor(), mFitScale * mMaxZoom));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixTranslate();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // mMatrix can still be null when the ImageView constructor sets a drawable from XML,
        // because field initializers run after super(). A zero width means no layout yet, and
        // onSizeChanged refits later.
        if (d == null || mMatrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mFitScale = getScale();
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Reading only the x scale is enough because every scale applied in this class is uniform.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 图片小于控件时居中，大于控件时不留空白边
     */
    private void fixTranslate() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(fixOffset(rect.left, rect.right, getWidth()), fixOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private float fixOffset(float start, float end, int size) {
        if (end - start <= size) {
            // Per axis, with a view size of 1000: an image spanning 100 to 700 fits and moves by
            // 100 to sit at 200 to 800. A larger image starting at 50 moves by -50, and one
            // spanning -600 to 900 moves by 100 to reach the far edge.
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The 1% margin keeps float rounding just above the fit scale from counting as zoomed.
        boolean zoomed = getScale() > mFitScale * 1.01f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomed && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixTranslate();
                }
                // The anchor updates even when no pan happens, so a pan that starts after a zoom
                // begins from the current finger position.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        // 放大或双指操作时不让ViewPager等父控件拦截滑动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        return true;
    }
}
