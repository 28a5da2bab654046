/*
 * Tests the points mall flow from CreditsShopListActivity through CreditGoodDetailActivity and
 * CreditOrderSubmitActivity to PaySuccessActivity. One case sets up an address and a sign-in
 * through the API, exchanges a mall item, then checks the balance, the points log and the stock on
 * the server. The other walks the refusals for a guest, for a user with too few points and for a
 * user without an address. openGoods waits for a title, clicks its row and builds the detail page
 * from the intent that click started.
 */
package com.bridetra.activity.jfshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.pay.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreditsShopListActivityTest extends ServerTestBase {

    /** 商城列表里点开名为title的商品，返回打开的详情页 */
    private CreditGoodDetailActivity openGoods(Activity shop, String title) throws Exception {
        View root = shop.getWindow().getDecorView();
        // Waiting for the title makes sure the row exists before clickRow looks for it.
        waitUntil(() -> find(root, TextView.class, title) != null);
        clickRow(root, title);
        // Robolectric only records the started intent, so the detail activity is built from it
        // here.
        CreditGoodDetailActivity detail = Robolectric.buildActivity(CreditGoodDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        // The exchange button turning clickable is taken as the sign that the detail has loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_change_goods).isClickable());
        return detail;
    }

    @Test
    public void exchangeMallGoodsWithSignInPoints() throws Exception {
        String token = registerAndLogIn("13940000021", "secret1");
        post("app/address/add", "recipient=张三&recipientMobile=13940000021&provinceId=330000&cityId=330100"
                + "&districtId=330106&address=文三路1号", token);
        // One sign-in supplies the points spent below. After the exchange the balance is 0 and the
        // log shows -5, so the sign-in left exactly the item's price of 5.
        post("app/credits/sign", "", token);
        CreditsShopListActivity shop = Robolectric.buildActivity(CreditsShopListActivity.class).setup().get();
        // The cup is looked up only after this click in both tests, so it is listed once
        // tv_qpmall_shop has been tapped.
        shop.findViewById(R.id.tv_qpmall_shop).performClick();
        CreditGoodDetailActivity detail = openGoods(shop, "配件商城定制保温杯");
        assertNotNull(find(detail.getWindow().getDecorView(), TextView.class, "库存：100"));

        detail.findViewById(R.id.tv_change_goods).performClick();
        CreditOrderSubmitActivity submit = Robolectric.buildActivity(CreditOrderSubmitActivity.class, next(detail)).setup().get();
        assertEquals("张三", ((TextView) submit.findViewById(R.id.tv_addr_person_name)).getText().toString());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.rl_credits_pay).getVisibility());
        submit.findViewById(R.id.btn_order_pay).performClick();
        Intent paid = next(submit);
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("pointpay", paid.getStringExtra("payType"));

        assertEquals("0", post("app/credits/myPoint", "", token).getJSONObject("data").getString("totalBalancePoint"));
        JSONObject log = post("app/credits/detail", "", token).getJSONObject("data").getJSONArray("listLog").getJSONObject(0);
        assertEquals("-5", log.getString("point"));
        // Stock drops from the 100 shown on the detail page to 99 after one exchange.
        assertEquals(99, post("app/credits/mallGoodsDetail", "goodsCode=JF201", token)
                .getJSONObject("data").getJSONObject("goods").getIntValue("sku"));
    }

    @Test
    public void exchangeNeedsLoginEnoughPointsAndAnAddress() throws Exception {
        CreditsShopListActivity guest = Robolectric.buildActivity(CreditsShopListActivity.class).setup().get();
        waitUntil(() -> find(guest.getWindow().getDecorView(), TextView.class, "玻璃水 2L") != null);
        CreditGoodDetailActivity detail = openGoods(guest, "博世雨刮片一对");
        detail.findViewById(R.id.tv_change_goods).performClick();
        // A guest's exchange click starts LoginActivity at once.
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

        // This number is registered through the API with agentId 9001 and the SMS code the test
        // server holds for it, before registerAndLogIn is called with the same number.
        post("app/sms/code", "smsType=register&cellphone=13940000022", "");
        post("app/user/register", "cellphone=13940000022&password=secret1&confirmPassword=secret1&agentId=9001&smsCode="
                + server.smsCode("13940000022"), "");
        String token = registerAndLogIn("13940000022", "secret1");
        post("app/credits/sign", "", token);
        CreditsShopListActivity shop = Robolectric.buildActivity(CreditsShopListActivity.class).setup().get();
        CreditGoodDetailActivity tooDear = openGoods(shop, "博世雨刮片一对");
        assertNull(find(shop.getWindow().getDecorView(), TextView.class, "玻璃水 2L")); // 只列所属经销商的积分商品
        tooDear.findViewById(R.id.tv_change_goods).performClick();
        // One sign-in does not cover the wiper pair, so the refusal is an immediate toast and no
        // page is started.
        assertEquals("亲，您的积分不够兑换宝贝哦", ShadowToast.getTextOfLatestToast());

        shop.findViewById(R.id.tv_qpmall_shop).performClick();
        CreditGoodDetailActivity cup = openGoods(shop, "配件商城定制保温杯");
        // The submit page opens without an address on file, and the missing address is only
        // reported when pay is pressed.
        cup.findViewById(R.id.tv_change_goods).performClick();
        CreditOrderSubmitActivity submit = Robolectric.buildActivity(CreditOrderSubmitActivity.class, next(cup)).setup().get();
        submit.findViewById(R.id.btn_order_pay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }
}
