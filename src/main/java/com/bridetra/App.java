/*
 * Sets up the process-wide state the app runs on. Multidex support is installed, the instance is
 * kept as a static singleton, the "system" preferences are opened and xUtils is started. The
 * heavier setup runs only when a caller invokes initOther: the video player, the image loader with
 * its disk cache, the screen size, the xUtils database and the VIN recognition kernel. The
 * preference helpers at the end read and write string keys through the shared sp field, so they
 * only work after onCreate.
 */
package com.bridetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.telnero.vin.VinOcrApi;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.io.File;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate, and every preference helper below reads it, so they fail with a
     * NullPointerException if called before the application is created.
     */
    public SharedPreferences sp;


    public static Map<String, Long> map;
    /**
     * Placeholder sizes, used until initOther replaces them with the display's real pixel width
     * and height.
     */
    public int SCREEN_WIDTH = 1920;
    public int SCREEN_HEIGHT = 1080;

    /**
     * Both paths are built once, when the class loads, from the external storage root; getPicPath
     * returns carchPath.
     */
    public static String carchPath = Environment.getExternalStorageDirectory().getPath() + "/qpfww";
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/qpfww/img/";

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static App mInstance;
    // 配置图片加载相关
    private ImageLoaderConfiguration iconConfig;
    private DbManager dbManager;
    /**
     * Both are filled only by initOther; until then cachePath is null.
     */
    public static String cachePath;
    public static File cacheDiscDir;

    public ImageLoaderConfiguration getConfiguration() {
        return iconConfig;
    }

    public static App getInstance() {
        return mInstance;
    }

    public String getPicPath() {
        return carchPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before x.Ext.init so that both the xUtils setup and getInstance see this
        // application.
        mInstance = this;
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("system", 0);
        // 初始化xutils
        x.Ext.init(mInstance);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * The order matters: initImageLoader must fill iconConfig before ImageLoader.init reads it
     * through getConfiguration, or init would receive null.
     */
    public void initOther() {
        PlayerFactory.setPlayManager(new SystemPlayerManager());
        cacheDiscDir = StorageUtils.getCacheDirectory(App.this
                .getApplicationContext());
        iconConfig = initImageLoader(App.this.getApplicationContext(), cacheDiscDir);
        cachePath = cacheDiscDir.getAbsolutePath();
        // 图片加载
        ImageLoader.getInstance().init(getConfiguration());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = displayMetrics.widthPixels;
        SCREEN_HEIGHT = displayMetrics.heightPixels;
        // On API 16 and lower, loading AsyncTask here forces its static initialisation to run on
        // the thread that calls initOther.
        if (Build.VERSION.SDK_INT <= 16) {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        initXutilsDb();
        // The kernel's return code is dropped here; VinOcrApi logs it and records whether it was
        // 0.
        VinOcrApi.initVinKernal(this,"YOUR_VIN_LICENSE_ID");

    }

    /**
     * Opens the database at schema version 2. Any exception is only printed and leaves dbManager
     * null, which getDbManager then returns.
     */
    public void initXutilsDb() {
        try {
            dbManager = x.getDb(new DbManager.DaoConfig()
                    .setDbVersion(2) // 如果表结构发生变化，修改条件
                    .setDbOpenListener(new DbManager.DbOpenListener() { // 数据库打开时执行
                        @Override
                        public void onDbOpened(DbManager db) {

                        }
                    }).setDbUpgradeListener(new DbManager.DbUpgradeListener() { // version升级时会执行
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion,
                                              int newVersion) {

                        }
                    }).setTableCreateListener(new DbManager.TableCreateListener() { // 当有数据表被创建的时候会执行
                        @Override
                        public void onTableCreated(DbManager db, TableEntity<?> table) {
                            Log.i("JAVA", "onTableCreated：" + table.getName());
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The configuration uses three loader threads, starts the most recently queued request first
     * (LIFO) and keeps at most 50 files in the cacheDisc directory.
     */
    public ImageLoaderConfiguration initImageLoader(Context context,
                                                    File cacheDisc) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                App.this);
        builder.threadPriority(3); // 设置当前线程的优先级
        builder.threadPoolSize(3);
        // Keeps only one decoded size of each image in memory instead of several scaled copies.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.discCache(new FileCountLimitedDiscCache(cacheDisc, 50));
        builder.discCacheFileCount(50);
        builder.memoryCache(new WeakMemoryCache()); // 缓存强度设置
        builder.memoryCache(new FIFOLimitedMemoryCache(10)); // 内存缓存大小限制
        return builder.build();
    }

    /**
     * 获得xUtils的数据库操作
     */
    public DbManager getDbManager() {
        // Null until initXutilsDb has succeeded.
        if (dbManager == null) {
            return null;
        } else {
            return dbManager;
        }
    }

    /**
     * 设置新版本不再提示
     */
    public void setNoTipUpdateVision(String state) {
        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        sp.edit().putString("state", state).commit();
    }

    public String getUserData(String data) {
        // A missing key yields "0", so callers cannot tell an unset key from a stored "0".
        return sp.getString(data,"0");
    }

    /**
     * 保存版本
     */
    public void setVision(String vision) {
        sp.edit().putString("vision", vision).commit();
    }
}
