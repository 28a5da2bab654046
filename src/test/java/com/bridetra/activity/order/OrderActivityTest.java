/*
 * Drives the order list screen against the test server. order adds an address and one goods item
 * to the cart, creates an order with the given payment option and returns its transactionId, the
 * number the list shows; detail reads an order's status message back from the server. open builds
 * OrderActivity with a type extra that selects the starting tab. The tests cover filtering unpaid
 * orders, paying and cancelling with a reason, moving a cash-on-delivery order to online payment,
 * receiving a shipped order, and the redirect to login once the server session has ended.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.view.OnLinePayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderActivityTest extends ServerTestBase {

    @Test
    public void unpaidOrderIsListedUnderItsTabAndCancelledWithAReason() throws Exception {
        String token = registerAndLogIn("13920000031", "secret1");
        // One cash-on-delivery and one online order are created so the unpaid tab can be shown to
        // drop the first and keep the second.
        String cod = order(token, "offline=1");
        String alipay = order(token, "payType=1");
        OrderActivity activity = open(0);
        View root = activity.getWindow().getDecorView();
        // Tab 0 shows both orders before any filter is applied.
        waitUntil(() -> find(root, TextView.class, cod) != null && find(root, TextView.class, alipay) != null);
        activity.findViewById(R.id.tv_nopayment_order).performClick();
        waitUntil(() -> find(root, TextView.class, cod) == null && find(root, TextView.class, alipay) != null);
        assertEquals("待付款", ((TextView) root.findViewById(R.id.tv_order_status)).getText().toString());

        // After filtering, only the online order is on screen, so the first btn_pay found belongs
        // to it.
        root.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(alipay, pay.getStringExtra("paySn"));
        // payType=1 given at creation comes back as the payType extra alipay on the payment
        // intent.
        assertEquals("alipay", pay.getStringExtra("payType"));

        root.findViewById(R.id.btn_cancel).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Confirming with no reason chosen is refused locally with a toast; after the no-buy row
        // is picked, the same button sends the cancel.
        popup.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.rl_no_buy).performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's status message shows the cancel took effect, not just that the toast
        // appeared.
        assertEquals("已取消", detail(token, alipay));
    }

    @Test
    public void codOrderOffersOnlinePayAndShippedOrderIsReceived() throws Exception {
        String token = registerAndLogIn("13920000032", "secret1");
        String cod = order(token, "offline=1");
        // Tab 2 lists the cash-on-delivery order under its own status label.
        OrderActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "(货到付款)待付款") != null);
        root.findViewById(R.id.btn_pay_online).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OnLinePayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_now).performClick(); // 支付宝替身：用户中途取消
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The order is shipped on the server side so that the receive tab, clicked next, has an
        // order to confirm.
        server.ship(cod);
        activity.findViewById(R.id.tv_receiver_order).performClick();
        // btn_commit exists only once the tab's list has loaded, so both its presence and its
        // visibility are checked.
        waitUntil(() -> root.findViewById(R.id.btn_commit) != null && root.findViewById(R.id.btn_commit).isShown());
        root.findViewById(R.id.btn_commit).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the only shipped order is confirmed, the tab shows its empty layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_order_null).getVisibility());
        assertEquals("已收货", detail(token, cod));
    }

    @Test
    public void loginThatTheServerNoLongerKnowsLeadsToTheLoginPage() throws Exception {
        String token = registerAndLogIn("13920000033", "secret1");
        post("app/user/logout", "", token); // 在别处退出，本机的登录信息已失效
        // The screen opens with a saved login whose server session has ended, so its first list
        // request ends in a redirect to LoginActivity.
        OrderActivity activity = open(0);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** 像MeFragment那样按订单状态打开我的订单 */
    private OrderActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /** 地址 + 博世空滤59.00（杭州联众包邮）下单，返回订单号 */
    private String order(String token, String pay) throws Exception {
        // A fresh address is added for each order, and the id from the reply is needed by the
        // create call.
        String addressId = post("app/address/add", "recipient=周师傅&recipientMobile=13920000030&provinceId=330000"
                + "&cityId=330100&districtId=330106&address=1", token).getJSONObject("data").getString("addressId");
        post("app/cart/add", "goodsId=8&quantity=1", token);
        // pay is appended to the form body exactly as given, such as offline=1 or payType=1, and
        // distribution is sent as a JSON array naming the seller and express option.
        return post("app/order/create", "addressId=" + addressId + "&" + pay
                + "&distribution=[{\"sellerId\":\"1\",\"expressId\":\"1-0\"}]", token).getJSONObject("data").getString("transactionId");
    }

    private String detail(String token, String orderNo) throws Exception {
        return post("app/order/detail", "orderNo=" + orderNo, token).getJSONObject("data").getString("orderStatusMsg");
    }
}
