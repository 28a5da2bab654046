/*
 * Static logging front end over android.util.Log, with d, e, i, v and w levels. Each two-argument
 * call prints to logcat when IS_DEBUG is set, and appends the line "tag msg" to a log file when
 * IS_SAVELOG is set. Each three-argument call uses its save flag instead of IS_SAVELOG. File
 * appends share one static lock and go to LOG_PATH, or to a default under the SD path when
 * LOG_PATH is null.
 */
package com.teltetra.utils;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teltetra.common.utils.DateUtils;
import com.teltetra.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description 日志输出工具
 * 
 */
public class LogUtil
{
    /** 是否需要打印调试 */
    public static boolean IS_DEBUG = true;
    /** 是否保存到本地 */
    public static boolean IS_SAVELOG = false;
    /** 文件路径，默认在/(sdcard)/LOG/Log文件下 */
    public static String LOG_PATH = null;

    /**
     * Zero-length array used only as the monitor for file writes.
     */
    private static byte[] writeLock = new byte[0];

    private static void writeLogFile(String content)
    {
        // Serializes appends from all threads in this process so that lines do not interleave.
        synchronized (writeLock)
        {
            try
            {
                File logFile = new File(getLogPath());
                if (!logFile.exists())
                {
                    // If the folder is missing and cannot be created, or the file cannot be
                    // created, the message is dropped without any log output.
                    if (!logFile.getParentFile().exists()
                            && !FileUtils.createSDDir(logFile.getParentFile()
                                    .toString()))
                        return;
                    if (!logFile.exists())
                    {
                        if (!FileUtils.createSDFile(logFile.toString()))
                            return;
                    }
                }
                // Opened in append mode, so earlier lines are kept.
                FileOutputStream stream = new FileOutputStream(
                        logFile, true);
                // Each line is the "yyyy-MM-dd HH:mm:ss SSS" timestamp, a space, then the content.
                // getBytes uses the platform default charset.
                StringBuilder builder = new StringBuilder(String.valueOf(
                        DateUtils.getCurrentTimeString("yyyy-MM-dd HH:mm:ss SSS")));
                stream.write(builder.append(" ")
                        .append(content).toString().getBytes());
                // 换行
                stream.write(10);
                stream.close();
            } catch (IOException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static void d(String tag, String msg)
    {
        if (IS_DEBUG)
            Log.d(tag, msg);

        if (IS_SAVELOG)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void d(String tag, String msg,
            boolean save)
    {
        if (IS_DEBUG)
        {
            Log.d(tag, msg);
        }
        // save replaces IS_SAVELOG for this call: false skips the file even when IS_SAVELOG is
        // true.
        if (save)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if (IS_DEBUG)
            Log.e(tag, msg);

        if (IS_SAVELOG)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void e(String tag, String msg,
            boolean save)
    {
        if (IS_DEBUG)
        {
            Log.e(tag, msg);
        }
        if (save)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    /**
     * 获取文件路径
     * 
     * @return
     */
    public static String getLogPath()
    {
        String logpath;
        if (LOG_PATH == null)
        {
            String sdcardString = FileUtils.getSDPATH();
            // FileUtils.getSDPATH() is joined straight to "LOG", so that path must end with a
            // separator. The log is a file named Log inside a LOG folder.
            logpath = sdcardString + "LOG" + File.separator + "Log";
        } else
        {
            logpath = LogUtil.LOG_PATH;
        }
        return logpath;
    }

    public static void i(String tag, String msg)
    {
        if (IS_DEBUG)
            Log.i(tag, msg);

        if (IS_SAVELOG)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void i(String tag, String msg,
            boolean save)
    {
        if (IS_DEBUG)
        {
            Log.i(tag, msg);
        }
        if (save)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void v(String tag, String msg)
    {
        if (IS_DEBUG)
            Log.v(tag, msg);

        if (IS_SAVELOG)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void v(String tag, String msg,
            boolean save)
    {
        if (IS_DEBUG)
        {
            Log.v(tag, msg);
        }
        if (save)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if (IS_DEBUG)
            Log.w(tag, msg);

        if (IS_SAVELOG)
        {
            writeLogFile(tag + " " + msg);
        }
    }

    public static void w(String tag, String msg,
            boolean save)
    {
        if (IS_DEBUG)
        {
            Log.w(tag, msg);
        }
        // Only save decides the file write here; IS_SAVELOG is not consulted.
        if (save)
            writeLogFile(tag + " " + msg);
    }
}
