/*
 * Treats a null list and a list with no elements alike as empty.
 */
package com.bridetra.utils;

import java.util.List;

public class ListUtils {


    /**
     * 判断list集合是否为空
     */
    public static boolean isListEmpty(List<?> list) {
        if (null == list ||
                list.size() == 0 || list.isEmpty()) {
            return true;
        }
        return false;
    }


}
