/*
 * Bitmap helpers that turn drawables into bitmaps and decode resource or file images scaled down
 * to a target size. Thumbnail methods decode bounds first, choose a power-of-two sample size, then
 * decode for real; non-bitmap resources and drawables are drawn onto a new ARGB_8888 bitmap
 * instead.
 */
package com.teltetra.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colours, report -1, so each side is raised
		// to at least 1 pixel.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		return drawToBitmap(drawable, w, h);
	}

	/**
	 * 按控件大小取资源图片的缩略图；非位图资源(如shape)按控件大小绘制
	 */
	public static Bitmap getImageThumbnail(Resources res, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// A bounds-only decode leaves outWidth non-positive when the resource is not a decodable
		// bitmap, such as an XML shape, so the drawable is rendered at the requested size instead.
		if (options.outWidth <= 0) {
			return drawToBitmap(res.getDrawable(resId), width, height);
		}
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * 按控件大小取本地图片文件的缩略图
	 */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		// Zero or negative targets keep full resolution.
		if (width > 0 && height > 0) {
			// Doubles the sample while the halved image still covers the target: 1000x800 into
			// 200x200 goes to 2, then 4, and stops since 800 / 8 = 100 is below 200.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
		// Zero or negative sizes return null instead of reaching createBitmap.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
