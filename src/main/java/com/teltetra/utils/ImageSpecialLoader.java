/*
 * Loads network images into ImageViews on background threads, keeping downloads as local files and
 * decoded bitmaps in a url-keyed map of SoftReferences. Each loadImage overload rejects a null
 * view. The two overloads without an index also check the url's shape. The two with an index first
 * try the soft cache and show a hit at once. lock, unlock, stop and setLoadLimit only change
 * shared fields or signal threads; each loader thread is constructed with this instance.
 */
package com.teltetra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teltetra.common.utils.NetWorkUtils;
import com.teltetra.common.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 加载异步图片（软引用缓存 + 本地文件）
 * 
 */
public class ImageSpecialLoader
{
    /**
     * Monitor that unlock notifies; unlocked and enabled are the flags that lock and unlock
     * change.
     */
    Object lock = new Object();
    boolean unlocked = true;
    boolean enabled = true;

    /**
     * Maps each url to a SoftReference of a Bitmap, so an entry can lose its bitmap when memory
     * runs low.
     */
    HashMap softCache;
    List loaderThreads;

    int minLoadLimit = 0;
    int maxLoadLimit = 0;
    int loadCount = 0;

    /**
     * Created on the constructing thread, so it binds to that thread's Looper; construct this
     * loader on a thread that has one.
     */
    Handler handler = new Handler();
    // 图片根目录
    String imgPath;

    /**
     * The Context is not stored; imgPath stays null until setImgPath is called.
     */
    public ImageSpecialLoader(Context context)
    {
        softCache = new HashMap();
        loaderThreads = new ArrayList();
    }

    public ImageSpecialLoader(Context context, String imgPath)
    {
        this.imgPath = imgPath;
        softCache = new HashMap();
        loaderThreads = new ArrayList();
    }

    /**
     * 缓存中尚无该url时以软引用存入bitmap
     */
    static void cacheBitmap(ImageSpecialLoader loader, String url, Bitmap bitmap)
    {
        // Null bitmaps are ignored, and a url that is already present keeps its first reference.
        if (bitmap != null && !loader.softCache.containsKey(url))
        {
            SoftReference reference = new SoftReference(bitmap);
            loader.softCache.put(url, reference);
        }
    }

    /**
     * 从软引用缓存中取图并显示，取不到时移除失效的缓存项
     * 
     * @param view
     * @param url
     * @return 是否已从缓存显示
     */
    private boolean loadFromCache(ImageView view, String url)
    {
        // A null or unknown url misses. An entry whose bitmap was collected, or that reports zero
        // bytes, is removed so the next lookup misses cleanly and a fresh load starts.
        if ((url != null) && (softCache.containsKey(url)))
        {
            Bitmap bitmap = (Bitmap) ((SoftReference) softCache.get(url))
                    .get();
            if (bitmap != null)
            {
                // Size is getByteCount from API 12 on, and row bytes times height before that.
                int count = Build.VERSION.SDK_INT >= 12 ? bitmap.getByteCount()
                        : bitmap.getRowBytes() * bitmap.getHeight();
                if (count > 0)
                {
                    view.setImageBitmap(bitmap);
                    return true;
                }
            }
            softCache.remove(url);
        }
        return false;
    }

    static boolean downloadToFile(ImageSpecialLoader loader, String url, File file)
    {
        return downloadFile(url, file);
    }

