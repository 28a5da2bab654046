package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 *    desc   : 权限委托类接口
 */
public interface PermissionDelegate {

    /**
     * 获取 Intent
     *
     * @param context                   上下文对象
     * @param permission                权限名称
     */
    Intent getPermissionIntent(Context context, @NonNull String permission);

    /**
     * 判断这个权限是否已经授予过
     *
     * @param context                   上下文对象
     * @param permission                权限名称
     */
    boolean isGrantedPermission(Context context, @NonNull String permission);

    /***
     * 判断这个权限是否被永久拒绝
     *
     * @param context                   上下文对象
     * @param permission                权限名称
     */
    boolean isPermissionPermanentDenied(Context context, @NonNull String permission);
}
