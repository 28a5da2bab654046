/*
 * Tests the first query-master home screen, opened directly as its class comment says. One test
 * logs a user in and checks the six brand items and the two banner pages. It checks the VIN length
 * rule and the spaced formatting, queries a known VIN and opens the lamp detail from grid item 2.
 * It then reopens the query from the search records. The other test queries an unknown VIN without
 * logging in and expects an empty records list.
 */
package com.bridetra.activity.querymaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 查询大师1.0：app中没有入口，测试直接打开 */
public class QueryMasterActivityTest extends ServerTestBase {

    @Test
    public void vinQueryShowsTheCarLeadsToTheLampsAndIsKeptInTheRecords() throws Exception {
        registerAndLogIn("13960000001", "secret1");
        QueryMasterActivity activity = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview_brand);
        // Six brands are expected; position 2 of this grid is used below to open the lamps.
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        assertEquals(2, find(activity.findViewById(R.id.home_banner), ViewPager.class, null).getAdapter().getCount());
        EditText vin = activity.findViewById(R.id.et_vin);
        vin.setText("LSVAA4182E212345");
        activity.findViewById(R.id.tv_query_search).performClick();
        // A 16-character VIN is rejected with a toast that is read at once, with no wait on a
        // server reply.
        assertEquals("请输入正确的17位VIN码", ShadowToast.getTextOfLatestToast());
        vin.setText("LSVAA4182E2123456");
        // The field regroups 17 characters as 3, 6, 3 and 5 separated by spaces. For example
        // LSVAA4182E2123456 becomes "LSV AA4182 E21 23456", and the query still succeeds from this
        // spaced text.
        assertEquals("LSV AA4182 E21 23456", vin.getText().toString());
        activity.findViewById(R.id.tv_query_search).performClick();
        TextView car = activity.findViewById(R.id.tv_car_model);
        waitUntil(() -> "大众 朗逸 1.5L 2019款".contentEquals(car.getText()));

        // Grid item 2 starts LightDetailActivity for the queried car; its low-beam bulb must read
        // H7.
        grid.performItemClick(null, 2, 2);
        Intent lamps = shadowOf(activity).getNextStartedActivity();
        assertEquals(LightDetailActivity.class.getName(), lamps.getComponent().getClassName());
        LightDetailActivity light = Robolectric.buildActivity(LightDetailActivity.class, lamps).setup().get();
        TextView low = light.findViewById(R.id.tv_low_beam_light);
        waitUntil(() -> "H7".contentEquals(low.getText()));

        // The shown car is cleared before the records are opened; the last wait then depends on
        // the record click making ll_query_car_result visible again.
        activity.findViewById(R.id.iv_clear_car_model).performClick();
        activity.findViewById(R.id.ll_search_recond).performClick();
        QueryMasterSearchRecondActivity records = Robolectric.buildActivity(QueryMasterSearchRecondActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = records.findViewById(R.id.listview);
        // The records list shows the VIN without spaces, although it was typed with spaces.
        waitUntil(() -> find(root, TextView.class, "LSVAA4182E2123456") != null);
        records.findViewById(R.id.ll_sarch_item_root).performClick();
        waitUntil(() -> activity.findViewById(R.id.ll_query_car_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownVinAndGuestRecords() throws Exception {
        QueryMasterActivity activity = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_vin)).setText("LSVAA4182E2999999");
        activity.findViewById(R.id.tv_query_search).performClick();
        // An unknown VIN produces a toast, and the result panel stays GONE.
        waitUntil(() -> "未查询到该VIN码对应的车型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_query_car_result).getVisibility());

        // Built without a login and without an intent; the records screen must reach its
        // rl_list_empty state.
        QueryMasterSearchRecondActivity records = Robolectric.buildActivity(QueryMasterSearchRecondActivity.class).setup().get();
        waitUntil(() -> records.findViewById(R.id.rl_list_empty).getVisibility() == View.VISIBLE);
    }
}
