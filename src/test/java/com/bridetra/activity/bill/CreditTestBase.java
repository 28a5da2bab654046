/*
 * Shared steps for the credit tests. They register a user under the agent named in the class
 * comment and log in, place an order paid by credit, open the screen an intent points to, and move
 * the test server's credit clock. The clock is moved only through passDays, which also adds to
 * passed, so passTo counts from the date the clock has already reached.
 */
package com.bridetra.activity.bill;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.ServerTestBase;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Calendar;

/** 授信的测试：所属经销商9001（授信3000.00）的用户，用授信额度买东西 */
public abstract class CreditTestBase extends ServerTestBase {
    private int passed;

    /** 像注册页那样注册（选经销商9001、填企业名称）并登录，返回appToken */
    protected String logIn(String phone) throws IOException {
        // A register SMS code is requested first, so that server.smsCode can return it for the
        // register call.
        post("app/sms/code", "smsType=register&cellphone=" + phone, "");
        post("app/user/register", "cellphone=" + phone + "&password=secret1&confirmPassword=secret1&agentId=9001"
                + "&companyName=顺达汽修厂&smsCode=" + server.smsCode(phone), "");
        return registerAndLogIn(phone, "secret1");
    }

    /** 像确认订单页那样提交订单并用授信额度支付（杭州联众的商品，包邮），返回订单号 */
    protected String buyByCredit(String token, String goodsId, int quantity) throws IOException {
        post("app/cart/add", "goodsId=" + goodsId + "&quantity=" + quantity, token);
        // Each call adds a new address and orders to its id, so one user can buy several times.
        String addressId = post("app/address/add", "recipient=周师傅&recipientMobile=13930000009&provinceId=330000"
                + "&cityId=330100&districtId=330108&address=江南大道1号", token).getJSONObject("data").getString("addressId");
        return post("app/order/create", "addressId=" + addressId + "&distribution=[{\"sellerId\":\"1\",\"expressId\":\"1-0\"}]"
                + "&payType=6", token).getJSONObject("data").getString("transactionId");
    }

    /** 打开intent所指的页面 */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        // Needs an explicit intent. The caller's target type must match the named activity, or the
        // assignment at the call site throws ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 把替身的授信时钟拨到months个月后的day日（每月1日出上月账单，10日为还款日） */
    protected void passTo(int months, int day) {
        // Starts from today plus the days already passed, which is where the clock stands now.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, passed);
        Calendar to = (Calendar) now.clone();
        // Stepping from the 1st makes the month count independent of the current day. From the
        // 20th of a 31-day month, passTo(1, 5) moves to the 5th of the next month, which is 16
        // days on.
        to.set(Calendar.DAY_OF_MONTH, 1);
        to.add(Calendar.MONTH, months);
        to.set(Calendar.DAY_OF_MONTH, day);
        // Both dates keep the same time of day, so rounding the millisecond gap to whole days
        // absorbs a 23- or 25-hour day across a daylight-saving change.
        passDays((int) Math.round((to.getTimeInMillis() - now.getTimeInMillis()) / 86400000.0));
    }

    /** 把替身的授信时钟往后拨几天 */
    protected void passDays(int days) {
        server.passDays(days);
        passed += days;
    }
}
