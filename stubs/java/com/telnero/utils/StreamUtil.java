// Stand-in for the VIN recognition engine's file helper (com.telnero.utils.StreamUtil): not available here.
package com.telnero.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 引擎文件 (授权、模型) 的准备 */
public class StreamUtil {

    /** 把 assets 中的 fileName 复制到应用的 files 目录 (已有则不复制); assets 中没有时什么也不做 */
    public static void initLicenseFile(Context context, String fileName) {
        File out = new File(context.getFilesDir(), fileName);
        if (out.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getAssets().open(fileName);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) { // assets 中没有这个文件
            out.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
