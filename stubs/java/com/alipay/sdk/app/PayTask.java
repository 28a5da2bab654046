// Stand-in for the Alipay SDK (com.alipay.sdk): not served by the registry here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付: 支付宝不在, pay() 总是答 "用户中途取消" (resultStatus 6001), 即未支付。
 * 结果格式同支付宝 SDK: resultStatus={..};memo={..};result={..}
 */
public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String sResult = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** 在调用线程 (非主线程) 上返回支付结果 */
    public String pay(String orderInfo) {
        return sResult;
    }

    /** 仅供测试: 让之后的 pay() 答 result (null 恢复为 "用户中途取消"); 应用代码不调用 */
    public static void setResultForTests(String result) {
        sResult = result == null ? CANCELLED : result;
    }
}
