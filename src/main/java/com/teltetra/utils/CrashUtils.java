/*
 * Process-wide crash handler kept as one eagerly created singleton. init stores a Context and the
 * previous default handler, then installs this one. On an uncaught throwable it starts a
 * CrashSenderThread and fills the shared deviceInfo map with the package version and Build fields.
 * It then writes that map and the stack trace to a timestamped file on external storage, waits
 * three seconds and kills the process. deviceInfo is never cleared, so repeated collection
 * overwrites keys of the same name.
 */
package com.teltetra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.teltetra.common.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Description 异常处理：收集设备信息并将异常日志保存到本地
 * 
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler
{
    public static final String TAG = "CrashHandler";

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashUtils instance = new CrashUtils();
    // 程序的Context对象
    Context context;
    // 用来存储设备信息和异常信息
    private Map deviceInfo = new HashMap();

    // 自定义存储路径
    private String filePath;

    /** 保证只有一个CrashHandler实例 */
    private CrashUtils()
    {
    }

    /**
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex)
    {
        StringBuffer sb = new StringBuffer();
        // Every value is cast to String; collectDeviceInfo stores only strings, including "null"
        // for a missing version name.
        for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet())
        {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        
        StringWriter writer = new StringWriter();
        PrintWriter p = new PrintWriter(writer);
        // Prints the throwable, then its cause, then that cause's cause, until getCause returns
        // null.
        for (;;)
        {
            ex.printStackTrace(p);
            if ((ex = ex.getCause()) == null)
            {
                break;
            }
        }
        p.close();

        String result = writer.toString();
        sb.append(result);
        try
        {
            long timetamp = System.currentTimeMillis();
            // 这里把刚才异常堆栈信息写入SD卡的Log日志里面
            String time = DateUtils.getCurrentTimeString("yyyy-MM-dd-HH-mm-ss");
            // The millisecond suffix keeps names apart when two crashes fall in the same second.
            String fileName = "crash-" + time + "-" + timetamp + ".log";
            // When external storage is not mounted, nothing is written but the name is still
            // returned. A non-null result therefore does not prove that a file exists.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                String path;
                // A custom path is joined straight to the file name, so it must end with a
                // separator. A null or empty path falls back to a crash folder under external
                // storage.
                if (this.filePath != null && !this.filePath.equals(""))
                {
                    path = this.filePath;
                } else
                {
                    path = Environment.getExternalStorageDirectory() + File.separator
                            + "crash/";
                }
                File dir = new File(path);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e)
        {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        // Null is returned only when creating or writing the file threw.
        return null;
    }

    public static CrashUtils getInstance()
    {
        return instance;
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Reads every Build field by reflection. A field whose get or toString fails, such as one
        // holding null, is logged and skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e)
            {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context)
    {
        // The Context is kept for collectDeviceInfo at crash time. The previous handler is saved
        // before this one replaces it.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 设置自定义存储路径,可不调用,使用默认路径
     * 
     * @param filePath
     */
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        boolean handledException;
        if (ex == null)
        {
            handledException = false;
        } else
        {
            // The thread is started before device info is collected and the file is written, so it
            // runs alongside them.
            new CrashSenderThread(this).start();
            collectDeviceInfo(this.context);
            // 将错误日志记录在本地文件中
            saveCrashInfo(ex);
            handledException = true;
        }
        // The previous handler is used only when ex is null. In every other case, and when there
        // is no previous handler, control reaches the sleep and kill.
        if ((!handledException) && (this.defaultHandler != null))
        {
            this.defaultHandler.uncaughtException(thread, ex);
            return;
        }
        try
        {
            // The three-second pause gives the started thread time to run before the process ends.
            Thread.sleep(3000L);
        } catch (InterruptedException e)
        {
            Log.e(TAG, "error : ", e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit(1) follows killProcess in case the process is still running.
        System.exit(1);
    }
}
