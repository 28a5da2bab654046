/*
 * Builds Universal Image Loader display options and downloads a single image over a plain URL
 * connection. Both option builders scale images exactly to the target and cache in memory and on
 * disc. They differ only in whether a placeholder drawable is set. downLoadImage is independent of
 * them and decodes the stream straight into a Bitmap.
 */
package com.bridetra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoaderUtils {

    /**
     * 生成默认的显示设置
     *
     * @param defaultImageId 加载中、空地址及失败时显示的图片
     */
    public static DisplayImageOptions getDefaultOptions(int defaultImageId, Bitmap.Config config) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(defaultImageId)
                .showImageForEmptyUri(defaultImageId)
                .showImageOnFail(defaultImageId)
                .bitmapConfig(config)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        return options;
    }
    /**
     * 生成默认的显示设置
     */
    public static DisplayImageOptions getDefaultOptions(Bitmap.Config config) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(config)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        return options;
    }

    /**
     * 从web下载图片
     */
    public static Bitmap downLoadImage(String url) {
        // Blocking network read, so it must run off the main thread, where Android rejects network
        // calls.
        InputStream inputStream = null;

        try {
            URLConnection conn = new URL(url).openConnection(); // 创建URL链接对象
            conn.connect(); // 连接网站
            conn.setReadTimeout(5000); // 设置最大读网页时间
            inputStream = conn.getInputStream(); // 读取网络流

            final InputStream bufferedIs = new BufferedInputStream(inputStream); // 创建缓存
            // decodeStream returns null when the bytes are not a decodable image, so callers must
            // handle null from here as well as from the catch branches.
            final Bitmap bitmap = BitmapFactory.decodeStream(bufferedIs); // 生成bitmap

            return bitmap;
        } catch (MalformedURLException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } finally {
            // Only the raw connection stream is closed. A close failure is just logged, and a
            // bitmap already decoded is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
