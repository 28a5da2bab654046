/*
 * Sizes an image view so its height follows the drawable's aspect ratio at the width the parent
 * offers; without a drawable the normal ImageView measure runs.
 */
package com.bridetra.view.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoScaleWidthImageView extends ImageView {

    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = d.getMinimumWidth();
            int height = d.getMinimumHeight();
            // Height is the width spec size times drawable height over width, forced EXACTLY; a
            // 1080 width with a 400x200 drawable gives 540.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(widthMeasureSpec) * ((float) height / (float) width)),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
