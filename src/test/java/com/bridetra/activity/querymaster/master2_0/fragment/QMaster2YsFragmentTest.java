/*
 * Exercises the wear-parts VIN query tab of QueryMasterActivity2 against the test server. start()
 * opens the activity and waits until the app token is stored and the tab's fragment has a view.
 * query() then types one VIN and returns the intent the tab starts. A single-model VIN is expected
 * to open the scan result, and a multi-model VIN to open a car list first. Three invalid VINs must
 * each show their toast, and a sixth successful query of the day must be refused.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.fragment;
import static com.bridetra.activity.querymaster.master2_0.fragment.QMaster2AllFragmentTest.typeVin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QMaster2YsFragmentTest extends ServerTestBase {
    private QueryMasterActivity2 activity;

    @Test
    public void typedVinOpensItsCarsParts() throws Exception {
        // The VIN is typed in lower case, and the expected vin extra below is upper case.
        Intent result = query("lsvaa4182e2123456");
        assertEquals(Master2ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("LSVAA4182E2123456", result.getStringExtra("vin"));
        assertEquals("大众 朗逸 1.5L 2019款",
                JSON.parseObject(result.getStringExtra("vinInfo")).getJSONObject("data").getJSONObject("carList").getString("car"));
    }

    @Test
    public void vinOfSeveralModelsListsThemAndThePickedOneOpensItsParts() throws Exception {
        Intent list = query("LVGBE40K8JG012345");
        assertEquals(Master2CarListActivity.class.getName(), list.getComponent().getClassName());
        // The list intent is replayed into a real Master2CarListActivity, so the pick can be made
        // on its list.
        final Master2CarListActivity cars = Robolectric.buildActivity(Master2CarListActivity.class, list).setup().get();
        ListView listView = (ListView) cars.findViewById(R.id.listview);
        ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getView(1, null, listView).performClick();
        waitUntil(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent result = shadowOf(cars).getNextStartedActivity();
        assertEquals("丰田 凯美瑞 2.5L 2018款",
                JSON.parseObject(result.getStringExtra("vinInfo")).getJSONObject("data").getJSONObject("carList").getString("car"));
    }

    @Test
    public void wrongVinsShowTheServersReasonAndAGuestHasFiveADay() throws Exception {
        start();
        // The cases are 16 characters, a 17-character VIN containing I, and a well-formed VIN the
        // server does not know, in that order.
        String[][] cases = {{"LSVAA4182E212345", "请输入17位VIN码"}, {"LSVAA4182E212345I", "VIN码只能是数字和字母，且不含I、O、Q"},
                {"LSVAA4182E2999999", "未找到对应车型信息"}};
        for (String[] c : cases) {
            type(c[0]);
            // A latest toast equal to the expected text from the previous case does not end this
            // wait early, because each case's message is different.
            waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        for (int i = 0; i < 5; i++) {
            type("LHGCV1658J8012345");
            // getNextStartedActivity consumes the intent inside the check, so each of the five
            // rounds must start a new activity before the loop moves on.
            waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        }
        type("LHGCV1658J8012345");
        // The sixth query of the same VIN is the one turned away with the daily limit message.
        waitUntil(() -> "已经超过今日可查询次数".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        // Both the login token in the "userinfo" preferences and the tab fragment's view must
        // exist before a VIN is typed.
        waitUntil(() -> activity.getSharedPreferences("userinfo", 0).getString("appToken", "").length() > 0
                && fragment(activity, QMaster2YsFragment.class) != null);
    }

    private void type(String vin) {
        typeVin(fragment(activity, QMaster2YsFragment.class), vin);
    }

    private Intent query(String vin) throws Exception {
        start();
        type(vin);
        // Peeking does not consume the intent, so the following getNextStartedActivity call still
        // returns it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
