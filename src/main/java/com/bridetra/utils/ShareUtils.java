/*
 * Helpers for share content: render a drawable into a new bitmap, pass bitmap-to-bytes conversion
 * through to ImageUtils, and build a request tag from a type plus the current time.
 */
package com.bridetra.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 微信分享用的图片与事务处理
 */
public class ShareUtils {

    /**
     * 画到新的Bitmap上（调用方随后会回收它）
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap rejects
        // non-positive sizes, so each side is clamped to at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtils.bmpToByteArray(bmp, needRecycle);
    }

    /**
     * 微信请求的唯一标识
     */
    public static String buildTransaction(String type) {
        // A null type gives only the millisecond timestamp; otherwise the type is the prefix, e.g.
        // "img" followed by the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
