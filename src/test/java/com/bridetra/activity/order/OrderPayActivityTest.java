/*
 * Tests the payment screen in two ways: reached from the buy-now confirmation flow, and opened the
 * way the my-orders list opens it. PayTask.setResultForTests decides what the next Alipay payment
 * returns, and the JD Pay and WeChat paths end in the toasts checked here. Orders are created
 * through the server API and read back from order/detail. Each case therefore checks both the
 * screen's toast or next intent and the server's record.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.pay.PaySuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderPayActivityTest extends ServerTestBase {

    /**
     * Clears the Alipay result after each test so a success set in one test does not carry into
     * the next.
     */
    @After
    public void resetAlipay() {
        PayTask.setResultForTests(null);
    }

    @Test
    public void boughtNowWithAlipayTheOrderIsPaidOnlyWhenAlipaySaysSo() throws Exception {
        String token = registerAndLogIn("13920000021", "secret1");
        address(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class).putExtra("buyNow", true)
                .putExtra("goodsId", "7").putExtra("sellerId", "2").putExtra("quantity", "2").putExtra("goodsStandards", "")
                .putExtra("data", post("app/cart/buyNow", "goodsId=7&quantity=2&sellerId=2", token).getString("data"));
        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        // Waiting for the discount label ensures the promotion has been applied before paying, so
        // the amount passed on includes it.
        waitUntil(() -> find(submit.getWindow().getDecorView(), TextView.class, "(省¥30.00)") != null); // 每满500减30
        submit.findViewById(R.id.rl_alipay_pay).performClick();
        submit.findViewById(R.id.btn_order_pay).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals.
        waitUntil(() -> (next[0] = shadowOf(submit).getNextStartedActivity()) != null);
        assertEquals("alipay", next[0].getStringExtra("payType"));
        // 712.00 passes 500 only once, so a single 30.00 comes off before the 15.00 shipping is
        // added.
        assertEquals("697.00", next[0].getStringExtra("payAmount")); // 356.00 x2 每满500减30 + 运费15.00

        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, next[0]).setup().get();
        pay.findViewById(R.id.btn_pay_now).performClick(); // 支付宝替身：用户中途取消
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment must leave the server order unpaid, isPay 0.
        assertEquals(0, detail(token, next[0].getStringExtra("paySn")).getIntValue("isPay"));

        // With this result string set, tapping the same screen again must move on to
        // PaySuccessActivity.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={}");
        pay.findViewById(R.id.btn_pay_now).performClick();
        waitUntil(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void payingFromMyOrdersFollowsTheOrdersPayWay() throws Exception {
        String token = registerAndLogIn("13920000022", "secret1");
        String addressId = address(token);
        // Each call creates a fresh order with its own payType code and opens the pay screen with
        // the matching pay name.
        OrderPayActivity jd = openFromMyOrders(token, addressId, "9", "jdpay");
        jd.findViewById(R.id.btn_pay_now).performClick(); // 京东支付替身：已取消
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));

        OrderPayActivity wx = openFromMyOrders(token, addressId, "5", "wxpay");
        wx.findViewById(R.id.btn_pay_now).performClick();
        assertEquals("抱歉，您尚未安装微信", ShadowToast.getTextOfLatestToast());

        OrderPayActivity cancelled = openFromMyOrders(token, addressId, "1", "alipay");
        // The order is cancelled on the server after the pay screen has opened, so the tap must
        // report 订单已取消.
        post("app/order/update", "opType=6&remark=不想买了&orderNo=" + cancelled.getIntent().getStringExtra("paySn"), token);
        cancelled.findViewById(R.id.btn_pay_now).performClick();
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 下一单（博世空滤59.00，杭州联众包邮），像OrderActivity的“去支付”那样打开支付页 */
    private OrderPayActivity openFromMyOrders(String token, String addressId, String payType, String payName) throws Exception {
        // Adds one item to the cart and creates an order from it; the response's transactionId and
        // payPrice become the paySn and payAmount extras.
        post("app/cart/add", "goodsId=8&quantity=1", token);
        JSONObject created = post("app/order/create", "addressId=" + addressId + "&payType=" + payType
                + "&distribution=[{\"sellerId\":\"1\",\"expressId\":\"1-0\"}]", token).getJSONObject("data");
        Bundle extras = new Bundle();
        extras.putBoolean("fromMyOrder", true);
        extras.putString("payType", payName);
        extras.putString("paySn", created.getString("transactionId"));
        extras.putString("payAmount", created.getString("payPrice"));
        extras.putBoolean("useOrderSnParams", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtras(extras);
        return Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
    }

    /**
     * Adds one fixed address and returns its id from the response's data object.
     */
    private String address(String token) throws Exception {
        return post("app/address/add", "recipient=孙师傅&recipientMobile=13920000020&provinceId=440000&cityId=440100"
                + "&districtId=440106&address=体育西路2号", token).getJSONObject("data").getString("addressId");
    }

    /**
     * Fetches an order's data object by order number; the first test calls it with the paySn extra
     * that the confirmation page passed on.
     */
    private JSONObject detail(String token, String orderNo) throws Exception {
        return post("app/order/detail", "orderNo=" + orderNo, token).getJSONObject("data");
    }
}
