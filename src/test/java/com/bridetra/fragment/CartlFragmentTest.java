package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class CartlFragmentTest extends ServerTestBase {

    @Test
    public void loggedInUsersCartIsListedAndAddingOneUpdatesTheTotal() throws Exception {
        String token = registerAndLogIn("13800000011", "secret1");
        post("app/cart/add", "goodsId=1&quantity=2", token); // 博世刹车片 268.00，杭州联众
        post("app/cart/add", "goodsId=4&quantity=1", token); // 壳牌机油 219.00，上海驰骋

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CartlFragment()).commitNow();
        final View root = activity.findViewById(android.R.id.content);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, TextView.class, "杭州联众汽配有限公司") != null;
            }
        });
        assertNotNull(find(root, TextView.class, "上海驰骋汽车配件商行"));
        final TextView total = (TextView) root.findViewById(R.id.tv_vip_total_price);
        assertEquals("¥755.00", total.getText().toString());

        // 第一件商品（刹车片）加一件：服务端改数量并算出新的合计
        root.findViewById(R.id.iv_car_prodect_add).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "¥1023.00".equals(total.getText().toString())
                        && "3".equals(((TextView) root.findViewById(R.id.et_car_prodect_num)).getText().toString());
            }
        });
    }
}
