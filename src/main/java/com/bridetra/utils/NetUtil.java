/*
 * Writes a multipart/form-data body to a DataOutputStream and reads a reply back as text, and
 * passes its network check on to MyHttpUtils. Calls must go writeStringParams, writeFileParams,
 * then paramsEnd once, since only paramsEnd writes the closing delimiter and flushes.
 */
package com.bridetra.utils;

import android.content.Context;

import com.bridetra.utils.http.MyHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 网络状态与multipart/form-data上传（boundary为"--my_boundary--"，与请求头一致）
 */
public class NetUtil {

    private static final String BOUNDARY = "--my_boundary--";
    private static final String LINE_END = "\r\n";

    public static boolean isNetworkConnected(Context context) {
        return MyHttpUtils.isNetworkConnected(context);
    }

    /**
     * 写入普通表单字段
     */
    public static void writeStringParams(Map<String, String> params, DataOutputStream ds) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each part opens with "--" plus BOUNDARY, so the line sent is "----my_boundary--";
            // the request header's boundary parameter must be BOUNDARY itself.
            ds.writeBytes("--" + BOUNDARY + LINE_END);
            // writeBytes keeps only the low byte of each char, so field names, like the file names
            // below, need to be ASCII; values go through UTF-8 instead.
            ds.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            ds.writeBytes(LINE_END);
            // String.valueOf turns a null value into the text "null" rather than failing.
            ds.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
            ds.writeBytes(LINE_END);
        }
    }

    /**
     * 写入文件字段
     */
    public static void writeFileParams(Map<String, File> files, DataOutputStream ds) throws IOException {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            ds.writeBytes("--" + BOUNDARY + LINE_END);
            ds.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            ds.writeBytes("Content-Type: application/octet-stream" + LINE_END);
            ds.writeBytes(LINE_END);
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    ds.write(buffer, 0, len);
                }
            } finally {
                // The file stream is closed even when a read or write fails; the output stream
                // stays open for the caller.
                in.close();
            }
            ds.writeBytes(LINE_END);
        }
    }

    /**
     * 写入结束分隔符
     */
    public static void paramsEnd(DataOutputStream ds) throws IOException {
        ds.writeBytes("--" + BOUNDARY + "--" + LINE_END);
        ds.flush();
    }

    /**
     * 读取响应内容(UTF-8)
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // The whole body is decoded once at the end, so a multi-byte UTF-8 character split across
        // two reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
