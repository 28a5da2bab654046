// Stand-in for XXPermissions (com.hjq.permissions): not served by the registry here.
package com.hjq.permissions;

import java.util.List;

/** 权限申请结果 (旧版接口) */
public interface OnPermission {

    /** granted: 已授予的权限; isAll: 申请的是否全部授予 */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: 被拒绝的权限; quick: 其中是否有被永久拒绝 (不再询问) 的 */
    void noPermission(List<String> denied, boolean quick);
}
