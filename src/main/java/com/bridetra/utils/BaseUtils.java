/*
 * Static helpers for display sizing, list emptiness, app version lookup and comparison,
 * timestamps, and device details such as a hardware-derived ID, a random UUID, MAC address, model,
 * OS release and carrier name. No method keeps state, and each reads from the passed Context or
 * Activity or from the Build constants.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

/**
 * 屏幕尺寸、设备信息、版本信息
 */
public class BaseUtils {

    /**
     * Scales dp by display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 当前窗口宽度(px)
     */
    public static int getWindowWidth(Activity activity) {
        // Reads the default display's metrics through the window manager, whereas getScreenWidth
        // and getScreenHeight read the resources' metrics.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 当前窗口高度(px)
     */
    public static int getWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Treats null and empty alike, so callers need no separate null check.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 应用版本名，取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string rather than null.
            return "";
        }
    }

    /**
     * 按"."分段逐段比较版本号，server比local新时返回true
     */
    public static boolean isNewerVersion(String local, String server) {
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character.
        String[] localParts = local.split("\\.");
        String[] serverParts = server.split("\\.");
        for (int i = 0; i < Math.max(localParts.length, serverParts.length); i++) {
            // A missing segment counts as 0, so 1.2 and 1.2.0 compare equal; a non-numeric segment
            // throws NumberFormatException.
            int localPart = i < localParts.length ? Integer.parseInt(localParts[i].trim()) : 0;
            int serverPart = i < serverParts.length ? Integer.parseInt(serverParts[i].trim()) : 0;
            // The first differing segment decides: local 1.9.3 against server 1.10 compares 9 with
            // 10 and returns true.
            if (serverPart != localPart) {
                return serverPart > localPart;
            }
        }
        // All segments equal means the server version is not newer.
        return false;
    }

    /**
     * 当前时间戳（秒）
     */
    public static long getSecondTimestampTwo() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 由设备硬件信息生成的设备标识（不需要权限，重装不变）
     */
    public static String getUniquePsuedoID() {
        // Builds "35" followed by twelve digits, each the length modulo 10 of one Build field; a
        // 5-character BRAND, for example, adds the digit 5.
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        // The digit string's hash becomes the high 64 bits and the serial's hash the low 64 bits,
        // each int widened to long, so equal field values always give the same ID.
        return new UUID(devIdShort.hashCode(), Build.SERIAL.hashCode()).toString();
    }

    /**
     * 随机UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getLocalMacAddress(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives an empty string when the Wi-Fi service or its connection info is unavailable.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 运营商名称
     */
    public static String getOperator(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives an empty string.
        return tm == null ? "" : tm.getSimOperatorName();
    }
}
