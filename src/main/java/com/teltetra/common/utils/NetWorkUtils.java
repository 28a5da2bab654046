/*
 * Downloads a URL to path/fileName over HttpURLConnection with 10-second connect and read
 * timeouts, returning true only after the whole body is written.
 */
package com.teltetra.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtils {

	/**
	 * 下载网络文件到 path/fileName
	 * 
	 * @return 是否下载成功
	 */
	public static boolean downFile(String urlStr, String path, String fileName) {
		File file = new File(path, fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns false before the directory or file is touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			// Missing directories are created here, before the output file is opened.
			new File(path).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the target file is deleted, so no partial download is left behind.
			file.delete();
			return false;
		}
	}
}
