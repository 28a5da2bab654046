/*
 * Opens the scan screen, EtScanActivity, passing scanType as an extra. On API 23 and above it
 * first requests camera and external-storage permissions through XXPermissions and navigates only
 * from the granted callback. On a denial it shows a toast naming the first missing permission and
 * goes nowhere.
 */
package com.bridetra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bridetra.App;
import com.bridetra.activity.EtScanActivity;

import java.util.List;

public class IntentUtils {


    /**
     * 打开扫码页
     *
     * @param finishOwn 授权后是否关闭当前页
     */
    public static void showScanActivity(Activity activity, boolean finishOwn, int scanType) {
        if (Build.VERSION.SDK_INT >= 23) {
            XXPermissions.with(activity)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The current activity is finished only after the scan screen has been
                            // started, and only when finishOwn is true.
                            Intent intent = new Intent(activity, EtScanActivity.class);
                            intent.putExtra("scanType", scanType);
                            activity.startActivity(intent);
                            if (finishOwn) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            // Camera is checked before storage, so when both are missing only the
                            // camera message is shown.
                            if (XXPermissions.isGranted(App.getInstance(), Manifest.permission.CAMERA)) {

                            } else {
                                ToastUtils.longtToast(activity, "请前往应用设置开启相机权限");
                                return;
                            }
                            if (XXPermissions.isGranted(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            } else {
                                ToastUtils.longtToast(activity, "请前往应用设置开启文件存储权限");
                                return;
                            }
                        }
                    });

        } else {
            // Below API 23 permissions are granted at install, so the scan screen opens at once,
            // and finishOwn is not applied on this path.
            Intent intent = new Intent(activity, EtScanActivity.class);
            intent.putExtra("scanType", scanType);
            activity.startActivity(intent);
        }
    }


}
