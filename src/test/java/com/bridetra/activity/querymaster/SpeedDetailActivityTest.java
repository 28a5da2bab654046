/*
 * Checks the gearbox screens. The first test queries a VIN on QueryMasterActivity, opens
 * SpeedListActivity from grid item 1 and picks one of two gearboxes. It then checks
 * SpeedDetailActivity's price, type, price-breakdown dialog and links. The second test uses the
 * open helper, which builds the detail intent with QueryMasterIntent.showSpeedDetail. It covers a
 * gearbox without oil data, a car without gearbox data and an empty car id.
 */
package com.bridetra.activity.querymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.goods.GoodsImageActivity;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.utils.querymaster.QueryMasterIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpeedDetailActivityTest extends ServerTestBase {

    @Test
    public void gearboxesOfTheVinsCarThenTheChosenOnesDetail() throws Exception {
        QueryMasterActivity master = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        GridView grid = master.findViewById(R.id.gridview_brand);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        ((EditText) master.findViewById(R.id.et_vin)).setText("LSVAA4182E2123456");
        master.findViewById(R.id.tv_query_search).performClick();
        // Waits for the VIN result so that grid item 1 is clicked with a car already queried; the
        // click must start SpeedListActivity.
        waitUntil(() -> master.findViewById(R.id.ll_query_car_result).getVisibility() == View.VISIBLE);
        grid.performItemClick(null, 1, 1);
        waitUntil(() -> shadowOf(master).peekNextStartedActivity() != null);
        SpeedListActivity list = Robolectric.buildActivity(SpeedListActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.listview);
        // Waits until the 02T row exists so that the list is filled, then clicks the other
        // gearbox, 09G, found by its text.
        waitUntil(() -> find(rows, TextView.class, "5挡手动 02T") != null);
        find(rows, TextView.class, "6挡手自一体 09G").performClick();
        SpeedDetailActivity detail = Robolectric.buildActivity(SpeedDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView total = detail.findViewById(R.id.tv_total_amount);
        // The total ¥648.00 is labour ¥180.00 plus 6.0 L × ¥78.00 = ¥468.00, matching the
        // breakdown asserted below.
        waitUntil(() -> "¥648.00".contentEquals(total.getText()));
        // The line combines the gearbox code and the gear count, here 09G and 6.
        assertEquals("09G / 6", ((TextView) detail.findViewById(R.id.tv_gearbox_type_number)).getText().toString());
        detail.findViewById(R.id.tv_total_amount_detail).performClick();
        // The breakdown dialog's text must match exactly, including the newline that ends each
        // line.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                "总价明细\n工时费：¥180.00\n变速箱油：¥78.00/L × 6.0L = ¥468.00\n") != null);
        detail.findViewById(R.id.tv_gearbox_oil).performClick(); // 适用该车型的变速箱油商品
        // The oil link starts a screen whose goods_id extra is "10".
        assertEquals("10", shadowOf(detail).getNextStartedActivity().getStringExtra("goods_id"));
        detail.findViewById(R.id.tv_connectorImages).performClick();
        assertEquals(GoodsImageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.iv_share).performClick();
    }

    /**
     * Builds the detail for a car chosen without a VIN, using an empty VinQueryCarBean and the
     * false flag. The started intent is taken off the queue, so a later call never sees an earlier
     * intent.
     */
    private SpeedDetailActivity open(QueryMasterActivity master, GearBoxBean box) {
        QueryMasterIntent.showSpeedDetail(master, new VinQueryCarBean(), box, false);
        return Robolectric.buildActivity(SpeedDetailActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
    }

    @Test
    public void gearboxWithoutOilDataCarWithoutGearboxAndNoCar() throws Exception {
        QueryMasterActivity master = Robolectric.buildActivity(QueryMasterActivity.class).setup().get();
        GearBoxBean box = new GearBoxBean();
        // Car 4003 with gearbox level "7挡双离合 0AM": the type is shown, tv_gearbox_perfect is
        // visible and ll_gearbox_info is hidden.
        box.setCarIds("4003");
        box.setGearboxModelLevel("7挡双离合 0AM");
        SpeedDetailActivity detail = open(master, box);
        TextView type = detail.findViewById(R.id.tv_gearbox_type);
        waitUntil(() -> "7挡双离合 0AM".contentEquals(type.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_gearbox_perfect).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_gearbox_info).getVisibility());

        box.setCarIds("3001");
        open(master, box);
        // Car 3001 gets a server reply with no gearbox info, so the toast is awaited.
        waitUntil(() -> "暂无该车型的变速箱信息".equals(ShadowToast.getTextOfLatestToast()));
        box.setCarIds("");
        open(master, box);
        // An empty car id is rejected before any request, so the toast is read at once without
        // waiting.
        assertEquals("未获取到车型信息", ShadowToast.getTextOfLatestToast());
    }
}
