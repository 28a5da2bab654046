/*
 * Tests VIN search from the car model page. The page is reached from the search tab, and a typed
 * VIN starts the goods list for that VIN. The search page then lists the VIN in its history and
 * can search it again.
 */
package com.bridetra.activity.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.SearchActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.fragment.SearchFragment;
import com.bridetra.view.MyExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CarModelActivityTest extends ServerTestBase {

    @Test
    public void vinTypedOnCarModelsListsFittingGoodsAndIsKeptInSearchHistory() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SearchFragment is hosted in a plain FragmentActivity; commitNow adds it at once, so its
        // views exist for findViewById on the next line.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        tab.findViewById(R.id.rl_car_item).performClick();
        final CarModelActivity cars = Robolectric.buildActivity(CarModelActivity.class, shadowOf(tab).getNextStartedActivity())
                .setup().get();
        final MyExpandableListView brands = (MyExpandableListView) cars.findViewById(R.id.listview);
        // Typing starts only after the brand list has loaded all 9 groups.
        waitUntil(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 9);

        EditText vin = (EditText) cars.findViewById(R.id.et_vin);
        // Characters are appended one at a time so the input handling sees each change; the 17 VIN
        // characters only reach 20 with the grouping spaces added.
        for (char c : "LSVAA4182E2123456".toCharArray()) {
            vin.append(String.valueOf(c)); // 输入时分组加空格，满20位自动搜索
        }
        Intent list = shadowOf(cars).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The VIN reaches the goods list without the grouping spaces.
        assertEquals("LSVAA4182E2123456", list.getStringExtra("vin"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.lv_history_search);
        // The history holds exactly the one VIN just searched.
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals("LSVAA4182E2123456", again.getStringExtra("vin"));
        // A history entry is searched again as a VIN search, flagged by vinSearch.
        assertEquals(true, again.getBooleanExtra("vinSearch", false));
    }
}
