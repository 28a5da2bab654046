/*
 * Square ImageView whose side, once it has a drawable, is half the window width that
 * BaseUtils.getWindowWidth reports for the hosting Activity.
 */
package com.bridetra.view.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.utils.BaseUtils;

/**
 * 首页“1+4”广告中的大图：占两列两行，边长为屏宽的1/2
 */
public class DoubleSizeImageView2_2 extends ImageView {

    private Context mContext;

    public DoubleSizeImageView2_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // The context is cast to Activity, so the view has to be inflated with an Activity
            // context. A width of 1080 gives a 540 by 540 view.
            int width = BaseUtils.getWindowWidth((Activity) mContext) / 2;
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
