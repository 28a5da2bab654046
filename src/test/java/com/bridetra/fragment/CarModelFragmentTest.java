/*
 * Hosts CarModelFragment in an empty FragmentActivity and checks the car brand picker against the
 * test server. The first test expects brands grouped under initial-letter rows and an index bar
 * with those letters. The second test walks brand, series, displacement and model year. A series
 * click sends the displacements to CarModelActivity2, and picking a year must open
 * GoodsListActivity showing that car and its goods.
 */
package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.car.CarModelActivity2;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.view.MyExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class CarModelFragmentTest extends ServerTestBase {

    @Test
    public void carBrandsLoadGroupedByInitial() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CarModelFragment()).commitNow();
        final View root = activity.findViewById(android.R.id.content);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The brand list is loaded after the fragment starts, so the test waits until a
                // brand name shows up anywhere under the content view.
                return find(root, TextView.class, "奥迪") != null;
            }
        });
        // 首字母A、B、D、F各一行，后面是该字母下的品牌
        MyExpandableListView list = (MyExpandableListView) root.findViewById(R.id.listview);
        // Four letter rows and five brand rows make 9 groups in a single flat level.
        assertEquals(4 + 5, list.getExpandableListAdapter().getGroupCount());
        // Group 0 is A and group 1 is its brand 奥迪, so the B row falls at index 2.
        assertEquals("B", list.getExpandableListAdapter().getGroup(2));
        // ll_keys is the letter index beside the list, and F is its last letter.
        assertNotNull(find(root.findViewById(R.id.ll_keys), TextView.class, "F"));
    }

    @Test
    public void brandSeriesDisplacementYearLeadToFittingGoods() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CarModelFragment()).commitNow();
        final MyExpandableListView list = (MyExpandableListView) activity.findViewById(R.id.listview);
        // Waiting for all 9 groups ensures the flat position clicked next refers to the brand row.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 9);
        list.performItemClick(null, 6, 0); // D 大众：车系
        // The brand's series load after the click, and 2 children mean the group is expanded with
        // its series.
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(6) == 2);
        // With group 6 expanded, flat position 7 is its first child, the series whose click opens
        // the displacement screen.
        list.performItemClick(null, 7, 0); // 朗逸：排量
        Intent series = next(activity);
        // The displacements arrive as a string list extra, and 1.5L comes first.
        assertEquals("[1.5L, 1.4T]", series.getStringArrayListExtra("jsonArray").toString());

        final CarModelActivity2 years = Robolectric.buildActivity(CarModelActivity2.class, series).setup().get();
        final ExpandableListView yearList = (ExpandableListView) years.findViewById(R.id.listview);
        // Clicking group 0 loads and expands the model years of the first displacement.
        yearList.performItemClick(null, 0, 0);
        waitUntil(() -> yearList.getExpandableListAdapter().getChildrenCount(0) == 1);
        // Flat position 1 is the first child of group 0, the 2019 model year.
        yearList.performItemClick(null, 1, 0); // 2019款
        Intent goods = next(years);
        assertEquals("大众 朗逸 1.5L 2019款", goods.getStringExtra("name"));
        // cate_id is passed as a string, and 4001 is the id the goods screen filters by.
        assertEquals("4001", goods.getStringExtra("cate_id"));

        GoodsListActivity result = Robolectric.buildActivity(GoodsListActivity.class, goods).setup().get();
        final ListView goodsList = (ListView) result.findViewById(R.id.listView);
        // More than 4 rows are required, so the list must hold the fitting goods and not just a
        // few fixed rows.
        waitUntil(() -> goodsList.getCount() > 4);
        assertEquals("大众 朗逸 1.5L 2019款", ((TextView) result.findViewById(R.id.tv_select_car)).getText().toString());
    }
}
