/*
 * Reads device identifiers from the Android system: the line number and SIM serial through
 * TelephonyManager, and ANDROID_ID through the secure settings. Each call looks up the source
 * afresh and returns the raw value without caching.
 */
package com.bridetra.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/*
 * 获取移动设备信息
 */
public class DeviceUtils {

    /**
     * @return 本机手机号码
     */
    public static String getTelephone(Context context) {
        // The number comes from the SIM and can be null or empty when none is stored.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /**
     * 返回SIM卡序号
     */
    public static String getSimSeriaNo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simserial = telephonyManager.getSimSerialNumber();
        return simserial;
    }

    /**
     * 获取设备ANDROID_ID字符串号:若设备已经是恢复出厂设置则此号码会变
     */
    public static String getLocalDeviceId(Context context) {
        String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidDeviceId;
    }

}
