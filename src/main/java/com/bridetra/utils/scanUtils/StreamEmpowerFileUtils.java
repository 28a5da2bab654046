/*
 * Copies a license file bundled in the app's assets into the app's external cache directory,
 * streaming it in 1 KB chunks. Any exception thrown inside the try block is caught and dropped, so
 * callers can only detect a failed copy by checking the file.
 */
package com.bridetra.utils.scanUtils;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件流形式实现 授权文件 读取到本地
 */
public class StreamEmpowerFileUtils {
    public static void  copyDataBase(Activity activity) throws IOException {

        String licensePath = activity.getExternalCacheDir().getPath() + "/72FDF55C4F10774CB40F.lic";
        File licenseFile = new File(licensePath);
        if(licenseFile.exists()){ //已存在则先删除
            activity.deleteFile(licenseFile.getName());
        }

        try {
            AssetManager am = activity.getAssets();
            InputStream myInput = am.open("72FDF55C4F10774CB40F.lic");

            // Opening FileOutputStream on the path truncates any existing file there before
            // writing starts.
            OutputStream myOutput = new FileOutputStream(licensePath);

            byte[] buffer1 = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; only the first length
            // bytes of each chunk are written.
            while ((length = myInput.read(buffer1)) > 0) {
                myOutput.write(buffer1, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
        }
    }
}
