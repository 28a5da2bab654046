/*
 * Drives the address-choice screen against the test server. It adds two addresses through the API
 * and opens the screen with the first one's id, then taps 选择 once the second is listed. It then
 * checks that the screen finishes with RESULT_OK and returns that AddressBean, and that the server
 * list now marks it as default.
 */
package com.bridetra.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.ServerTestBase;
import com.bridetra.bean.AddressBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 没有页面打开收货地址选择页（确认订单页用地址管理页选地址），测试直接打开它 */
public class OrderAddressSelectActivityTest extends ServerTestBase {

    @Test
    public void chosenAddressBecomesTheDefaultAndIsReturned() throws Exception {
        String token = registerAndLogIn("13920000101", "secret1");
        String first = add(token, "冯一");
        add(token, "冯二");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAddressSelectActivity.class).putExtra("addr_id", first);
        OrderAddressSelectActivity activity = Robolectric.buildActivity(OrderAddressSelectActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for 冯二 lets the address list load from the server before the click; the
        // assertions below rely on the first 选择 found being on 冯二's row.
        waitUntil(() -> find(root, TextView.class, "冯二") != null);
        find(root, TextView.class, "选择").performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressBean chosen = (AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("addrBean");
        assertEquals("冯二", chosen.getRecipient());
        // The server-side check reads the entry at index 1 of the list response, where the second
        // address added is expected to be.
        assertEquals("1", post("app/address/list", "", token).getJSONArray("data").getJSONObject(1).getString("isDefault"));
    }

    /**
     * Adds an address whose fields are fixed except the recipient name, and returns the new
     * addressId from the response's data object.
     */
    private String add(String token, String name) throws Exception {
        return post("app/address/add", "recipient=" + name + "&recipientMobile=13920000100&provinceId=440000&cityId=440100"
                + "&districtId=440106&address=1", token).getJSONObject("data").getString("addressId");
    }
}
