// Stand-in for XXPermissions (com.hjq.permissions): not served by the registry here.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** 权限工具 */
final class PermissionUtils {

    /** context 所属的 Activity, 没有时为 null */
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
