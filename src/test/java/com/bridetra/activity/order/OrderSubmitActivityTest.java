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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class OrderSubmitActivityTest extends ServerTestBase {

    @Test
    public void cartCheckoutShowsGoodsExpressAndTotalFromServer() throws Exception {
        String token = registerAndLogIn("13800000021", "secret1");
        post("app/cart/add", "goodsId=4&quantity=2", token); // 壳牌机油 219.00，上海驰骋（运费15.00）
        post("app/cart/add", "goodsId=7&quantity=1", token); // NGK火花塞 356.00，上海驰骋

        final FragmentActivity cart = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        cart.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CartlFragment()).commitNow();
        final View cartRoot = cart.findViewById(android.R.id.content);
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
        assertNotNull(find(root, TextView.class, "小计：¥794.00"));
        // 合计 = 商品794.00 + 普通配送15.00
        assertEquals("¥809.00", ((TextView) activity.findViewById(R.id.tv_pay_sums)).getText().toString());
    }
}
