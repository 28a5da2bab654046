/*
 * Helpers for the external storage root path, and for creating directories and files from full
 * paths.
 */
package com.teltetra.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * SD卡根目录，以"/"结尾
	 */
	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

	public static boolean createSDDir(String dirName) {
		File dir = new File(dirName);
		// True when the directory already exists or mkdirs creates it along with any missing
		// parents.
		return dir.exists() || dir.mkdirs();
	}

	public static boolean createSDFile(String fileName) {
		try {
			// False when the file already exists or cannot be created; an IOException is printed
			// and also yields false.
			return new File(fileName).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
