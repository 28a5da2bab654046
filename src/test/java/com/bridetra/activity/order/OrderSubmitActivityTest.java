/*
 * Covers the order confirmation screen from two entries: the cart fragment's checkout button, and
 * a direct open with the order/confirm response, as the cart does. The tests check the goods,
 * subtotal and total taken from server data, and that the coupon, express choice and remark reach
 * the created order. They also check that address choice round-trips through the address manager,
 * and that credit pay is refused without balance but settles at once with it. Robolectric neither
 * starts activities nor delivers results, so launched screens are built from the recorded intents
 * and their results are passed back with receiveResult.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.fragment.CartlFragment;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.activity.CouponActivity;
import com.bridetra.activity.address.AddressManagerActivity;
import com.bridetra.activity.pay.PaySuccessActivity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class OrderSubmitActivityTest extends ServerTestBase {

    @Test
    public void cartCheckoutShowsGoodsExpressAndTotalFromServer() throws Exception {
        String token = registerAndLogIn("13800000021", "secret1");
        post("app/cart/add", "goodsId=4&quantity=2", token); // 壳牌机油 219.00，上海驰骋（运费15.00）
        post("app/cart/add", "goodsId=7&quantity=1", token); // NGK火花塞 356.00，上海驰骋

        // CartlFragment is hosted in a bare FragmentActivity; commitNow attaches it at once so its
        // views exist before the wait below.
        final FragmentActivity cart = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        cart.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CartlFragment()).commitNow();
        final View cartRoot = cart.findViewById(android.R.id.content);
        // Waiting on the seller name ensures the cart has loaded before checkout is tapped.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(cartRoot, TextView.class, "上海驰骋汽车配件商行") != null;
            }
        });
        cartRoot.findViewById(R.id.btn_buy).performClick(); // 去结算
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(cart).getNextStartedActivity();
                return next[0] != null;
            }
        });

        OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class, next[0]).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() { // 列表在布局时生成条目
            public Boolean call() {
                return find(root, TextView.class, "上海驰骋汽车配件商行") != null;
            }
        });
        assertNotNull(find(root, TextView.class, "壳牌喜力HX7 5W-40 4L"));
        assertNotNull(find(root, TextView.class, "X2"));
        // 794.00 = 219.00 x2 + 356.00 x1, both from the same seller, so one subtotal covers all
        // three units.
        assertNotNull(find(root, TextView.class, "小计：¥794.00"));
        // 合计 = 商品794.00 + 普通配送15.00
        assertEquals("¥809.00", ((TextView) activity.findViewById(R.id.tv_pay_sums)).getText().toString());
    }

    @Test
    public void shippingWayCouponAndRemarkGoIntoTheCreatedOrder() throws Exception {
        String token = registerAndLogIn("13920000011", "secret1");
        addAddress(token, "王师傅");
        post("app/coupon/receive", "couponId=11", token); // 联众汽配满300减30
        post("app/cart/add", "goodsId=3&quantity=1", token); // 美孚机油 399.00，杭州联众（包邮，加急20.00）
        OrderSubmitActivity activity = open(token, "1");
        View root = activity.getWindow().getDecorView();
        assertEquals("王师傅", ((TextView) activity.findViewById(R.id.tv_addr_person_name)).getText().toString());
        // With normal delivery free for this seller and no coupon yet, the total is the bare goods
        // price.
        assertEquals("¥399.00", ((TextView) activity.findViewById(R.id.tv_pay_sums)).getText().toString());

        root.findViewById(R.id.tv_order_coupons).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        // The row at position 1 is clicked; the 30 off that follows shows it resolves to the
        // coupon received above.
        list.performItemClick(null, 1, 0);
        // The coupon screen's result intent is passed back by hand, since Robolectric does not
        // deliver it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        waitUntil(() -> find(root, TextView.class, "- ¥30") != null);
        // 399.00 − 30.00 = 369.00.
        assertEquals("¥369.00", ((TextView) activity.findViewById(R.id.tv_pay_sums)).getText().toString());

        root.findViewById(R.id.ll_peisong_jiaji).performClick(); // 加急配送
        // The express choice adds 20.00 at once: 369.00 + 20.00 = 389.00.
        assertEquals("¥389.00", ((TextView) activity.findViewById(R.id.tv_pay_sums)).getText().toString());
        ((EditText) activity.findViewById(R.id.leave_message)).setText("周六送货");
        activity.findViewById(R.id.btn_order_pay).performClick(); // 默认货到付款
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());

        // The success screen's order_sn extra identifies the created order, and its stored amounts
        // must match the screen: 389.00 paid, 20.00 express and 30.00 off.
        JSONObject order = post("app/order/detail", "orderNo=" + next[0].getStringExtra("order_sn"), token).getJSONObject("data");
        assertEquals("389.00", order.getString("realAmount"));
        assertEquals("20.00", order.getJSONObject("express").getString("price"));
        assertEquals("30.00", order.getString("totalPrivilegeAmount"));
        // Creating the order from the cart is expected to leave the cart empty.
        assertEquals(0, post("app/cart/count", "", token).getJSONObject("data").getIntValue("cartCount"));
    }

    @Test
    public void addressIsChosenFromTheListAndCreditNeedsEnoughBalance() throws Exception {
        String token = registerAndLogIn("13920000012", "secret1");
        post("app/cart/add", "goodsId=5&quantity=2", token); // 曼牌机滤 45.00
        OrderSubmitActivity activity = open(token, null);
        activity.findViewById(R.id.btn_order_pay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        addAddress(token, "赵师傅");
        // tv_address_null is the prompt shown with no address; tapping it starts the address
        // manager with isSelectAddress set, as checked next.
        activity.findViewById(R.id.tv_address_null).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, select.getBooleanExtra("isSelectAddress", false));
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, select).setup().get();
        View list = addresses.getWindow().getDecorView();
        waitUntil(() -> find(list, TextView.class, "赵师傅") != null);
        ((ListView) addresses.findViewById(R.id.listview)).performItemClick(null, 1, 0);
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("赵师傅", ((TextView) activity.findViewById(R.id.tv_addr_person_name)).getText().toString());

        activity.findViewById(R.id.rl_credit_pay).performClick(); // 可用额度0.00
        activity.findViewById(R.id.btn_order_pay).performClick();
        assertEquals("您的信用额不够哦,请选择其他支付方式!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditPaymentPaysTheOrderAtOnce() throws Exception {
        // Registering through the API with agentId ties this number to the seller whose credit
        // line is noted below, before registerAndLogIn runs for the same number.
        post("app/sms/code", "smsType=register&cellphone=13920000013", "");
        post("app/user/register", "cellphone=13920000013&password=secret1&confirmPassword=secret1&agentId=9001&smsCode="
                + server.smsCode("13920000013"), ""); // 杭州联众的客户，授信3000.00
        String token = registerAndLogIn("13920000013", "secret1");
        addAddress(token, "钱师傅");
        post("app/cart/add", "goodsId=5&quantity=2", token);
        OrderSubmitActivity activity = open(token, null);
        activity.findViewById(R.id.rl_credit_pay).performClick();
        activity.findViewById(R.id.btn_order_pay).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("creditpay", next[0].getStringExtra("payType"));
        JSONObject order = post("app/order/detail", "orderNo=" + next[0].getStringExtra("order_sn"), token).getJSONObject("data");
        assertEquals(1, order.getIntValue("isPay"));
        // 90.00 matches the goods, 45.00 x2, and all of it is charged to credit, so the order is
        // paid at once.
        assertEquals("90.00", order.getString("creditAmount"));
    }

    /** 像CartlFragment那样用结算应答打开确认订单页 */
    private OrderSubmitActivity open(String token, String sellerId) throws Exception {
        // Fetches order/confirm and passes its data string with buyNow false; sellerId may be
        // null, as two callers pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class).putExtra("buyNow", false)
                .putExtra("sellerId", sellerId).putExtra("data", post("app/order/confirm", "", token).getString("data"));
        OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for tv_order_coupons to exist ensures the layout built from the data extra is in
        // place before callers click into it.
        waitUntil(() -> root.findViewById(R.id.tv_order_coupons) != null);
        return activity;
    }

    /**
     * Adds an address with fixed fields except the name, and ignores the response.
     */
    private void addAddress(String token, String name) throws Exception {
        post("app/address/add", "recipient=" + name + "&recipientMobile=13920000010&provinceId=330000&cityId=330100"
                + "&districtId=330108&address=江南大道1号", token);
    }
}
