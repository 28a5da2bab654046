/*
 * Follows a warranty from JsZbdListActivity to JsZbdInfoActivity for an account with one
 * technician. The list shows only that technician's warranty. Its detail link starts the info
 * screen with the id in the "zbdId" extra, which the test reuses to build the screen and await its
 * fields. An info screen opened with an id the list did not offer ends in a not-found toast.
 */
package com.bridetra.activity.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JsZbdListActivityTest extends ServerTestBase {

    @Test
    public void warrantiesOfOwnTechniciansOpenTheirDetail() throws Exception {
        String token = registerAndLogIn("13940000061", "secret1");
        addTechnician(token, "赵师傅", "13940009001");
        JsZbdListActivity activity = Robolectric.buildActivity(JsZbdListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "王先生/13700001111") != null);
        assertNull(find(root, TextView.class, "李女士/13700002222"));

        // With the other customer's warranty filtered out there is a single row, so the first
        // tv_show_detail belongs to it.
        root.findViewById(R.id.tv_show_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("7001", next.getStringExtra("zbdId"));
        JsZbdInfoActivity info = Robolectric.buildActivity(JsZbdInfoActivity.class, next).setup().get();
        TextView goods = (TextView) info.findViewById(R.id.tv_goods_name);
        waitUntil(() -> "布雷博刹车盘 09.A820.11".equals(goods.getText().toString()));
        // These fields are asserted without a wait of their own, after the goods name has
        // appeared.
        assertEquals("已审核", ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("浙A12345", ((TextView) info.findViewById(R.id.tv_car_code)).getText().toString());

        Robolectric.buildActivity(JsZbdInfoActivity.class, new Intent().putExtra("zbdId", "7002")).setup();
        waitUntil(() -> "质保单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
