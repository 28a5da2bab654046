/*
 * Holds the save directory for recognition images, built from the external storage root when the
 * class loads. Also maps an initialization return code to a message.
 */
package com.bridetra.vin.utils;

import android.os.Environment;

/**
 * VIN识别的常量配置
 */
public class ConstantConfig {

	/** 识别图片的保存目录 */
	public static String saveImgPath = Environment.getExternalStorageDirectory().getPath() + "/alpha/VinCode/";

	/**
	 * 识别核心初始化返回码的说明
	 */
	public static String getErrorInfo(int code) {
		// Only 0 counts as success; any other code is embedded in the failure text.
		if (code == 0) {
			return "初始化成功";
		}
		return "识别核心初始化失败，请检查授权文件(错误码" + code + ")";
	}
}
