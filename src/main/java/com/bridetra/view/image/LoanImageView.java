/*
 * Measures itself as a square sized so three fit across the window after 60 dp is taken out, once
 * a drawable is set; otherwise the standard ImageView measure runs.
 */
package com.bridetra.view.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.Utils;

public class LoanImageView extends ImageView {
    /**
     * Cast to Activity in onMeasure and also used for the dp conversion, so it must be an
     * Activity.
     */
    private Context mContext;

    public LoanImageView(Context context) {
        super(context);
        mContext = context;
    }

    public LoanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LoanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = BaseUtils.getWindowWidth((Activity) mContext);
            // For a 1080 window where dp2px gives 180 for 60 dp, the side is (1080 - 180) / 3 =
            // 300, with integer division dropping any remainder.
            int value = (width - Utils.dp2px(mContext, 60))/3;
            setMeasuredDimension(value, value);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
