/*
 * Tests the shopping cart fragment with carts prepared on the server through app/cart/add for a
 * freshly registered user. openCart hosts CartlFragment in an empty activity and waits until the
 * second seller's name is listed, meaning the cart has loaded. The tests then check the total
 * after quantity changes, check boxes and a deletion. They also check that settling goods from two
 * sellers asks which seller to pay. The row helper finds one goods row by walking up from its name
 * text.
 */
package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import android.content.Intent;
import android.widget.ListView;

import com.bridetra.activity.order.OrderSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CartlFragmentTest extends ServerTestBase {

    @Test
    public void loggedInUsersCartIsListedAndAddingOneUpdatesTheTotal() throws Exception {
        // Each test registers its own phone number, so the carts of different tests stay separate
        // on the server.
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
        // 2 × 268.00 + 219.00 = 755.00, so both items start out counted in the total.
        assertEquals("¥755.00", total.getText().toString());

        // 第一件商品（刹车片）加一件：服务端改数量并算出新的合计
        root.findViewById(R.id.iv_car_prodect_add).performClick();
        // After the add click, 3 × 268.00 + 219.00 = 1023.00, and the quantity field must read 3.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "¥1023.00".equals(total.getText().toString())
                        && "3".equals(((TextView) root.findViewById(R.id.et_car_prodect_num)).getText().toString());
            }
        });

        // 条目带所选规格和商品的起订规则：灯泡显示H1；美孚2起订、按2递增，加一次为4
        post("app/cart/add", "goodsId=9&quantity=1&goodsStandardId=93", token);
        // Two units are added, the starting quantity the comment above gives for 美孚.
        post("app/cart/add", "goodsId=3&quantity=2", token);
        // A new cart is opened, so the two new items are listed from a fresh server load.
        View cart = openCart().findViewById(android.R.id.content);
        assertNotNull(find(cart, TextView.class, "H1"));
        row(cart, "美孚1号全合成机油 5W-30 4L").findViewById(R.id.iv_car_prodect_add).performClick();
        // From quantity 2, one step of 2 gives 4, which shows the step rule is applied rather than
        // adding one.
        waitUntil(() -> "4".equals(((TextView) row(cart, "美孚1号全合成机油 5W-30 4L").findViewById(R.id.et_car_prodect_num)).getText().toString()));
    }

    /** 购物车中该商品的一行 */
    private static View row(View cart, String goodsName) {
        // Starts from the name text and walks up the parents until the first ancestor that holds
        // an add button, which is taken to be that goods row.
        View row = find(cart, TextView.class, goodsName);
        while (row.findViewById(R.id.iv_car_prodect_add) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void selectingAndDeletingItemsChangeTheTotalAndNothingSelectedCannotBeSettled() throws Exception {
        String token = registerAndLogIn("13920000051", "secret1");
        post("app/cart/add", "goodsId=1&quantity=1", token); // 博世刹车片 268.00，杭州联众
        post("app/cart/add", "goodsId=4&quantity=1", token); // 壳牌机油 219.00，上海驰骋
        View root = openCart().findViewById(android.R.id.content);
        TextView total = (TextView) root.findViewById(R.id.tv_vip_total_price);
        // findViewById returns the first check box in the tree, which is the brake pad row listed
        // first.
        root.findViewById(R.id.iv_car_check).performClick(); // 取消勾选刹车片
        waitUntil(() -> "¥219.00".equals(total.getText().toString()));
        root.findViewById(R.id.rl_check_all).performClick(); // 全选
        // Checking all again gives 268.00 + 219.00 = 487.00.
        waitUntil(() -> "¥487.00".equals(total.getText().toString()));
        root.findViewById(R.id.rl_check_all).performClick(); // 全不选
        // A second press of the check-all control clears every box, so the total drops to 0.00.
        waitUntil(() -> "¥0.00".equals(total.getText().toString()));
        root.findViewById(R.id.btn_buy).performClick();
        // With nothing selected, the buy button shows this toast instead of opening anything.
        assertEquals("您还没有选中宝贝哦！", ShadowToast.getTextOfLatestToast());

        // The first delete button again belongs to the brake pad, and deleting it needs
        // confirmation in a dialog.
        root.findViewById(R.id.iv_cart_item_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> find(root, TextView.class, "杭州联众汽配有限公司") == null);
        // The server-side count confirms the deletion reached the server and was not only a change
        // to the list.
        assertEquals(1, post("app/cart/count", "", token).getJSONObject("data").getIntValue("cartCount"));
    }

    @Test
    public void settlingGoodsOfTwoSellersAsksWhichSellerToSettle() throws Exception {
        String token = registerAndLogIn("13920000052", "secret1");
        post("app/cart/add", "goodsId=1&quantity=1", token);
        post("app/cart/add", "goodsId=4&quantity=1", token);
        FragmentActivity activity = openCart();
        // Both items are checked when the cart opens, so buying covers goods from two sellers and
        // triggers the seller choice.
        activity.findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView companies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_order_company);
        // Row 1 of the popup's company list is the second seller.
        View second = companies.getAdapter().getView(1, null, companies);
        assertEquals("上海驰骋汽车配件商行", ((TextView) second.findViewById(R.id.tv_company_name)).getText().toString());
        second.findViewById(R.id.tv_pay).performClick();
        // A one-element array lets the lambda store the intent it consumes, because the captured
        // local must stay effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderSubmitActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2", next[0].getStringExtra("sellerId"));
        // The order data total only includes the chosen seller's oil at 219.00.
        assertEquals("219.00", com.alibaba.fastjson.JSON.parseObject(next[0].getStringExtra("data"))
                .getJSONObject("total").getString("pay_price"));
    }

    private FragmentActivity openCart() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartlFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // The second seller's name appearing shows the cart has loaded with both sellers.
        waitUntil(() -> find(root, TextView.class, "上海驰骋汽车配件商行") != null);
        return activity;
    }
}
