/*
 * Draws a scan overlay: translucent black outside a frame rectangle and short green L-shaped marks
 * at its four corners. The frame is recomputed on every draw from the view width and a height.
 * That height is the value passed to setScreenHeight when positive, otherwise the view's own
 * height. Both setters invalidate so the change is redrawn. In vertical mode the frame is a wide
 * band 100 dp tall starting 42% down. Otherwise it is a tall band between 38% and 62% of the width
 * and 12% to 82% of the height.
 */
package com.bridetra.vin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * VIN扫描框：框外半透明遮罩，框的四角画定位线；竖屏识别为横向长框，横屏识别为竖向长框
 */
public class VinScanRectView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mFrame = new Rect();
	private int mScreenHeight;
	private boolean mIsVertical = true;

	public VinScanRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenHeight(int screenHeight) {
		mScreenHeight = screenHeight;
		invalidate();
	}

	public void setIsVertical(boolean isVertical) {
		mIsVertical = isVertical;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		// With w 1080, h 1920 and density 3, vertical mode gives left 54, top 806, right 1026,
		// bottom 1106.
		int h = mScreenHeight > 0 ? mScreenHeight : getHeight();
		float density = getResources().getDisplayMetrics().density;
		if (mIsVertical) {
			int top = (int) (h * 0.42);
			mFrame.set((int) (w * 0.05), top, (int) (w * 0.95), top + (int) (100 * density));
		} else {
			mFrame.set((int) (w * 0.38), (int) (h * 0.12), (int) (w * 0.62), (int) (h * 0.82));
		}
		// 框外遮罩
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x88000000);
		// Four bands cover the areas above, left of, right of and below the frame. The bottom band
		// always runs to the view's own height, even when a screen height is set.
		canvas.drawRect(0, 0, w, mFrame.top, mPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
		canvas.drawRect(0, mFrame.bottom, w, getHeight(), mPaint);
		// 四角定位线
		mPaint.setColor(Color.GREEN);
		// Each corner is two filled bars, one horizontal and one vertical, len long and line
		// thick: 60 by 9 px at density 3.
		int len = (int) (20 * density);
		int line = (int) (3 * density);
		Rect f = mFrame;
		canvas.drawRect(f.left, f.top, f.left + len, f.top + line, mPaint);
		canvas.drawRect(f.left, f.top, f.left + line, f.top + len, mPaint);
		canvas.drawRect(f.right - len, f.top, f.right, f.top + line, mPaint);
		canvas.drawRect(f.right - line, f.top, f.right, f.top + len, mPaint);
		canvas.drawRect(f.left, f.bottom - line, f.left + len, f.bottom, mPaint);
		canvas.drawRect(f.left, f.bottom - len, f.left + line, f.bottom, mPaint);
		canvas.drawRect(f.right - len, f.bottom - line, f.right, f.bottom, mPaint);
		canvas.drawRect(f.right - line, f.bottom - len, f.right, f.bottom, mPaint);
	}
}
