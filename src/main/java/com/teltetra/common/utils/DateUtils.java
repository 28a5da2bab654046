/*
 * Formats the current time with a caller-given SimpleDateFormat pattern in the default locale,
 * using a new formatter per call.
 */
package com.teltetra.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 按格式返回当前时间
	 */
	public static String getCurrentTimeString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
