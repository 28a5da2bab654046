// Stand-in for the native VIN recognition engine (com.telnero.vin.VINAPI): not available here.
package com.telnero.vin;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * VIN 识别核心。原生引擎不在, 授权校验照旧生效: initVinKernal 总是拒绝 (NOT_AUTHORIZED),
 * 识别也总是答 NOT_AUTHORIZED, 由调用方走 "核心激活失败 / 识别失败" 的路径。
 */
public class VINAPI {

    /** 返回码: 未授权 (授权文件与本机/本应用不符) */
    private static final int NOT_AUTHORIZED = -10601;

    public final int VERSION_CODE = 6;

    private static final VINAPI INSTANCE = new VINAPI();

    public static VINAPI getVinInstance() {
        return INSTANCE;
    }

    public int initVinKernal(Context context) {
        return NOT_AUTHORIZED;
    }

    public void releaseKernal() {
    }

    public String VinGetVersionInfo() {
        return "";
    }

    /** 授权截止日期: 未授权, 没有 */
    public String VinGetEndTime() {
        return "";
    }

    public void VinSetROI(int[] borders, int width, int height) {
    }

    public int VinRecognizeNV21Android(byte[] data, int width, int height, char[] result, int resultLength,
                                       int[] lineWarp, int orientation) {
        return NOT_AUTHORIZED;
    }

    public int VinRecognizeBitmapImage(Bitmap bitmap) {
        return NOT_AUTHORIZED;
    }

    /** 上次识别的 VIN 码: 没有识别成功过, 为空 */
    public String VinGetResult() {
        return "";
    }
}
