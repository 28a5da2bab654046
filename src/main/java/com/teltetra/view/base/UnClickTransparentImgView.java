/*
 * Drops touches that land on transparent pixels of the view's background. On touch down the
 * current background is turned into a bitmap: a BitmapDrawable is converted, and a nine-patch is
 * drawn at the view's size. If the touched pixel is 0, or no bitmap could be made, the normal
 * background is restored and the event is refused. Otherwise the optional pressed background stays
 * until up or cancel, and the framework handles the event.
 */
package com.teltetra.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teltetra.common.utils.ImageUtils;

/**
 * 描述：特殊的图片View<br/>
 * 当点击在图片的透明区域，不做处理
 */
public class UnClickTransparentImgView extends FrameLayout {
	// 普通背景
	private int normalBgRes;
	// 点击背景
	private int pressedBgRes;

	public UnClickTransparentImgView(Context context) {
		super(context);
	}

	public UnClickTransparentImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnClickTransparentImgView(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 触摸事件的处理
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x;
		int y;
		Bitmap bitmap = null;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The pressed image is set before sampling, so the hit test reads the pressed
				// background's pixels.
				if (pressedBgRes != 0) {
					setBackgroundResource(pressedBgRes);
				}
				x = (int) event.getX();
				y = (int) event.getY();
				if (getBackground() instanceof BitmapDrawable) {
					bitmap = ImageUtils.drawableToBitmap(getBackground());
				} else if (getBackground() instanceof NinePatchDrawable) {
					// A translucent nine-patch gets ARGB_8888 so its alpha survives; an opaque one
					// can use the cheaper RGB_565.
					bitmap = Bitmap
							.createBitmap(
									getWidth(),
									getHeight(),
									getBackground().getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
											: Config.RGB_565);
					Canvas canvas = new Canvas(bitmap);
					getBackground().setBounds(0, 0, getWidth(), getHeight());
					getBackground().draw(canvas);
				}
				int left = 0;
				int right = getWidth();
				int top = 0;
				int bottom = getHeight();
				// Any other drawable type leaves the bitmap null, so the touch is refused.
				// Returning false on down means the rest of the gesture is not delivered here.
				if (bitmap == null || x < left || y < top || x >= right
						|| y >= bottom) {
					if (normalBgRes != 0) {
						this.setBackgroundResource(normalBgRes);
					}
					return false;
				}
				// A pixel value of 0 has zero alpha, so the point counts as transparent.
				if (bitmap.getPixel(x, y) == 0) {
					if (normalBgRes != 0) {
						this.setBackgroundResource(normalBgRes);
					}
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (normalBgRes != 0) {
					setBackgroundResource(normalBgRes);
				}
				break;
			default:
				break;
		}
		// Whether the event is consumed depends on the FrameLayout's own handling, such as its
		// clickable state.
		return super.onTouchEvent(event);
	}

	/**
	 * 设置背景图片
	 */
	public void setBgImage(int normalBgRes, int pressedBgRes) {
		// Only stores the two ids and does not change the current background; 0 for either means
		// that swap is skipped.
		this.normalBgRes = normalBgRes;
		this.pressedBgRes = pressedBgRes;
	}
}
