/*
 * Small app-wide helpers: toast, blank-string and dp conversions forwarded to other utility
 * classes, window dimming, status bar height, package version lookup, and date formatting.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：提示、版本、日期、窗口
 */
public class Utils {

    public static void toast(Context context, String msg) {
        ToastUtils.shortToast(context, msg);
    }

    public static boolean isNull(String str) {
        return StringUtils.isNull(str);
    }

    public static int dp2px(Context context, int dp) {
        return BaseUtils.dp2px(context, dp);
    }

    /**
     * 设置窗口背景透明度（弹出框时背景变暗，1.0f恢复）
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusHeight(Activity activity) {
        // Looks up the platform's own dimension by name; if that resource is absent, the id is 0
        // and 0 is returned.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 应用版本号，取不到时返回0
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return BaseUtils.getVersionName(context);
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        // Each call builds its own SimpleDateFormat, so no formatter state is shared between
        // threads; output uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String transferLongToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 秒时间戳（服务端格式）转 yyyy-MM-dd
     */
    public static String transferLongToYyMmSs(long seconds) {
        // seconds is a long, so multiplying by 1000 cannot overflow int range; e.g. 86400 becomes
        // 86400000 ms.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
