/*
 * Keeps small app settings and flags in one private preferences store named "infoSp", opened
 * lazily from the application instance and cached in a static field. Each typed save/get pair
 * passes a fixed key to the generic put and get, which pick the preferences method from the
 * runtime type of the value or of the default. Every write uses commit, so it reaches storage
 * before the call returns. A key must always be written and read with the same type, because get
 * returns whatever the store holds for the type of its default.
 */
package com.bridetra.utils;

import android.content.SharedPreferences;

import com.bridetra.App;

/**
 * sharedpreferences工具类
 *
 */
public class SharedPreferencesUtils {
    /**
     * This is the cached handle: null until the first getSpInstance call, then shared by every
     * accessor in this class.
     */
    private static SharedPreferences mInfoSpre;

    public static final String PRIVACY_AGREEMENT_PRIVACY_POLICY = "privacyAgreementPrivacyPolicy";
    public static final String PRIVACY_AGREEMENT_PROTOCOL = "privacyAgreementProtocol";
    private static final String LOAD_GUIDE_TAG = "loadGuideTag2";

    //应用信息SharedPreferenced
    public static SharedPreferences getSpInstance() {
        // App.getInstance() must be available at first use; later calls reuse the cached handle.
        if (mInfoSpre == null) {
            mInfoSpre = App.getInstance().getSharedPreferences("infoSp",
                    App.getInstance().MODE_PRIVATE);
        }
        return mInfoSpre;
    }

    private static final String QUERY_LIMIT_COUNT = "queryLimitCount";//可查询上限次数，查询车型公式中数字
    private static final String QUERY_CURRENT_DATE = "queryCurrentDate";//记录当前查询日期，查询车型公式
    private static final String QUERY_TOTAL = "queryTotal";//记录已查询次数，查询车型公式
    private static final String QUERY_AGENT_TYPE = "queryAgentType";//店铺类型，查询车型公式

    /**
     * 可查询上限次数，查询车型公式中数字
     *
     * @param queryLimitCount
     */
    public static void saveQueryLimitCount(int queryLimitCount) {
        put(QUERY_LIMIT_COUNT, queryLimitCount);
    }

    /**
     * 获取可查询上限次数，查询车型公式中数字
     */
    public static int getQueryLimitCount() {
        // The Integer default makes get call getInt, and the cast unboxes the result; a key that
        // was never saved reads as 0.
        return (int) get(QUERY_LIMIT_COUNT, 0);
    }

    /**
     * 记录当前查询日期，查询车型公式
     *
     * @param queryCurrentDate
     * */
    public static void saveQueryCurrentDate(String queryCurrentDate) {
        put(QUERY_CURRENT_DATE, queryCurrentDate);
    }

    /**
     * 获取当前查询日期，查询车型公式
     * */
    public static String getQueryCurrentDate() {
        // A date that was never saved reads as an empty string.
        return (String) get(QUERY_CURRENT_DATE, "");
    }

    /**
     * 记录已查询次数，查询车型公式
     *
     * @param queryTotal
     * */
    public static void saveQueryTotal(int queryTotal) {
        put(QUERY_TOTAL, queryTotal);
    }

    /**
     * 获取已查询次数，查询车型公式
     * */
    public static int getQueryTotal() {
        return (int) get(QUERY_TOTAL, 0);
    }


    /**
     * 保存店铺类型，查询车型公式
     *
     * @param queryAgentType
     * */
    public static void saveQueryAgentType(int queryAgentType) {
        put(QUERY_AGENT_TYPE, queryAgentType);
    }

    /**
     * 获取店铺类型，查询车型公式
     * */
    public static int getQueryAgentType() {
        return (int) get(QUERY_AGENT_TYPE, 0);
    }

    private static final String APP_TYPE = "appType";

    /**
     * 保存app类型
     *
     * @param appType
     */
    public static void saveAppType(int appType) {
        put(APP_TYPE, appType);
    }

    /**
     * 获取app类型
     */
    public static int getAppType() {
        return (int) get(APP_TYPE, 0);
    }

    private static final String APP_USER_LOGIN_STATUS = "appUserLoginStatus";

    /**
     * app用户登录状态
     *
     * @param loginStatus
     */
    public static void saveAppUserLoginStatus(int loginStatus) {
        put(APP_USER_LOGIN_STATUS, loginStatus);
    }

