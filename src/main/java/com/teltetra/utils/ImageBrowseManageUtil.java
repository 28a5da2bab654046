/*
 * Holds a url-keyed in-memory Bitmap cache sized to one eighth of the heap limit, and starts
 * asynchronous loads into ImageViews. Each load targets 80% of the view's width and height and
 * hands this instance to an AsyncImageLoadTask. When the view has no size yet, the load is
 * deferred to a global-layout listener. getBitmapFromCache and addBitmapToCache give package code
 * read and write access to the cache.
 */
package com.teltetra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * 加载异步图片，可用于图片广播等
 * 
 */
public class ImageBrowseManageUtil
{

    Context context;

    /**
     * 图片内存缓存，以url为键，Bitmap为值
     */
    LruCache memoryCache;

    String imgPath;

    public ImageBrowseManageUtil(Context context)
    {
        this.context = context;
        // 获取应用可用的最大内存(KB)，取其1/8作为缓存大小
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int mCacheSize = maxMemory / 8;
        
        memoryCache = new BitmapLruCache(this, mCacheSize);
    }

    /**
     * 从内存中获取bitmap，无则返回null
     * 
     * @param url
     * @return
     */
    final Bitmap getBitmapFromCache(String url)
    {
        Bitmap bitmap = (Bitmap) memoryCache.get(url);
        return bitmap;
    }

    /**
     * 缓存中尚无该url时存入bitmap
     */
    static void addBitmapToCache(ImageBrowseManageUtil util, String url, Bitmap bitmap)
    {
        // An existing entry is kept, so the first bitmap stored for a url stays until it is
        // evicted.
        if (util.getBitmapFromCache(url) == null)
        {
            util.memoryCache.put(url, bitmap);
        }
    }

    /**
     * 清理资源，避免内存泄露
     */
    public void clearSpace()
    {
        // After this the cache field is null, so getBitmapFromCache and addBitmapToCache cannot be
        // used on this instance.
        memoryCache = null;
    }

    /**
     * 异步加载网络图片
     * 
     * @param view
     *            加载成功时展示图片的界面
     * @param url
     *            图片网络请求url
     */
    public void loadImage(ImageView view, String url)
    {
        int w;
        int h;
        if (view == null)
        {
            LogUtil.e("ImageBrowseManageUtil", "图片控件为空");
            return;
        }
        w = view.getWidth();
        h = view.getHeight();

        // Zero in either dimension means the view has not been laid out yet.
        if (w == 0 || h == 0)
        {
            // 控件尚未完成布局，等布局完成后再加载
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DeferredLoadListener(this, view, url));
        } else
        {
            w = (int) (view.getWidth() * 0.8);
            h = (int) (view.getHeight() * 0.8);
            AsyncImageLoadTask task = new AsyncImageLoadTask(this, view, w, h);
            // This overload passes the fixed value "3" ahead of the url, while the three-argument
            // overload passes the url first and obj second.
            task.execute("3", url);
        }
    }
    
    /**
     * 异步加载网络图片
     * 
     * @param view
     *            加载成功时展示图片的界面
     * @param url
     *            图片网络请求url
     * @param obj
     *            附加参数
     */
    public void loadImage(ImageView view, String url, Object obj)
    {
        int w;
        int h;
        if (view == null)
        {
            LogUtil.e("ImageBrowseManageUtil", "图片控件为空");
            return;
        }
        w = view.getWidth();
        h = view.getHeight();

        if (w == 0 || h == 0)
        {
            // 控件尚未完成布局，等布局完成后再加载
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DeferredLoadWithArgListener(this, view, url, obj));
        } else
        {
            w = (int) (view.getWidth() * 0.8);
            h = (int) (view.getHeight() * 0.8);
            AsyncImageLoadTask task = new AsyncImageLoadTask(this, view, w, h);
            task.execute(url, obj);
        }
    }
    
    /**
     * 设置图片存储路径
     * 
     * @param imgPath
     */
    public void setImgPath(String imgPath)
    {
        this.imgPath = imgPath;
    }
}
