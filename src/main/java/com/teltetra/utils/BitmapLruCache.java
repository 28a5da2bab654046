/*
 * LruCache of Bitmaps whose size unit is kilobytes, so the capacity given to the constructor is a
 * KB budget.
 */
package com.teltetra.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
	
	BitmapLruCache(ImageBrowseManageUtil outter, int mCacheSize) {
        super(mCacheSize);
    }

    /**
     * 返回每一个缓存对象Bitmap的大小（KB为单位）
     */
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bmp = (Bitmap) value;
    	int bitmapSize;
        // Integer division below rounds down: a 900-byte bitmap counts as 0 KB, and one of 2,048
        // bytes counts as 2.
        if (Build.VERSION.SDK_INT > 11) {
            bitmapSize = bmp.getByteCount();
        } else {
            bitmapSize = bmp.getRowBytes() * bmp.getHeight();
        }
		//最终使用KB作为单位返回
        return bitmapSize / 1024;
    }

}
