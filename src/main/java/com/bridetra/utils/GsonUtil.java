/*
 * Turns JSON text into Java objects with Gson: either one object of a given class, or a list built
 * from a top-level JSON array.
 */
package com.bridetra.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {


    /**
     * 使用Gson进行json解析
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        T t = gson.fromJson(jsonData, type);
        return t;
    }


    /**
     * 使用Gson进行json解析
     */
    public static <T> List<T> parseJsonArrayWithGson(String jsonData, Class<T> type) {
        List<T> list = null;
        Gson gson = new Gson();
        list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // The input must be a JSON array at the top level, otherwise getAsJsonArray throws. Each
        // element is mapped to type in array order, and an empty array yields an empty list.
        JsonArray Jarray = parser.parse(jsonData).getAsJsonArray();
        for (JsonElement jElem : Jarray) {
            list.add(new Gson().fromJson(jElem, type));
        }
        return list;
    }
}
