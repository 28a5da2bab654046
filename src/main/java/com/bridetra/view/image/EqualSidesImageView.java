/*
 * Square ImageView that measures normally, then replaces its height with the measured width, so
 * the height follows whatever width the parent grants.
 */
package com.bridetra.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 等边图片：高度等于测得的宽度（w:h = 1:1）
 */
public class EqualSidesImageView extends ImageView {

    public EqualSidesImageView(Context context) {
        super(context);
    }

    public EqualSidesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any height chosen by the superclass is discarded here.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
