/*
 * Tests the version-2 query result screen. The open helper posts a parts query, places the JSON
 * reply in the intent and builds Master2ScanResultActivity. A VIN result must show five part
 * categories and the two fixed brand items. From there the test follows the gearbox-oil category,
 * the car details and the maintenance table. A result for a car model without a VIN refuses
 * maintenance and 4S prices.
 */
package com.bridetra.activity.querymaster.master2_0;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.SpeedListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Master2ScanResultActivityTest extends ServerTestBase {

    /** 像QMaster2YsFragment那样打开查询结果：vinInfo为易损件查询的应答 */
    private Master2ScanResultActivity open(String type, String form, String vin) throws Exception {
        // opType is fixed at 0, and type and vin are passed as given, so the same helper serves
        // both VIN and car-model results.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Master2ScanResultActivity.class)
                .putExtra("vinInfo", post("app/master/vin/query", form, "").toJSONString())
                .putExtra("type", type).putExtra("vin", vin).putExtra("opType", 0);
        return Robolectric.buildActivity(Master2ScanResultActivity.class, intent).setup().get();
    }

    private static int count(Master2ScanResultActivity activity, int id) {
        GridView grid = (GridView) activity.findViewById(id);
        // Returns -1 when the grid is not inflated yet, which keeps a wait on a count from failing
        // before the view exists.
        return grid == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void vinResultShowsPartsCarDetailsAndMaintenance() throws Exception {
        final Master2ScanResultActivity result = open("vin", "type=vin&vin=LSVAA4182E2123456", "LSVAA4182E2123456");
        // 刹车片、机油、机油滤清器、大灯灯泡、变速箱油；品牌栏只有添加品牌、管理品牌
        waitUntil(() -> count(result, R.id.gv_category) == 5);
        assertEquals(2, count(result, R.id.gv_brand));
        // 变速箱油：该车型有两种变速箱，先列出变速箱
        ((GridView) result.findViewById(R.id.gv_category)).performItemClick(null, 4, 4);
        // Category item 4 is gearbox oil; with two gearboxes on this car it starts
        // SpeedListActivity.
        assertEquals(SpeedListActivity.class.getName(), next(result).getComponent().getClassName());

        result.findViewById(R.id.tv_car_detail).performClick();
        Master2ScanVinInfoActivity info = Robolectric.buildActivity(Master2ScanVinInfoActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // The car detail screen lists eight rows for this VIN.
        assertEquals(8, ((ListView) info.findViewById(R.id.listView)).getAdapter().getCount());

        result.findViewById(R.id.tv_car_maintenance).performClick();
        final Master2BaoYangActivity baoYang = Robolectric.buildActivity(Master2BaoYangActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        final ListView items = (ListView) baoYang.findViewById(R.id.listView);
        final RecyclerView columns = (RecyclerView) baoYang.findViewById(R.id.rightListView);
        waitUntil(() -> items.getAdapter().getCount() == 8);
        // The maintenance table has eight item rows and twelve columns by default.
        assertEquals(12, columns.getAdapter().getItemCount());
        baoYang.findViewById(R.id.tv_month).performClick();
        // tv_month switches the columns to the month view, which has eight columns.
        assertEquals(8, columns.getAdapter().getItemCount());
    }

    @Test
    public void carModelResultHasNoVinOnlyParts() throws Exception {
        // A car-model result passes the car id as cIds, with an empty vin.
        final Master2ScanResultActivity result = open("car", "type=car&cIds=2001", "");
        // 机油、空气滤清器、火花塞、变速箱油
        waitUntil(() -> count(result, R.id.gv_category) == 4);
        result.findViewById(R.id.tv_car_maintenance).performClick();
        // Maintenance and 4S price each give the same toast when no VIN was used.
        assertEquals("仅限通过VIN码查询", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.tv_4s_price).performClick();
        assertEquals("仅限通过VIN码查询", ShadowToast.getTextOfLatestToast());
    }
}
