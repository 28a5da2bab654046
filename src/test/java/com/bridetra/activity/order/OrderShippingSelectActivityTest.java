/*
 * Opens the shipping-way screen with a current id and a JSON list of two ways in its extras, and
 * checks that both names are listed. Waiting for 加急配送 first lets the list fill before 普通配送 is
 * looked up.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 没有页面打开快递方式页（确认订单页自己列出各供应商的配送方式），测试用它读的extras直接打开 */
public class OrderShippingSelectActivityTest extends ServerTestBase {

    @Test
    public void shippingWaysGivenInTheIntentAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderShippingSelectActivity.class).putExtra("shippingId", "2")
                .putExtra("shippingStr", "[{\"shipping_id\":\"1\",\"shipping_name\":\"普通配送\"},{\"shipping_id\":\"2\",\"shipping_name\":\"加急配送\"}]");
        View ways = Robolectric.buildActivity(OrderShippingSelectActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(ways, TextView.class, "加急配送") != null);
        assertNotNull(find(ways, TextView.class, "普通配送"));
    }
}
