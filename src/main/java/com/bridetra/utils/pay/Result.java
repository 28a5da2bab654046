/*
 * Stores the parsed resultStatus in a static field shared by every instance, so the last
 * parseResult() call wins.
 */
package com.bridetra.utils.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析，结果串形如：resultStatus={9000};memo={...};result={...}
 */
public class Result {

    //最近一次解析出的结果码：9000成功，8000处理中，其他失败
    public static String resultStatus;

    private String mResult;

    public Result(String result) {
        mResult = result;
    }

    public void parseResult() {
        // Cleared first, so empty input, or a string without resultStatus, leaves it null.
        resultStatus = null;
        if (TextUtils.isEmpty(mResult)) {
            return;
        }
        for (String item : mResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix) + prefix.length();
        int end = content.lastIndexOf("}");
        // Takes the text between "key={" and the last '}', e.g. "resultStatus={9000}" gives
        // "9000".
        return end >= start ? content.substring(start, end) : "";
    }
}
