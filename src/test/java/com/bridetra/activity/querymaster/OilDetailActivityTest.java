/*
 * Checks the oil-detail screen through the Robolectric activity lifecycle, against the server that
 * ServerTestBase provides. The first test follows the real path. A click on the brand grid of
 * QueryMasterActivity starts the search screen, and a VIN query there starts OilDetailActivity.
 * Each started intent is taken with getNextStartedActivity and used to build the next activity.
 * The second test builds the intent with QueryMasterIntent.showOilDetail instead and covers two
 * cases: a car chosen without a VIN, and a car with no id.
 */
package com.bridetra.activity.querymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.utils.querymaster.QueryMasterIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OilDetailActivityTest extends ServerTestBase {

    @Test
    public void oilOfTheSearchedVinWithItsGoodsDisclaimerAndShare() throws Exception {
        QueryMasterActivity master = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        GridView grid = master.findViewById(R.id.gridview_brand);
        // The grid fills after a server reply, so clicking position 0 any earlier would find no
        // item to start from.
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        QueryMasterSearchActivity search = Robolectric.buildActivity(QueryMasterSearchActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_vin)).setText("LFV2A21K8K3012345");
        search.findViewById(R.id.tv_query_search).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it with getNextStartedActivity.
        waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        OilDetailActivity oil = Robolectric.buildActivity(OilDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TextView viscosity = oil.findViewById(R.id.tv_niandu);
        waitUntil(() -> "5W-30".contentEquals(viscosity.getText()));
        assertEquals("5.2L", ((TextView) oil.findViewById(R.id.tv_jiazhuliang)).getText().toString());
        assertEquals("奥迪 奥迪A4L 2.0T 2019款", ((TextView) oil.findViewById(R.id.tv_car_info)).getText().toString());
        // A dialog is up once the detail has loaded; only its showing state is checked, not its
        // content.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        oil.findViewById(R.id.iv_share).performClick();

        ListView goods = oil.findViewById(R.id.listView);
        assertEquals(1, goods.getAdapter().getCount());
        // The row view is built straight from the adapter with getView, and its rl_item is
        // clicked; that click must start GoodsDetailActivity.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.rl_item).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(oil).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenCarWithoutVinAndUnknownCar() throws Exception {
        QueryMasterActivity master = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        GearBoxBean engine = new GearBoxBean();
        // Car id 4001 goes with an empty VinQueryCarBean and no VIN. The oil data still loads, and
        // the category field falls back to "-".
        engine.setCarIds("4001");
        QueryMasterIntent.showOilDetail(master, new VinQueryCarBean(), engine, false, "");
        OilDetailActivity oil = Robolectric.buildActivity(OilDetailActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
        TextView viscosity = oil.findViewById(R.id.tv_niandu);
        waitUntil(() -> "5W-40".contentEquals(viscosity.getText()));
        assertEquals("-", ((TextView) oil.findViewById(R.id.tv_category)).getText().toString());

        // The same engine bean is reused with an empty car id. The screen must toast that no car
        // info was obtained and keep ll_gearbox_info hidden.
        engine.setCarIds("");
        QueryMasterIntent.showOilDetail(master, new VinQueryCarBean(), engine, false, "");
        OilDetailActivity none = Robolectric.buildActivity(OilDetailActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
        waitUntil(() -> "未获取到车型信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.ll_gearbox_info).getVisibility());
    }
}
