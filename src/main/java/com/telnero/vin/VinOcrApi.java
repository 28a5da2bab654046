/*
 * Static wrapper that prepares and starts the VIN recognition engine, reports its version,
 * releases it and sets flags on VinConfig. initVinKernal must run first: it rejects an empty
 * license name, records the license file name, has StreamUtil prepare the license file and three
 * model or dictionary files, then starts the VINAPI singleton. A return code of 0 counts as
 * success. getVinVersion returns an empty string until that has happened, and the setters only
 * write static VinConfig fields.
 */
package com.telnero.vin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnero.utils.StreamUtil;
import com.telnero.utils.VinConfig;

public class VinOcrApi {

    /**
     * True only when the last initVinKernal call returned 0.
     */
    private static boolean isInit;

    public static int initVinKernal(Context context,String licName){
        // A null or empty name throws before any file is prepared.
        if (TextUtils.isEmpty(licName)) {
            throw new RuntimeException("please set right lic info (context,licName");
        }
        // The extension is appended, so a name "abc" becomes "abc.lic".
        VinConfig.licenseId = licName + ".lic";
        StreamUtil.initLicenseFile(context,licName + ".lic");
        StreamUtil.initLicenseFile(context,"vin_line_moblie.mnn");
        StreamUtil.initLicenseFile(context,"vin_recog_moblie.dic");
        StreamUtil.initLicenseFile(context,"vin_recog_moblie.mnn");
        // The engine starts only after all four files have been handed to StreamUtil.
        int ret = VINAPI.getVinInstance().initVinKernal(context);
        Log.d("初始化返回码:",ret+"");
        isInit = ret == 0?true:false;
        Log.d("Vin-OCR版本号:",VINAPI.getVinInstance().VinGetVersionInfo()+"."+VINAPI.getVinInstance().VERSION_CODE);
        Log.d("Vin-OCR版本号:","6");
        return ret;
    }

    public static void releaseVinKernal(){
        VINAPI.getVinInstance().releaseKernal();
    }

    public static String getVinVersion(){
        // Empty until a successful initVinKernal.
        if(!isInit)
            return "";
        String pkg = VINAPI.getVinInstance().VinGetVersionInfo();
        Log.d("Vin-OCR版本号:",pkg+"."+VINAPI.getVinInstance().VERSION_CODE);
        // The result has the form "<version info>.<VERSION_CODE>".
        return pkg+"."+VINAPI.getVinInstance().VERSION_CODE;

    }

    public static void setImportCrop(boolean importCrop) {
        VinConfig.isImportCrop = importCrop;
    }

    public static void setScanImport(boolean importScan) {
        VinConfig.isImportScan = importScan;
    }

    public static void setLicTip(boolean licTip) {
        VinConfig.isLicTip = licTip;
    }

    public static void setDebugScanGet(boolean debugScanGet) {
        VinConfig.isDebugGet = debugScanGet;
    }

    public static void setDebugScanBack(boolean debugScanBack) {
        VinConfig.isDebugBack = debugScanBack;
    }
}
