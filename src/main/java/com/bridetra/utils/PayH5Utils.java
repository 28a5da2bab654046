/*
 * Builds request signatures by sorting query parameters, appending device and user values and
 * hashing with MD5Util.MD5Encode. getPayParams adds the signature to a payment URL, while
 * getLoginSignParams returns only the signature.
 */
package com.bridetra.utils;

import android.text.TextUtils;

import com.bridetra.bean.UserInfo;

import java.util.Arrays;

import net.sourceforge.simcpux.MD5Util;

/**
 * 工具
 */
public class PayH5Utils {

    /**
     * 返回带签名参数的支付地址
     */
    public static String getPayParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.indexOf("?");
        // A URL without a query string returns an empty string rather than the URL.
        if (index == -1) {
            return "";
        }
        String str = url.substring(index + 1);
        String imei = BaseUtils.getUniquePsuedoID();
        long timeStamp = BaseUtils.getSecondTimestampTwo();
        String payStr = str + "&imei=" + imei + "&timeStamp=" + timeStamp;
        String list[] = payStr.split("&");
        // Sorting uses String order on whole key=value pairs. For pay?b=2&a=1 the signed text is
        // a=1&b=2&imei=…&timeStamp=…, followed by userId-imei.
        Arrays.sort(list);
        StringBuffer stringBuf = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            if (i > 0) {
                stringBuf.append("&");
            }
            stringBuf.append(list[i]);
        }
        stringBuf.append(UserInfo.getInstance().getUserId()).append("-").append(imei);
        String remark = stringBuf.toString();
        remark = MD5Util.MD5Encode(remark, "");
        if (!TextUtils.isEmpty(remark)) {
            // The same imei and timeStamp that were signed are appended after the original query.
            // If the hash is empty the URL is returned unchanged.
            url = url + "&imei=" + imei + "&timeStamp=" + timeStamp + "&sign=" + remark.toLowerCase();
        }
        return url;
    }

    /**
     * 返回登录签名
     */
    public static String getLoginSignParams(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String imei = BaseUtils.getUniquePsuedoID();
        String list[] = str.split("&");
        Arrays.sort(list);
        StringBuffer stringBuf = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            if (i > 0) {
                stringBuf.append("&");
            }
            stringBuf.append(list[i]);
        }
        // The device ID is appended with no separator before hashing, unlike the userId-imei
        // suffix in getPayParams.
        stringBuf.append(imei);
        String remark = stringBuf.toString();
        remark = MD5Util.MD5Encode(remark, "");
        if (!TextUtils.isEmpty(remark)) {
            return remark.toLowerCase();
        }
        return remark;
    }
}
