/*
 * Keeps the logged-in user's state in one shared instance, which the synchronized getInstance
 * creates lazily on first call. Every field is mutable through setters that are not synchronized,
 * so only the creation of the instance is guarded against concurrent calls. The password and app
 * token are held in memory as plain strings for as long as the instance exists.
 */
package com.bridetra.bean;

/**
 * 当前登录用户的信息(单例)
 */
public class UserInfo {

    /**
     * This is the single instance. It is null until the first call to getInstance and is never
     * replaced afterwards.
     */
    private static UserInfo instance;

    /**
     * login starts false and changes only through setLogin. This class has no method that clears
     * all fields at once, so a reset means setting each field back separately.
     */
    private boolean login;
    private String userName;
    private String password;
    private String userId;
    private String cellphone;
    /**
     * phone_mob has a setter but no getter, while cellphone has both.
     */
    private String phone_mob;
    private String email;
    private String real_name;
    /**
     * truename has a setter but no getter, while real_name has both.
     */
    private String truename;
    /**
     * userLevelId has a setter but no getter, so it cannot be read back through this class.
     */
    private String userLevelId;
    private String appToken;
    /**
     * isSwitchUser is an int that reads 0 when never set. Its values are not defined here.
     */
    private int isSwitchUser;

    /**
     * The private constructor makes getInstance the only way to obtain an instance.
     */
    private UserInfo() {
    }

    /**
     * Synchronizing this method stops two first-time callers from each creating an instance. The
     * lock is taken on every call, including calls made after the instance exists.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setPhone_mob(String phone_mob) {
        this.phone_mob = phone_mob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public int getIsSwitchUser() {
        return isSwitchUser;
    }

    public void setIsSwitchUser(int isSwitchUser) {
        this.isSwitchUser = isSwitchUser;
    }
}
