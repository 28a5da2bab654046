/*
 * Records a search in one ";"-separated string in private preferences, newest first, with each
 * entry made of four comma-joined fields. The method reads the stored string and drops any
 * identical earlier entry. It then puts the new entry in front, trims the older tail so a full
 * list stays at ten, and writes the result back with a synchronous commit. Any exception is
 * printed and swallowed, and the stored history is left unchanged.
 */
package com.bridetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.bean.HotSearchBean;

public class SearchKeyUtils {
    public static void setHistoryList(Context context, String searchName, String searchType, String searchId, boolean is_vin) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("search_history_config", Context.MODE_PRIVATE);
            String history_strs = sharedPreferences.getString("search_history", "");
            HotSearchBean hotSearchBean = new HotSearchBean();
            hotSearchBean.setSearchId(searchId);
            hotSearchBean.setSearchName(searchName);
            hotSearchBean.setSearchType(searchType);
            hotSearchBean.setVin(is_vin);
            // Each entry is name,type,id,flag, and matching below compares this whole string, so
            // the same name with a different type or id counts as a new entry.
            String history_str = searchName + "," + searchType + "," + searchId;
            if (is_vin) {
                history_str = history_str + "," + "true";
            } else {
                history_str = history_str + "," + "false";
            }
            // If the stored value is empty or a single character, the else branch overwrites it
            // with just the new entry.
            if (history_strs.length() > 1) {
                String[] history_strs_arr = history_strs.split(";");
                // With one to nine existing entries nothing needs trimming, because adding one
                // gives at most ten.
                if (history_strs_arr.length >= 1 && history_strs_arr.length <= 9) {
                    int repeat_key_num = 0;
                    int repeat_index = -1;
                    for (int i = 0; i < history_strs_arr.length; i++) {
                        if (history_strs_arr[i].equals(history_str)) {
                            repeat_key_num++;
                            // If the same entry appears more than once, only the index of its last
                            // occurrence is kept, so only that copy is removed below.
                            repeat_index = i;
                        }
                    }
                    if (repeat_key_num == 0) {
                        // With no duplicate the new entry is simply prepended, e.g. "b,..." + ";"
                        // + "a,..." gives "b,...;a,...".
                        history_str = history_str + ";" + history_strs;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("search_history", history_str);
                        editor.commit();
                    } else {
                        history_strs = "";
                        for (int i = 0; i < history_strs_arr.length; i++) {
                            if (i != repeat_index) {
                                // Each kept entry gets a leading ";" so that appending to the new
                                // entry gives the right separators; if the duplicate was the only
                                // entry, the result is the new entry alone. Example: stored "a;b"
                                // and adding b rebuilds ";a" and stores "b;a".
                                history_strs = history_strs + ";" + history_strs_arr[i];
                            }
                        }
                        history_str = history_str + history_strs;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("search_history", history_str);
                        editor.commit();
                    }
                } else {
                    // This branch handles ten or more existing entries.
                    history_strs = "";
                    int repeat_key_num = 0;
                    int repeat_index = -1;
                    for (int i = 0; i < history_strs_arr.length; i++) {
                        if (history_strs_arr[i].equals(history_str)) {
                            repeat_index = i;
                            repeat_key_num++;
                        }
                    }
                    if (repeat_key_num == 0) {
                        for (int i = 0; i < history_strs_arr.length; i++) {
                            // With no duplicate only the first nine older entries are kept, so
                            // with ten stored the oldest is dropped and the total stays ten.
                            if (i < 9) {
                                history_strs = history_strs + ";" + history_strs_arr[i];
                            }
                        }
                    } else {
                        for (int i = 0; i < history_strs_arr.length; i++) {
                            // With a duplicate, that entry is removed and nothing is trimmed, so
                            // the count stays the same.
                            if (i != repeat_index) {
                                history_strs = history_strs + ";" + history_strs_arr[i];
                            }
                        }
                    }
                    history_str = history_str + history_strs;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("search_history", history_str);
                    editor.commit();

                }


            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("search_history", history_str);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
