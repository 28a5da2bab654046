/*
 * Collects device and app details into the private SharedPreferences file phoneInfo, which both
 * methods share under distinct keys, so they can be called in either order.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PermissionUtils {

    /**
     * 初始化手机信息
     */
    public static void getPhoneInfo(Activity activity) {

        Log.i("phoneInfo", "init phoneInfo");


        SharedPreferences sharedPreferences = activity.getSharedPreferences("phoneInfo", Activity.MODE_PRIVATE);
        // Appending an empty string turns a null result into the text null, so every stored value
        // here is non-null.
        String macAddr = BaseUtils.getLocalMacAddress(activity) + "";
        String model = BaseUtils.getPhoneModel() + "";
        String osVer = BaseUtils.getPhoneSystemVersion() + "";
        String operator = BaseUtils.getOperator(activity) + "";

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("macAddr", macAddr);
        editor.putString("model", model);
        editor.putString("osVer", osVer);
        editor.putString("operator", operator);
        // commit writes synchronously before returning; its success flag is not checked.
        editor.commit();
    }

    // 初始化imei、uuid、appId及版本号
    public static void getUUId(Context activity) {

        Log.i("phoneInfo", "init phoneInfo getUUId");

        String clientVer = BaseUtils.getVersionName(activity) + "";


        SharedPreferences sharedPreferences = activity.getSharedPreferences("phoneInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("imei", BaseUtils.getUniquePsuedoID());
        // uuid is generated only when absent, so it stays the same across calls, while imei, appId
        // and clientVer are overwritten every time.
        if (StringUtils.isEmpty(sharedPreferences.getString("uuid", ""))) {
            editor.putString("uuid", BaseUtils.getUUID());
        }
        editor.putString("appId", "1");
        editor.putString("clientVer", clientVer);
        editor.commit();
    }



}
