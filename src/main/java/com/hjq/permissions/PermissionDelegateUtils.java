/*
 * Static helpers for permission checks. The first sorts a permission name into a fixed set of
 * special permissions; the second reads the runtime grant state from the Context. The third
 * decides whether to show a rationale, asking the Activity or calling PackageManager by
 * reflection. The last two build a settings Intent that opens this app's details screen.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *    desc   : 权限委托类的工具方法
 */
public abstract class  PermissionDelegateUtils {

    /**
     * 是否是特殊的权限
     */
    public static boolean isSpecialPermission(@NonNull String permission) {
        // The match is exact and case-sensitive against eleven literal names. A null argument
        // yields false, because equals is called on the literal and not on the argument.
        return "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) ||    // 管理所有文件
               "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission) ||   // 安装应用权限
               "android.permission.SYSTEM_ALERT_WINDOW".equals(permission) ||        // 悬浮窗权限
               "android.permission.WRITE_SETTINGS".equals(permission)              ||// 系统设置权限
               "android.permission.NOTIFICATION_SERVICE".equals(permission)        || // 通知栏权限
               "android.permission.PACKAGE_USAGE_STATS".equals(permission)         || // 查看应用使用情况权限
               "android.permission.SCHEDULE_EXACT_ALARM".equals(permission)        || // 闹钟权限
               "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(permission)    || // 通知侦听器
               "android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission)            || // 勿扰权限
               "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS".equals(permission)  || // 忽略电池优化权限
               "android.permission.BIND_VPN_SERVICE".equals(permission);    // VPN 服务权限
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isGrantedDangerPermission(Context context, @NonNull String permission){
        // The check applies to the calling app's own process. Context.checkSelfPermission only
        // exists from API 23, hence the annotation.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean shouldShowRequestPermissionRationale(Context context, @NonNull String permission){
        Activity activity = PermissionUtils.findActivity(context);
        // 没有 Activity 或者 Android 12 及以上时，通过反射调用 PackageManager 的 shouldShowRequestPermissionRationale
        if (activity == null || AndroidVersion.isAndroid12()) {
            try {
                // With an Activity present, the Application's PackageManager is used, so the call
                // is made at app level rather than on the Activity.
                PackageManager packageManager = activity != null ? activity.getApplication().getPackageManager() : context.getPackageManager();
                Method method = PackageManager.class.getMethod("shouldShowRequestPermissionRationale", new Class[] { String.class });
                // The Boolean returned by invoke is unboxed. If any reflective step throws,
                // control falls through to the Activity-based answer below.
                return (boolean) method.invoke(packageManager, permission);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 获取当前应用的详情页意图
     *
     * @return                          意图对象
     */
    @NonNull
    public static Intent getApplicationDetailsIntent(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI has the form "package:" followed by this app's package name, as built
        // below, so the settings screen opens for this app.
        intent.setData(getPackageNameUri(context));
        return intent;
    }

    public static Uri getPackageNameUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }
}
