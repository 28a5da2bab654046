package com.bridetra.utils.constant;

import android.os.Environment;

/**
 * 公共常量
 */
public class BaseConstants {
    /** 微信appId，支付时以服务端下发的appId为准 */
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /** 当前支付中的订单号 */
    public static String ORDER_SN = "";
    /** 上传前压缩图片的临时目录 */
    public static final String TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/qpfww/temp/";

    /** 广播：刷新授信额度页面 */
    public static final String CREDIT_LIMIT_REFRESH_UI = "com.bridetra.bill.creditlimit.refresh";
    /** 广播：还款支付完成，关闭还款页面 */
    public static final String FINISH_REPAYMENT_PAY_UI = "com.bridetra.bill.repayment.finish";
    /** 广播：刷新全部账单 */
    public static final String UPDATE_ALL_BILL_REPAYMENT = "com.bridetra.bill.repayment.update";
}
