// Stand-in for XXPermissions (com.hjq.permissions): not served by the registry here.
package com.hjq.permissions;

import android.os.Build;

/** 系统版本判断 */
final class AndroidVersion {

    static boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
