// Stand-in for the JD Pay SDK entry (com.quanotor.author): not served by the registry here.
package com.quanotor.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 京东支付: 京东支付不在, author() 像 SDK 一样把结果送回发起的 Activity 的 onActivityResult
 * (resultCode 1024, extra "jdpay_Result" = {"payStatus":"JDP_PAY_CANCEL"}), 即未支付。
 */
public class JDPayAuthor {

    private static final int RESULT_CODE = 1024;

    private static String sPayStatus = "JDP_PAY_CANCEL";

    public void author(final Activity activity, String orderId, String merchant, String appId, String signData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"" + sPayStatus + "\"}");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 0, RESULT_CODE, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 仅供测试: 让之后的 author() 答 payStatus (如 "JDP_PAY_SUCCESS"; null 恢复为 "JDP_PAY_CANCEL"); 应用代码不调用 */
    public static void setPayStatusForTests(String payStatus) {
        sPayStatus = payStatus == null ? "JDP_PAY_CANCEL" : payStatus;
    }
}
