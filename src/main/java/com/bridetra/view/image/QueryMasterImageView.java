/*
 * Measures itself as a strip as wide as the window and one third as tall once a drawable is set,
 * overriding the parent's specs; without a drawable the standard ImageView measure runs.
 */
package com.bridetra.view.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.utils.BaseUtils;

public class QueryMasterImageView extends ImageView {

    /**
     * Cast to Activity during measuring, so only an Activity context works here.
     */
    private Context mContext;

    public QueryMasterImageView(Context context) {
        super(context);
        mContext = context;
    }

    public QueryMasterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QueryMasterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = BaseUtils.getWindowWidth((Activity) mContext);
            // Integer division: a 1080 width gives 360, and 1000 gives 333 with the remainder
            // dropped.
            int height = width/3;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
