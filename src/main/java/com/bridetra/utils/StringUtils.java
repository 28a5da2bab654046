/*
 * Null and blank checks for strings, collections and objects, plus helpers that swap an empty
 * value for a default. Most helpers go through isEmpty(String), so server-sent "null" text counts
 * as empty everywhere except isNull, which checks only for null and whitespace.
 */
package com.bridetra.utils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串判空、默认值处理
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空白串或服务端返回的"null"都视为空
     */
    public static boolean isEmpty(String str) {
        // The string is trimmed before the comparison, so " NULL " also counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 列表（含JSONArray）为null或无元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 对象（含JSONObject、View的tag）为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        // Maps and collections are judged by their size; anything else is judged by its toString
        // text, so an object that prints "null" or only blanks counts as empty.
        return isEmpty(obj.toString());
    }

    /**
     * 只判断null和空白串
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 为空时返回""，否则原样返回
     */
    public static String isEmptyInit(String str) {
        return isEmpty(str) ? "" : str;
    }

    public static String isStringEmpty(String str) {
        return isEmptyInit(str);
    }

    /**
     * 为空时返回默认值
     */
    public static String isEmptyDefault(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    /**
     * 金额为空时返回"0.00"
     */
    public static String isEmptyInitPrice(String str) {
        return isEmpty(str) ? "0.00" : str;
    }

    /**
     * 为空时返回"0"
     */
    public static String isEmptyInitZero(String str) {
        return isEmpty(str) ? "0" : str;
    }

    /**
     * json字符串为空、"[]"或"{}"
     */
    public static boolean isJsonEmpty(String json) {
        if (isEmpty(json)) {
            return true;
        }
        // Only space characters are removed, so "[ ]" and "{ }" count as empty.
        String str = json.replace(" ", "");
        return "[]".equals(str) || "{}".equals(str);
    }

    /**
     * 金额为空或等于0（"0"、"0.00"...）
     */
    public static boolean isZeroPrice(String price) {
        if (isEmpty(price)) {
            return true;
        }
        try {
            // The comparison is numeric, so "0", "0.00" and "-0.0" all match; text that BigDecimal
            // cannot parse, such as "abc", is treated as non-zero.
            return new BigDecimal(price.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isPriceNull(String price) {
        return isZeroPrice(price);
    }

    /**
     * 11位手机号
     */
    public static boolean isPhone(String phone) {
        // After trimming, the input must be exactly 11 digits, starting with 1 and with a second
        // digit from 3 to 9.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
