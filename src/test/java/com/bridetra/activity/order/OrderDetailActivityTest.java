/*
 * Exercises the order detail screen with orders created through the server API. The first test
 * places a cart order with a coupon, ships it and advances it with an update call. It then checks
 * the detail's amounts and address, files a return through RefundChangeActivity, and follows that
 * return into the refund list and refund detail. The second test creates a direct order and checks
 * that its gift line and unpaid status appear. Robolectric only records started intents, so each
 * next screen is built by hand from the intent the previous one started.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends ServerTestBase {

    @Test
    public void receivedOrderShowsItsAmountsAndTakesAReturnRequest() throws Exception {
        String token = registerAndLogIn("13920000041", "secret1");
        String addressId = post("app/address/add", "recipient=吴师傅&recipientMobile=13920000040&provinceId=330000"
                + "&cityId=330100&districtId=330106&address=文二路8号", token).getJSONObject("data").getString("addressId");
        post("app/coupon/receive", "couponId=11", token);
        post("app/cart/add", "goodsId=1&quantity=2", token); // 博世刹车片 268.00 x2，杭州联众
        String orderNo = post("app/order/create", "addressId=" + addressId + "&offline=1&remark=&distribution=[{\"sellerId\":\"1\","
                + "\"expressId\":\"1-1\"}]&coupons=[{\"sellerId\":\"1\",\"couponId\":\"11\"}]", token)
                .getJSONObject("data").getString("transactionId");
        // The test expects server.ship followed by the update call with opType=4 to leave the
        // order in the 已收货 state asserted below.
        server.ship(orderNo);
        post("app/order/update", "opType=4&orderNo=" + orderNo, token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // Waiting for 申请售后 gives the asynchronous detail request time to fill the views read
        // below.
        waitUntil(() -> find(root, TextView.class, "申请售后") != null);
        assertEquals("已收货", text(detail, R.id.tv_order_status));
        assertEquals("¥536.00", text(detail, R.id.tv_order_goods_amount));
        assertEquals("+ ¥20.00", text(detail, R.id.tv_order_shipping_amount)); // 加急
        assertEquals("- ¥30.0", text(detail, R.id.tv_order_coupons_amount));
        // 536.00 + 20.00 − 30.0 = 526.00; the coupon line is asserted with one decimal, unlike the
        // other amounts.
        assertEquals("¥526.00", text(detail, R.id.tv_order_amount));
        assertNotNull(find(root, TextView.class, "收货地址：浙江省 杭州市 西湖区 文二路8号"));

        find(root, TextView.class, "申请售后").performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        RefundChangeActivity refund = Robolectric.buildActivity(RefundChangeActivity.class, apply).setup().get();
        // Choosing the return option and submitting without a reason must be refused with the
        // toast checked next.
        refund.findViewById(R.id.rl_refund).performClick();
        refund.findViewById(R.id.btn_refund_change).performClick();
        assertEquals("请输入退货原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("型号不符");
        ((EditText) refund.findViewById(R.id.et_refund_num)).setText("1");
        refund.findViewById(R.id.btn_refund_change).performClick();
        waitUntil(refund::isFinishing);
        // Robolectric does not pass results between hand-built activities, so the detail is handed
        // RESULT_OK for the intent it started, after which it must show 退货审核中.
        shadowOf(detail).receiveResult(apply, Activity.RESULT_OK, null);
        waitUntil(() -> find(root, TextView.class, "退货审核中") != null);

        RefundOrderActivity refunds = Robolectric.buildActivity(RefundOrderActivity.class).setup().get();
        View list = refunds.getWindow().getDecorView();
        waitUntil(() -> find(list, TextView.class, orderNo) != null);
        // findViewById returns the first match, so this opens the detail of the first return in
        // the list, which is expected to be the only one, for this order.
        list.findViewById(R.id.btn_show_refund_detail).performClick();
        RefundDetailActivity shown = Robolectric.buildActivity(RefundDetailActivity.class,
                shadowOf(refunds).getNextStartedActivity()).setup().get();
        // The refund price is one unit, 268.00, since the return quantity entered was 1 of the 2
        // ordered.
        assertEquals("¥268.00", text(shown, R.id.tv_refund_price));
        assertEquals("型号不符", text(shown, R.id.tv_refund_reason));
    }

    @Test
    public void goodsPromotionGiftIsShownWithTheOrder() throws Exception {
        String token = registerAndLogIn("13920000042", "secret1");
        String addressId = post("app/address/add", "recipient=吴师傅&recipientMobile=13920000040&provinceId=310000"
                + "&cityId=310100&districtId=310115&address=1", token).getJSONObject("data").getString("addressId");
        // goodsId and quantity go straight into order/create here, with no cart step.
        String orderNo = post("app/order/create", "goodsId=3&quantity=2&addressId=" + addressId + "&payType=1"
                + "&distribution=[{\"sellerId\":\"1\",\"expressId\":\"1-0\"}]", token) // 美孚机油满2件赠机滤
                .getJSONObject("data").getString("transactionId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "机油滤清器1个") != null);
        assertEquals("待付款", text(detail, R.id.tv_order_status));
        // 798.00 is 399.00 x2 with express 1-0 adding nothing, and the gift adds no charge.
        assertEquals("¥798.00", text(detail, R.id.tv_order_amount));
    }

    /**
     * Reads a view's displayed text by id; throws if the id is not found or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