    /**
     * 获取app用户登录状态
     */
    public static int getAppUserLoginStatus() {
        return (int) get(APP_USER_LOGIN_STATUS, 0);
    }


    private static final String USER_LEVEL_TAG = "userLevelTag";

    /**
     * 保存用户身份
     */
    public static void saveUserLevel(int userLevelTag) {
        put(USER_LEVEL_TAG, userLevelTag);
    }

    public static int getUserLevel() {
        // Unlike the other int keys, an unsaved user level reads as 1, not 0.
        return (int) get(USER_LEVEL_TAG, 1);
    }

    private static final String PRIVACY_AGREEMENT_TAG = "privacyAgreementTag";

    /**
     * 保存是否同意隐私协议
     */
    public static void savePrivacyAgreement(boolean isTag) {
        put(PRIVACY_AGREEMENT_TAG, isTag);
    }

    public static boolean getPrivacyAgreement() {
        // An unsaved flag reads as true, so agreement is reported until false is saved.
        return (boolean) get(PRIVACY_AGREEMENT_TAG, true);
    }

    private static final String PRIVACY_AGREEMENT_NEW_TAG = "privacyAgreementNewTag";

    /**
     * 保存是否同意隐私协议(新隐私协议)
     */
    public static void saveNewPrivacyAgreement(boolean isTag) {
        put(PRIVACY_AGREEMENT_NEW_TAG, isTag);
    }

    public static boolean getNewPrivacyAgreement() {
        return (boolean) get(PRIVACY_AGREEMENT_NEW_TAG, true);
    }
    private static final String CHANGE_AGENT_SELLER_STATUS = "changeAgentSellerStatus";
    private static final String AGENT_SELLER_ID = "agentSellerIdTag";

    public static void setAgentSellerId(String param) {
        put(AGENT_SELLER_ID, param);
    }
    public static String getAgentSellerId() {
        // The id is stored as a string; "0" is the value read before any save and also the value
        // UserInfoUtils writes when it clears the login.
        return (String) get(AGENT_SELLER_ID, "0");
    }
    public static void setAgentSellerStatus(int param) {
        put(CHANGE_AGENT_SELLER_STATUS, param);
    }
    public static int getAgentSellerStatus() {
        return (int) get(CHANGE_AGENT_SELLER_STATUS, 0);
    }


    private static final String IS_LOAD_GUIDE = "isLoadGuideTag";
    public static void saveIsLoadGuide(boolean param) {
        put(IS_LOAD_GUIDE, param);
    }
    public static boolean getIsLoadGuide() {
        // An unsaved guide flag reads as false.
        return (boolean) get(IS_LOAD_GUIDE, false);
    }
    private static final String CURRENT_LOCATION = "currentLocation";
    public static void setCurrentLocation(String param) {
        put(CURRENT_LOCATION, param);
    }
    public static String getCurrentLocation() {
        return (String) get(CURRENT_LOCATION, "");
    }

    private static final String SETTING_RECOMMEND = "settingRecommend";

    /**
     * 个性推荐开关值
     */
    public static void saveSettingRecommend(boolean isOpen) {
        put(SETTING_RECOMMEND, isOpen);
    }

    public static boolean getSettingRecommend() {
        // The recommendation switch reads as on until false is saved.
        return (boolean) get(SETTING_RECOMMEND, true);
    }

    /*
     * 服务器url
     * */
    public static void saveBaseUrl(String param) {
        put("baseUrl", param);
    }

    public static String getBaseUrl() {
        // This value is stored under a literal key, not a constant; an unsaved value reads as an
        // empty string.
        return (String) get("baseUrl", "");
    }

    /**
     * 根据value的类型参数保存信息到sp中
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSpInstance().edit();
        // The instanceof chain fixes the stored type: put(key, 5) stores an int and put(key, "5")
        // stores a string, which then need getInt or getString respectively.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text; a null value fails every instanceof
            // test and throws NullPointerException here before anything is written.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

    /**
     * 根据value的类型参数获取存储信息
     *
     * @param key
     * @param defaultObject
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSpInstance();
        // The type of the default chooses the getter; if the key was saved with another type, the
        // preferences getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null or unsupported default returns an empty string, which makes the callers' int
            // or boolean casts throw.
            return "";
        }
    }

    /**
     * The private constructor leaves only the static members in use.
     */
    private SharedPreferencesUtils() {
    }
}