    /**
     * 网络文件下载
     * 
     * @param url
     * @param file
     * @return
     */
    private static boolean downloadFile(String url, File file)
    {
        File parentFile = file.getParentFile();
        // A missing parent folder is created and the download proceeds. Otherwise, a non-empty
        // file that already exists counts as success with no download.
        if (!parentFile.exists())
        {
            parentFile.mkdirs();
        } else if ((file.exists()) && (file.length() > 0L)) {
            return true;
        } 

        try
        {
            // Returns NetWorkUtils.downFile's result for the file's folder and name. An
            // IOException or RuntimeException is printed and gives false.
            return NetWorkUtils.downFile(url, file.getParent(),
                    file.getName());
        } catch (IOException e)
        {
            ThrowableExtension.printStackTrace(e);
            return false;
        } catch (RuntimeException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * @return the imgPath
     */
    public String getImgPath()
    {
        return imgPath;
    }

    /**
     * 设置控件大小后异步加载网络图片
     * 
     * @param view
     *            需要加载图片的控件
     * @param width
     *            的控件宽
     * @param height
     *            的控件高
     * @param url
     *            的网络图片下载地址
     */
    public void loadImage(ImageView view, int width,
            int height, String url)
    {
        if (view == null)
        {
            LogUtil.e("ImageSpecialLoader", "图片控件为空");
            return;
        }
        // The last '/' must come before the last '.', so the final segment needs a dot:
        // "a/pic.png" passes and "a.b/pic" fails.
        if (StringUtil.isNull(url) || !url.contains("/")
                || !url.contains(".")
                || url.lastIndexOf("/") >= url.lastIndexOf("."))
        {
            String str = "URL<" + url + ">路径不合法！";
            LogUtil.e("ImageSpecialLoader", str);
            return;
        } else
        {
            new SizedUrlImageLoadThread(this, url, width, height,
                    view).start();
            return;
        }
    }

    /**
     * 异步加载网络图片
     * 
     * @param view
     *            需要加载图片的控件
     * @param url
     *            的网络图片下载地址
     */
    public void loadImage(ImageView view, String url)
    {
        if (view == null)
        {
            LogUtil.e("ImageSpecialLoader", "图片控件为空");
            return;
        }
        if (StringUtil.isNull(url) || !url.contains("/")
                || !url.contains(".")
                || url.lastIndexOf("/") >= url.lastIndexOf("."))
        {
            String str = "URL<" + url + ">路径不合法！";
            LogUtil.e("ImageSpecialLoader", str);
            return;
        } else
        {
            new UrlImageLoadThread(this, url, view).start();
            return;
        }
    }

    /**
     * 异步加载网络图片(先查软引用缓存)
     * 
     * @param index
     *            对象的编号
     * @param view
     *            需要加载图片的控件
     * @param width
     *            的控件宽
     * @param height
     *            的控件高
     * @param url
     *            的网络图片下载地址
     */
    public void loadImage(Integer index, ImageView view,
            int width, int height, String url)
    {
        if (view == null)
        {
            LogUtil.e("ImageSpecialLoader", "图片控件为空");
            return;
        }
        // A cache hit is shown on the calling thread and no thread is started. The url is not
        // shape-checked here; a null url simply misses.
        if (loadFromCache(view, url))
            return;
        new SizedCachedImageLoadThread(this, index, view,
                width, height, url).start();
    }

    /**
     * 异步加载网络图片(先查软引用缓存)
     * 
     * @param index
     *            对象的编号
     * @param view
     *            需要加载图片的控件
     * @param url
     *            的网络图片下载地址
     */
    public void loadImage(Integer index, ImageView view,
            String url)
    {
        if (view == null)
        {
            LogUtil.e("ImageSpecialLoader", "图片控件为空");
            return;
        }
        if (loadFromCache(view, url))
            return;
        new CachedImageLoadThread(this, index, view, url)
                .start();
    }

    public void lock()
    {
        // Both flags drop to false. unlock restores only unlocked, so enabled stays false
        // afterwards.
        enabled = false;
        unlocked = false;
    }

    /**
     * 设置图片根目录
     * 
     * @param imgPath
     *            the imgPath to set
     */
    public void setImgPath(String imgPath)
    {
        this.imgPath = imgPath;
    }

    public void setLoadLimit(int minLoadLimit, int maxLoadLimit)
    {
        // A minimum above the maximum is ignored and the old limits stay. For example, (5, 3)
        // changes nothing, while (3, 3) is accepted.
        if (minLoadLimit > maxLoadLimit)
            return;
        this.minLoadLimit = minLoadLimit;
        this.maxLoadLimit = maxLoadLimit;
    }

    public void stop()
    {
        Iterator iterator = loaderThreads.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            LoaderThread loaderThread = (LoaderThread) iterator.next();
            // Only threads that are still alive are asked to stop; the list is left as it is.
            if (loaderThread.isAlive())
                loaderThread.stopLoading();
        }
    }

    public void unlock()
    {
        // The flag is set before notifyAll, so any waiter woken on the lock sees it set.
        unlocked = true;
        synchronized (this.lock)
        {
            this.lock.notifyAll();
            return;
        }
    }

}
