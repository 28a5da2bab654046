// Stand-in for XXPermissions (com.hjq.permissions): not served by the registry here.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请: with(context).permission(...).request(callback)。
 * 已全部授予时直接回调; 否则由一个无界面的 Fragment 向系统申请 (Fragment.requestPermissions),
 * 系统对话框关闭后按各权限当前是否授予回调: 有拒绝的先 onDenied(被拒绝的, 是否有永久拒绝), 有授予的再 onGranted(已授予的, 是否全部)。
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    /** 危险权限的判断与设置页 */
    private static final PermissionDelegate DELEGATE = new PermissionDelegate() {
        @Override
        public Intent getPermissionIntent(Context context, String permission) {
            // Every permission opens the app's details page here. XXPermissions opens a settings
            // page specific to the permission for special permissions such as overlay, all-files
            // access or installing packages.
            return PermissionDelegateUtils.getApplicationDetailsIntent(context);
        }

        @Override
        public boolean isGrantedPermission(Context context, String permission) {
            // Every permission is checked as an ordinary runtime permission. XXPermissions checks
            // its special permissions through their own system APIs.
            return PermissionDelegateUtils.isGrantedDangerPermission(context, permission);
        }

        @Override
        public boolean isPermissionPermanentDenied(Context context, String permission) {
            return !isGrantedPermission(context, permission)
                    && !PermissionDelegateUtils.shouldShowRequestPermissionRationale(context, permission);
        }
    };

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<String>();
    private boolean mConstant;
    private OnPermissionCallback mCallback;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** 被拒绝后继续申请, 直到授予或被永久拒绝 */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(final OnPermission callback) {
        request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                callback.hasPermission(permissions, all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                callback.noPermission(permissions, never);
            }
        });
    }

    public void request(OnPermissionCallback callback) {
        mCallback = callback;
        Activity activity = PermissionUtils.findActivity(mContext);
        if (activity == null || isGranted(mContext, mPermissions.toArray(new String[0]))) {
            onResult(activity);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mRequest = this;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** 按各权限当前的授予状态回调 (activity 为 null 时无法申请, 也不判断永久拒绝) */
    private void onResult(Activity activity) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (DELEGATE.isGrantedPermission(mContext, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= activity != null && DELEGATE.isPermissionPermanentDenied(activity, permission);
            }
        }
        if (!denied.isEmpty() && mConstant && !never && activity != null) {
            request(mCallback);
            return;
        }
        if (!denied.isEmpty()) {
            mCallback.onDenied(denied, never);
        }
        if (!granted.isEmpty()) {
            mCallback.onGranted(granted, denied.isEmpty());
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!DELEGATE.isGrantedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return isGranted(context, permissions);
    }

    /** 打开本应用的系统设置页 */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = DELEGATE.getPermissionIntent(context, "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 无界面的 Fragment: 向系统申请权限并接收结果, 之后移除自己 */
    public static final class PermissionFragment extends Fragment {
        XXPermissions mRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest == null) { // 界面重建后恢复出来的, 申请已没有回调对象
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(mRequest.mPermissions.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mRequest != null) {
                mRequest.onResult(activity);
            }
        }
    }
}
