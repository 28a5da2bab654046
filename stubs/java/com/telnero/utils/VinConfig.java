// Stand-in for the VIN recognition engine's settings (com.telnero.utils.VinConfig): not available here.
package com.telnero.utils;

/** VIN 识别的设置, 由 VinOcrApi 写入 */
public class VinConfig {
    public static String licenseId;
    public static boolean isImportCrop;
    public static boolean isImportScan;
    public static boolean isLicTip;
    public static boolean isDebugGet;
    public static boolean isDebugBack;
}
