/*
 * Shows a short Toast with the given text; like any Toast, it needs a thread with a Looper.
 */
package com.teltetra.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 显示短时文字提示
	 */
	public static void showTextToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
