/*
 * Forces a fresh login: LoginActivity is started with the isFromDetail flag after stored login
 * info is cleared, and the calling activity stays open beneath it.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.activity.login.LoginActivity;

public class LoginUtils {


    public static void loginAgain(Activity activity, boolean isFromDetail) {
        // 清除登录信息后重新登录
        UserInfoUtils.clearLoginInfo();
        final Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isFromDetail", isFromDetail);
        activity.startActivity(intent);
    }
}
