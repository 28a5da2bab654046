/*
 * Loads bitmaps into ImageViews from a resource id, a local file path or a remote URL that is
 * first downloaded to a directory. Decoded bitmaps are kept in an in-memory LRU cache keyed by the
 * id or path. loadImage waits for layout if the view has no size yet, then starts a
 * BitmapWorkerTask sized to 80 percent of the view. The task checks the cache and decodes a
 * thumbnail in the background, falling back to the default image or a transparent bitmap. It then
 * notifies the optional callback, caches the result and sets it on the view on the main thread.
 * pathStr is shared by downFile and the task, so files are read from the directory they were saved
 * to.
 */
package com.bridetra.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.teltetra.common.utils.FileUtils;
import com.teltetra.common.utils.ImageUtils;
import com.teltetra.common.utils.NetWorkUtils;
import com.teltetra.utils.LogUtil;

import java.io.File;

/**
 * 本地大图浏览
 *
 */
public class ImageBrowseManageUtil {

    private final String TAG = "ImageBrowseManageUtil";

    private Context context;

    /**图片缓存*/
    private LruCache<String, Bitmap> mMemoryCache;

    /**默认图片*/
    private int defaultImg;

    /**缓存图片地址*/
    private String pathStr;

    public ImageBrowseManageUtil(Context context){
        this.context = context;
        // 获取最大的运行内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 取1/8的可用内存作为缓存
        int cacheSize = maxMemory / 8;
        // The cache limit is in kilobytes because maxMemory is converted to KB and sizeOf returns
        // KB. A 64 MB heap gives 65536 KB and a cache of 8192 KB.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            // 测量bitmap的大小
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Newer API levels use getByteCount directly and older ones use row bytes times
                // height. Both are divided by 1024 to match the cache's KB unit.
                if (Build.VERSION.SDK_INT > 11) {
                    return bitmap.getByteCount() / 1024;
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            }
        };
    }

    /**
     * 加载图片
     * @param img
     * @param type  1:资源ID 2:文件路径 3:网络地址(下载后缓存)
     * @param obj
     */
    public void loadImage(final ImageView img,final String type,final Object obj){

        if(img == null){
            LogUtil.e(TAG, "图片控件为空");
            return;
        }

        int width = 0 ;
        int height = 0 ;
        // A view that has not been laid out reports zero size, so decoding waits for the first
        // global layout. The listener removes itself so that only one task starts.
        if(img.getWidth() == 0 || img.getHeight() == 0){
            img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = (int) (img.getWidth() * 0.8) ;
                    int height = (int) (img.getHeight() * 0.8);
                    new BitmapWorkerTask(img, width, height).execute(type,obj);
                }
            });

        }else{

            // Thumbnails target 80 percent of the view: a 1000 by 600 view decodes at 800 by 480,
            // and the int cast drops any fraction.
            width = (int) (img.getWidth() * 0.8) ;
            height = (int) (img.getHeight() * 0.8);
            new BitmapWorkerTask(img, width, height).execute(type,obj);
        }

    }

    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView img;
        int width ;
        int height ;

        public BitmapWorkerTask(ImageView img,int width,int height) {
            this.img = img;
            this.width = width;
            this.height = height;
        }


        // 在后台加载图片
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bm = null;
            // params[0] holds the type code as a string and params[1] the id or path. For type 1,
            // params[1] must be an Integer or the cast throws.
            String type = params[0].toString();
            String key = "";

            // 资源ID
            if(type.equals("1")){
                int resId = (Integer)params[1];
                key = String.valueOf(resId);
                bm = getBitmapFromMemCache(key);
                if(bm != null){
                    return bm;
                }
                bm = ImageUtils.getImageThumbnail(context.getResources(), resId, width, height);
            }else if(type.equals("2")){
                // 文件路径
                key = (String)params[1];
                bm = getBitmapFromMemCache(key);
                if(bm != null){
                    return bm;
                }
                bm = ImageUtils.getImageThumbnail(key, width, height);
            }else if(type.equals("3")){
                // 网络地址，下载到本地后加载
                key = (String)params[1];
                bm = getBitmapFromMemCache(key);
                if(bm != null){
                    return bm;
                }
                boolean ret = downFile(key);
                if(ret){
                    // Takes the file name after the last slash, the same rule downFile uses when
                    // saving, so a/b/c.png is read from pathStr plus c.png.
                    String fileName = key.substring(key.lastIndexOf("/") + 1);
                    bm = ImageUtils.getImageThumbnail(pathStr + fileName, width, height);
                }
            }

            // A failed load still yields a bitmap: the default resource when defaultImg is
            // positive, otherwise a transparent bitmap at the target size.
            if(bm == null){
                if(defaultImg > 0){
                    bm = ImageUtils.getImageThumbnail(context.getResources(), defaultImg, width, height);
                }else{
                    bm = createBitmap(width, height);
                }

            }
            // The callback runs on the background thread, before the bitmap reaches the view.
            if(callback!=null){
                callback.callback(key,bm);
            }
            // Fallback bitmaps are cached too, so a later load with the same key returns them from
            // memory instead of decoding again.
            addBitmapToMemoryCache(key, bm);
            return bm;
        }


        // 加载完成后显示图片
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves the view's current image in place.
            if(bitmap != null){
                img.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * 默认背景图
     */
    private Bitmap createBitmap(int width, int height) {
        // ARGB_8888 filled with transparent gives an invisible placeholder; createBitmap requires
        // width and height above zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        return bitmap;
    }

    /**
     * 从网络上获取资源并保存到SD卡
     * @param urlStr
     * @return
     */
    public boolean downFile(String urlStr) {

        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        try {
            // When setImgPath was not called, the directory is resolved on the first download and
            // stored, so the task reads from that same directory.
            if(pathStr == null || pathStr.equals("")){
                pathStr = FileUtils.getSDPATH();
            }

            File file = new File(pathStr + fileName);
            // A file that already exists counts as success without downloading, so any URL ending
            // in the same file name reuses it.
            if(!file.exists()){
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }

                boolean ret = NetWorkUtils.downFile(urlStr, pathStr, fileName);
                return ret;
            }else{
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps the first bitmap stored for a key; later adds for that key are ignored.
     */
    public void addBitmapToMemoryCache(String key,Bitmap bm){
        if(getBitmapFromMemCache(key)==null){
            mMemoryCache.put(key, bm);
        }

    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void setImgPath(String pathStr){
        this.pathStr = pathStr;
    }

    public String getImgPath(){
        return pathStr;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    /**
     * Empties the memory cache only; downloaded files stay on disk.
     */
    public void clearSpace(){
        mMemoryCache.evictAll();
    }

    /**
     * Optional listener told of each loaded key and bitmap; when null, no notification is sent.
     */
    private LoadimgCallback	callback;

    public void setLoadingCallback(LoadimgCallback callback){
        this.callback = callback;
    }

    public interface LoadimgCallback{

        public void callback(String imgUrl,Bitmap bitmap);

    }

}
