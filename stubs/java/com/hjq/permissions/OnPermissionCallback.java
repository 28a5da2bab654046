// Stand-in for XXPermissions (com.hjq.permissions): not served by the registry here.
package com.hjq.permissions;

import java.util.List;

/** 权限申请结果 */
public interface OnPermissionCallback {

    /** permissions: 已授予的权限; all: 申请的是否全部授予 */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: 被拒绝的权限; never: 其中是否有被永久拒绝 (不再询问) 的 */
    void onDenied(List<String> permissions, boolean never);
}
