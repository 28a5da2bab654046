/*
 * ImageView whose height is half its measured width; the superclass measures first and its height
 * is then replaced.
 */
package com.bridetra.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 半高图片：高度为测得宽度的一半（w:h = 2:1）
 */
public class HalfSidesImageView extends ImageView {

    public HalfSidesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division rounds down: a width of 301 gives a height of 150.
        setMeasuredDimension(width, width / 2);
    }
}
