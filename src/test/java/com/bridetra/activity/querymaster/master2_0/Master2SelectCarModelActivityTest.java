/*
 * Tests choosing a car by brand, series, displacement and year in the version-2 app. The select
 * screen's group 6 expands to two series. Choosing the first series starts Master2CarModelActivity
 * with the brand and series names and two displacement entries. On that screen, the first year
 * group's first child starts a car-model result. The result intent's vinInfo JSON must carry car
 * id 4001 and the car name.
 */
package com.bridetra.activity.querymaster.master2_0;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Master2SelectCarModelActivityTest extends ServerTestBase {

    @Test
    public void brandSeriesDisplacementAndYearOpenTheCarsParts() throws Exception {
        final QueryMasterActivity2 master = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        waitUntil(() -> master.findViewById(R.id.ll_select_carmodel) != null);
        master.findViewById(R.id.ll_select_carmodel).performClick();
        final Master2SelectCarModelActivity select = Robolectric.buildActivity(Master2SelectCarModelActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        final ExpandableListView brands = (ExpandableListView) select.findViewById(R.id.listView);
        // A 奥迪 B 本田 别克 D 大众 ...
        waitUntil(() -> brands.getExpandableListAdapter().getGroupCount() > 6);
        // A child of -1 clicks group 6's header, which expands it.
        click(brands, 6, -1);
        waitUntil(() -> brands.isGroupExpanded(6));
        assertEquals(2, brands.getExpandableListAdapter().getChildrenCount(6));
        click(brands, 6, 0);
        Intent displacements = next(select);
        // The names are joined with a dash only for the comparison.
        assertEquals("大众-朗逸", displacements.getStringExtra("firstItemName") + "-" + displacements.getStringExtra("secondItemName"));
        assertEquals(2, displacements.getStringArrayListExtra("jsonArray").size());

        final Master2CarModelActivity model = Robolectric.buildActivity(Master2CarModelActivity.class, displacements).setup().get();
        final ExpandableListView years = (ExpandableListView) model.findViewById(R.id.listview);
        click(years, 0, -1);
        waitUntil(() -> years.isGroupExpanded(0));
        click(years, 0, 0);
        Intent result = next(model);
        assertEquals("car", result.getStringExtra("type"));
        // vinInfo is JSON whose data.carList holds the chosen car.
        JSONObject car = JSON.parseObject(result.getStringExtra("vinInfo")).getJSONObject("data").getJSONObject("carList");
        assertEquals("4001", car.getString("carIds"));
        assertEquals("大众 朗逸 1.5L 2019款", car.getString("car"));
    }

    private static void click(ExpandableListView list, int group, int child) {
        // Converts a group or child into the list's flat position. With groups 0 to 5 collapsed
        // and group 6 expanded, child 0 of group 6 is at flat position 7.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // A new View is passed as the clicked row.
        list.performItemClick(new View(list.getContext()), list.getFlatListPosition(packed), 0);
    }
}
