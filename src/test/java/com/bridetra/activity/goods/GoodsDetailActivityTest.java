/*
 * Covers GoodsDetailActivity against the test server: member and guest prices, adding to the cart,
 * toggling the favourite, and the buy-now hand-off to OrderSubmitActivity. It also covers stock
 * and multiple limits on the quantity, standard selection, an expired login, unknown goods, the
 * promotion dialog, the picture gallery and the fitting-cars page. start() only creates the
 * activity, while open() also waits for the stock text that marks a loaded detail. Server state is
 * checked afterwards through post() with the session token.
 */
package com.bridetra.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.order.OrderSubmitActivity;
import com.bridetra.activity.car.CarApplyActivity;
import com.bridetra.bean.GoodsStandardsBean;
import com.bridetra.view.promotions.GoodsPromotionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailActivityTest extends ServerTestBase {

    /**
     * Creates and resumes the detail page for a goods id without waiting. The detail arrives later
     * from the server.
     */
    private static GoodsDetailActivity start(String goodsId) {
        GoodsDetailActivity.isRefresh = true; // static: a test that opened the fitting cars left it off
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", goodsId);
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    private GoodsDetailActivity open(String goodsId) throws Exception {
        final GoodsDetailActivity activity = start(goodsId);
        // An empty stock label means the detail response has not been bound yet, and any text
        // shows it has.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_stock_count)).getText().length() > 0);
        return activity;
    }

    @Test
    public void memberAddsToCartTogglesFavouriteAndBuysNow() throws Exception {
        String token = registerAndLogIn("13910000001", "secret1");
        final GoodsDetailActivity activity = open("1");
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "博世刹车片前片 0986AB1234"));
        assertEquals("会员价: ¥268.00", ((TextView) activity.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("库存：50", ((TextView) activity.findViewById(R.id.tv_stock_count)).getText().toString());

        activity.findViewById(R.id.tv_add_car).performClick();
        waitUntil(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Confirms through the API that the cart now counts one for this user, not only that a
        // toast appeared.
        assertEquals(1, post("app/cart/count", "", token).getJSONObject("data").getIntValue("cartCount"));

        activity.findViewById(R.id.rl_collectlayout).performClick();
        waitUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        assertNull(collect.getDrawable()); // 收藏的状态是背景，没有图盖住它
        // The favourite state is read from the resource the background drawable was created from,
        // which Robolectric's drawable shadow records.
        assertEquals(R.drawable.collect_pressed, shadowOf(collect.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.rl_collectlayout).performClick();
        waitUntil(() -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((TextView) activity.findViewById(R.id.et_number)).setText("2");
        // The quantity typed just before buy-now must reach the order page unchanged as the
        // "quantity" string extra.
        activity.findViewById(R.id.tv_buy_now).performClick();
        // A one-element array lets the lambda keep the intent it found, because locals captured by
        // a lambda must be effectively final. The start may only happen after a server reply, so
        // it is polled rather than read once.
        final Intent[] order = new Intent[1];
        waitUntil(() -> (order[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderSubmitActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals("2", order[0].getStringExtra("quantity"));
        assertTrue(order[0].getStringExtra("data").contains("博世刹车片前片 0986AB1234"));
    }

    @Test
    public void buyNowHandsOnTheGoodsOrderRules() throws Exception {
        registerAndLogIn("13910000004", "secret1");
        final GoodsDetailActivity oil = open("3"); // 起订2桶，按倍数
        oil.findViewById(R.id.tv_buy_now).performClick();
        final Intent[] order = new Intent[1];
        waitUntil(() -> (order[0] = shadowOf(oil).getNextStartedActivity()) != null);
        // Both rules travel as int extras with 0 as the fallback, so a missing extra fails both
        // checks: the minimum must be 2, and the multiple flag must be 1.
        assertEquals(2, order[0].getIntExtra("least_order_number", 0));
        assertEquals(1, order[0].getIntExtra("is_order_multiple", 0));
    }

    @Test
    public void guestStockStandardsOrderMultiplesAndExpiredLogin() throws Exception {
        GoodsDetailActivity guest = open("1");
        // A guest sees the members-only placeholder price. The cart click then records a
        // LoginActivity start at once, without any wait.
        assertEquals("会员价：会员可见", ((TextView) guest.findViewById(R.id.tv_goods_price)).getText().toString());
        guest.findViewById(R.id.tv_add_car).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String token = registerAndLogIn("13910000002", "secret1");
        GoodsDetailActivity empty = open("6"); // 库存0
        // Checked without waiting: with stock 0 the quantity check refuses the click itself,
        // before any request.
        empty.findViewById(R.id.tv_add_car).performClick();
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast()); // 数量被限为库存0

        GoodsDetailActivity oil = open("3"); // 起订2桶，按倍数加减
        TextView number = (TextView) oil.findViewById(R.id.et_number);
        assertEquals("2", number.getText().toString());
        // The quantity starts at the minimum order of 2, and plus steps by the order multiple, so
        // 2 becomes 4 rather than 3.
        oil.findViewById(R.id.tv_plus).performClick();
        assertEquals("4", number.getText().toString());

        GoodsDetailActivity bulb = open("9"); // 规格H7/H4/H1，默认第一个
        assertEquals(View.VISIBLE, bulb.findViewById(R.id.goods_strandards_layout).getVisibility());
        GridView standards = (GridView) bulb.findViewById(R.id.goods_standards_list);
        // Position 1 selects the second of the three standards. The wait accepts the result once
        // the adapter has three entries and the second is marked selected.
        standards.performItemClick(null, 1, 1);
        waitUntil(() -> standards.getAdapter().getCount() == 3
                && ((GoodsStandardsBean) standards.getAdapter().getItem(1)).getIs_selected() == 1);
        bulb.findViewById(R.id.tv_add_car).performClick();
        waitUntil(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The cart line's goodsStandardId must be that of the picked standard, 92, which shows the
        // pick reached the add request instead of the default first standard.
        assertEquals("92", post("app/cart/list", "", token).getJSONObject("data").getJSONArray("agentList")
                .getJSONObject(0).getJSONArray("goods").getJSONObject(0).getString("goodsStandardId"));

        // Logging out on the server makes the token the app still holds invalid. The next
        // favourite click is answered with a login redirect, which is polled because it follows a
        // server reply.
        post("app/user/logout", "", token); // 登录失效后收藏：重新登录
        bulb.findViewById(R.id.rl_collectlayout).performClick();
        waitUntil(() -> {
            Intent next = shadowOf(bulb).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // Resetting toasts means the message checked next can only come from this launch.
        ShadowToast.reset();
        // start() is used instead of open() because no stock text appears for an unknown id, so
        // open() would never see its condition met.
        start("999");
        waitUntil(() -> "未获取到商品详情".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void promotionPicturesAndCarsItFits() throws Exception {
        GoodsDetailActivity activity = open("7");
        View sales = activity.findViewById(R.id.goods_sales_layout);
        assertEquals(View.VISIBLE, sales.getVisibility());
        // The rule text is matched exactly as displayed, trailing semicolon included.
        assertNotNull(find(sales, TextView.class, "每满500元30;"));
        sales.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoodsPromotionDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "关闭"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_dlg).performClick();
        // getLatestDialog still returns the closed dialog, so isShowing is what shows that the
        // close icon dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The banner is reached through the static scrollView field. Index 0 is the only picture,
        // so the gallery reports a total of 1.
        GoodsDetailActivity.scrollView.getDetailFirstView().onAdItemClick(0);
        Intent images = shadowOf(activity).getNextStartedActivity();
        GoodsImageActivity gallery = Robolectric.buildActivity(GoodsImageActivity.class, images).setup().get();
        assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_total_page)).getText().toString());

        // This opens the car package's CarApplyActivity, imported above. Goods 7 fits three cars,
        // and the third is checked by its full text.
        activity.findViewById(R.id.rl_car_model).performClick();
        Intent cars = shadowOf(activity).getNextStartedActivity();
        final CarApplyActivity apply = Robolectric.buildActivity(CarApplyActivity.class, cars).setup().get();
        final ListView list = (ListView) apply.findViewById(R.id.lv_apply_car);
        // Waiting on the count avoids reading the list before its server reply is bound.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("丰田 卡罗拉 1.2T 2019款", list.getAdapter().getItem(2));
    }
}
