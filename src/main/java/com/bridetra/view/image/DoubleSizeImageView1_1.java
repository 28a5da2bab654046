/*
 * Square ImageView whose side, once it has a drawable, is a quarter of the window width that
 * BaseUtils.getWindowWidth reports for the hosting Activity.
 */
package com.bridetra.view.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.utils.BaseUtils;

/**
 * 首页“1+4”广告中的小图：占一列一行，边长为屏宽的1/4
 */
public class DoubleSizeImageView1_1 extends ImageView {

    private Context mContext;

    public DoubleSizeImageView1_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // The context is cast to Activity, so the view has to be inflated with an Activity
            // context. A width of 1080 gives a 270 by 270 view.
            int width = BaseUtils.getWindowWidth((Activity) mContext) / 4;
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
