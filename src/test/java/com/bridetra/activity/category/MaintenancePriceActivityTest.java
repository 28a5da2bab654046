/*
 * Drives MaintenancePriceActivity against the server behind ServerTestBase. A known VIN must yield
 * a single card of three priced items, and clicking the third item must lead to
 * MaintenanceMorePriceActivity with two entries. An unknown VIN must surface the server's message
 * as a toast.
 */
package com.bridetra.activity.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MaintenancePriceActivityTest extends ServerTestBase {

    /**
     * Sets the VIN under test plus a fixed model and an empty brand-image extra. setup() runs the
     * lifecycle through resume, but the prices are fetched afterwards, so callers still have to
     * wait.
     */
    private static MaintenancePriceActivity open(String vin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenancePriceActivity.class)
                .putExtra("vin", vin).putExtra("carModel", "大众 朗逸").putExtra("brandImage", "");
        return Robolectric.buildActivity(MaintenancePriceActivity.class, intent).setup().get();
    }

    @Test
    public void dealerPricesOfTheCarsItemsLeadToAllPrices() throws Exception {
        MaintenancePriceActivity activity = open("LSVAA4182E2123456"); // 朗逸：机油、机油滤清器、刹车片有适用商品
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The card fills from a server reply, so the test waits for the single card before
        // inflating it. Reading the adapter earlier would see zero items.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        ViewGroup items = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(3, items.getChildCount());
        TextView brake = (TextView) items.getChildAt(2).findViewById(R.id.tv_value);
        assertEquals("博世刹车片前片 0986AB1234  ¥402.00  更多>", brake.getText().toString());
        // Robolectric only records the intent started by the click. The more-prices activity is
        // then built from that intent by hand.
        items.getChildAt(2).performClick();

        Intent more = shadowOf(activity).getNextStartedActivity();
        MaintenanceMorePriceActivity prices = Robolectric.buildActivity(MaintenanceMorePriceActivity.class, more).setup().get();
        assertEquals(2, ((ListView) prices.findViewById(R.id.listview)).getAdapter().getCount()); // 配件和工时费
    }

    @Test
    public void unknownVinShowsTheServersMessage() throws Exception {
        open("LXXXXXXXXXXXXXXXX");
        waitUntil(() -> "未查询到该VIN码对应的车型".equals(ShadowToast.getTextOfLatestToast()));
    }
}
