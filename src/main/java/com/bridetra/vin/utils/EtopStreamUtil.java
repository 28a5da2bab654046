/*
 * Writes bitmaps as quality-100 JPEG files named name.jpg in a given directory, optionally
 * rotating them 90 degrees first.
 */
package com.bridetra.vin.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存识别图片
 */
public class EtopStreamUtil {

	/**
	 * 保存图片到 dir/name.jpg
	 */
	public void saveBitmapFile(Bitmap bitmap, String dir, String name) {
		try {
			// The directory must already exist. Any exception is printed and not rethrown, so the
			// method returns normally either way.
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 竖屏识别的图片先旋转90度再保存
	 */
	public void saveBitmapFile2(Bitmap bitmap, String dir, String name) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		saveBitmapFile(rotated, dir, name);
		// The rotated copy is recycled after writing; the input bitmap is left to the caller.
		rotated.recycle();
	}
}
