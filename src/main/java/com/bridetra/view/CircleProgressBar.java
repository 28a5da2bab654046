/*
 * Draws a ring gauge: a full gray_e4 circle with a round-capped font_theme_color arc on top. The
 * arc starts at twelve o'clock and sweeps clockwise by the angle last passed to
 * setProgressNotInUiThread. Only that angle changes after construction.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.bridetra.R;

/**
 * 额度/积分圆环：灰色底环上画出已用部分的进度弧，进度单位为角度（0~360）
 */
public class CircleProgressBar extends View {

    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private float mProgress;

    /**
     * @param bgWidth       底环宽度(dp)
     * @param progressWidth 进度弧宽度(dp)
     * @param total         总额度
     * @param balance       可用额度（进度由调用方换算成角度后通过setProgressNotInUiThread给出）
     */
    public CircleProgressBar(Context context, int bgWidth, int progressWidth, float total, float balance) {
        super(context);
        // Widths in dp become pixels by multiplying with density; for example, 4 dp on a density-3
        // screen gives a 12 px stroke.
        float density = context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(bgWidth * density);
        mBgPaint.setColor(context.getResources().getColor(R.color.gray_e4));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(progressWidth * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(context.getResources().getColor(R.color.font_theme_color));
    }

    /**
     * 在子线程中设置进度（角度），并请求重绘
     */
    public void setProgressNotInUiThread(float progress) {
        mProgress = progress;
        // postInvalidate hands the redraw to the UI thread, which is why a worker thread may call
        // this.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(mBgPaint.getStrokeWidth(), mProgressPaint.getStrokeWidth());
        // Subtracting the whole wider stroke keeps both strokes inside the view with margin. For
        // example, a 200×200 view with 10 px strokes gets radius 90, so the outer stroke edge
        // reaches 95 px from the center.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mBgPaint);
        canvas.drawArc(mOval, -90, mProgress, false, mProgressPaint);
    }
}
