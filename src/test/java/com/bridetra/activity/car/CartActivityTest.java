/*
 * Tests that a cart opened with isFromDetail settles only the checked items. Two items are added
 * through the server, one is unchecked, and the order page receives the lower total.
 */
package com.bridetra.activity.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.order.OrderSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CartActivityTest extends ServerTestBase {

    @Test
    public void cartOpenedFromGoodsSettlesTheSelectedItems() throws Exception {
        String token = registerAndLogIn("13920000061", "secret1");
        post("app/cart/add", "goodsId=5&quantity=2", token); // 曼牌机滤 45.00
        post("app/cart/add", "goodsId=8&quantity=1", token); // 博世空调滤 59.00
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("isFromDetail", true);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        View root = cart.getWindow().getDecorView();
        TextView total = (TextView) cart.findViewById(R.id.tv_vip_total_price);
        // The total starts at 2 × 45.00 + 59.00 = 149.00; a row's check icon is waited for too,
        // since the click below needs it.
        waitUntil(() -> "¥149.00".equals(total.getText().toString()) && root.findViewById(R.id.iv_car_check) != null);
        root.findViewById(R.id.iv_car_check).performClick(); // 不买机滤
        // Without the two filters at 45.00, only 59.00 is left.
        waitUntil(() -> "¥59.00".equals(total.getText().toString()));

        cart.findViewById(R.id.btn_buy).performClick();
        // getNextStartedActivity removes the intent it returns, so the intent found by the wait is
        // kept in this array for the checks.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        assertEquals(OrderSubmitActivity.class.getName(), next[0].getComponent().getClassName());
        // The data extra is the order JSON, and its total.pay_price must match the cart's total.
        assertEquals("59.00", com.alibaba.fastjson.JSON.parseObject(next[0].getStringExtra("data"))
                .getJSONObject("total").getString("pay_price"));
    }
}
