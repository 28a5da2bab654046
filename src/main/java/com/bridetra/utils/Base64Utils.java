/*
 * Encodes bytes to Base64 in two styles that differ only in line breaks: three input bytes give
 * four characters plus a trailing newline from encode, but just the four characters from
 * encodeVin.
 */
package com.bridetra.utils;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Utils {

    /**
     * 标准编码（每76字符换行）
     */
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * VIN识别接口用的编码：不含换行
     */
    public String encodeVin(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
