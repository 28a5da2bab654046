/*
 * Thread that shows a long Toast with a crash message, using the context field of the CrashUtils
 * it was built with.
 */
package com.teltetra.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * 程序崩溃时提示用户（在新线程中开启Looper显示Toast）
 */
final class CrashSenderThread extends Thread {

	private CrashUtils crashUtils;

	CrashSenderThread(CrashUtils crashUtils) {
		this.crashUtils = crashUtils;
	}

	@Override
	public final void run() {
		// Toast needs a Looper on the calling thread. loop then keeps this thread processing
		// messages so the Toast can appear, and it does not return unless the looper is quit.
		Looper.prepare();
		Toast.makeText(crashUtils.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
