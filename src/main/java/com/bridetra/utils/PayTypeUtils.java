/*
 * Maps a numeric payment type code from 1 to 10 to its Chinese display label.
 */
package com.bridetra.utils;

/**
 * 支付类型
 */
public class PayTypeUtils {

    public static String getPayTypeStr(int payInt) {
        String payStr = "";
        switch (payInt) {
            case 1:
                payStr = "支付宝";
                break;
            case 2:
                payStr = "网银";
                break;
            case 3:
                payStr = "银行转账";
                break;
            case 4:
                payStr = "邮局汇款";
                break;
            case 5:
                payStr = "微信";
                break;
            case 6:
                payStr = "信用额度";
                break;
            case 7:
                payStr = "线下还款";
                break;
            case 8:
                payStr = "金灵贷";
                break;
            case 9:
                payStr = "京东支付";
                break;
            case 10:
                payStr = "余额支付";
                break;
        }
        // Any code outside 1 to 10, such as 0 or a negative value, matches no case and yields the
        // empty string.
        return payStr;
    }
}
