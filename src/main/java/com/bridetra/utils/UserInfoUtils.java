/*
 * Keeps the logged-in account in two places at once: the UserInfo singleton in memory and the
 * "userinfo" preferences file. saveUserInfo fills both, and clearLoginInfo blanks both.
 * saveYwyUserInfo copies the account now in memory into a second file, "ywyuserinfo", and sets
 * agent seller status to 1. getYwyUserInfo reads that file back through saveUserInfo, then resets
 * the agent seller values. Run it only after saveYwyUserInfo; otherwise it loads empty strings as
 * the account.
 */
package com.bridetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.App;
import com.bridetra.bean.UserInfo;

public class UserInfoUtils {
    public static void clearLoginInfo() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        UserInfo.getInstance().setLogin(false);
        UserInfo.getInstance().setUserName("");
        UserInfo.getInstance().setPassword("");
        UserInfo.getInstance().setUserId("");
        UserInfo.getInstance().setCellphone("");
        UserInfo.getInstance().setEmail("");
        UserInfo.getInstance().setTruename("");
        UserInfo.getInstance().setUserLevelId("");
        UserInfo.getInstance().setAppToken("");
        UserInfo.getInstance().setIsSwitchUser(0);
        // The file holds only the login flag, cellphone, user name, password, user id, token and
        // switch flag, so email, real name and level id are cleared in memory alone.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLogin", false);
        editor.putString("cellphone", "");
        editor.putString("userName", "");
        editor.putString("password", "");
        editor.putString("user_id", "");
        editor.putString("appToken", "");
        editor.putInt("isSwitchUser", 0);
        // commit() writes to disk before returning, so the cleared state is saved before any later
        // read.
        editor.commit();
        // The id "0" and status 0 are the same reset values that getYwyUserInfo writes after a
        // restore.
        SharedPreferencesUtils.setAgentSellerId("0");
        SharedPreferencesUtils.setAgentSellerStatus(0);

    }

    public static void saveUserInfo(String username, String password, String user_id, String cellphone, String email, String truename, String userLevelId, String appToken, int isSwitchUser, boolean iSSetAgentSellerId) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        UserInfo.getInstance().setLogin(true);
        UserInfo.getInstance().setUserName(username);
        // The password passed in is kept in memory even though the file stores an empty string for
        // it.
        UserInfo.getInstance().setPassword(password);
        UserInfo.getInstance().setUserId(user_id);
        UserInfo.getInstance().setCellphone(cellphone);
        UserInfo.getInstance().setEmail(email);
        UserInfo.getInstance().setTruename(truename);
        UserInfo.getInstance().setUserLevelId(userLevelId);
        UserInfo.getInstance().setAppToken(appToken);
        UserInfo.getInstance().setIsSwitchUser(isSwitchUser);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLogin", true);
        editor.putString("cellphone", cellphone);
        editor.putString("userName", username);
        editor.putString("password", "");// 密码不存到本地，登录状态靠appToken
        editor.putString("user_id", user_id);
        editor.putString("appToken", appToken);
        editor.putInt("isSwitchUser", isSwitchUser);
        editor.commit();
        // When the flag is false the stored agent seller id is left unchanged; getYwyUserInfo
        // passes false and sets the id itself.
        if (iSSetAgentSellerId) {
            SharedPreferencesUtils.setAgentSellerId(user_id);
        }
    }

    public static void saveYwyUserInfo() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences("ywyuserinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This file's login flag is written false and never read back; saveUserInfo sets the flag
        // true on restore anyway.
        editor.putBoolean("isLogin", false);
        editor.putString("cellphone", UserInfo.getInstance().getCellphone());
        editor.putString("userName", UserInfo.getInstance().getUserName());
        editor.putString("password", "");
        editor.putString("user_id", UserInfo.getInstance().getUserId());
        editor.putString("appToken", UserInfo.getInstance().getAppToken());
        editor.putInt("isSwitchUser", UserInfo.getInstance().getIsSwitchUser());
        editor.commit();
        SharedPreferencesUtils.setAgentSellerId(UserInfo.getInstance().getUserId());
        SharedPreferencesUtils.setAgentSellerStatus(1);
    }

    public static void getYwyUserInfo() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences("ywyuserinfo", Context.MODE_PRIVATE);
        String cellphone = preferences.getString("cellphone", "");
        String userName = preferences.getString("userName", "");
        String password = preferences.getString("password", "");
        String user_id = preferences.getString("user_id", "");
        String appToken = preferences.getString("appToken", "");
        int isSwitchUser = preferences.getInt("isSwitchUser", 0);
        // The second file has no email, real name or level id, so a restore puts "" and "" into
        // memory for the first two and "0" for the level id.
        saveUserInfo(userName, password, user_id, cellphone, "","", "0", appToken, isSwitchUser,  false);
        SharedPreferencesUtils.setAgentSellerStatus(0);
        SharedPreferencesUtils.setAgentSellerId("0");

    }
}
