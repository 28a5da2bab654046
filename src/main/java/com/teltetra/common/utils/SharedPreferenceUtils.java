/*
 * Process-wide single instance that stores and reads string values in named private
 * SharedPreferences files.
 */
package com.teltetra.common.utils;

import android.content.Context;

public class SharedPreferenceUtils {

	private static SharedPreferenceUtils instance = new SharedPreferenceUtils();

	public static SharedPreferenceUtils getInstance() {
		return instance;
	}

	public boolean put(Context context, String fileName, String key, String value) {
		// commit writes synchronously and returns whether it succeeded.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public String getString(Context context, String fileName, String key) {
		// A missing key and a stored empty string both return the same empty value.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}
}
