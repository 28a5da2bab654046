/*
 * Turns an object into JSON with Gson, yielding an empty string for null data or when
 * serialization throws.
 */
package com.quanotor.author.util;

import com.google.gson.Gson;

/**
 * JSON工具类
 */
public class JsonUtil {
    /**
     * 对象转为json串
     *
     * @param data
     * @return
     */
    public static <T> String toJson2(final T data, final Class<T> cls) {
        String json = "";
        try {
            if (data != null) {
                Gson gson = new Gson();
                // Passing cls makes Gson serialize the value as that declared type, not as its
                // runtime class.
                json = gson.toJson(data, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
