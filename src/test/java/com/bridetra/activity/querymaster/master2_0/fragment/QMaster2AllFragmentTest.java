/*
 * Drives the all-parts query tab end to end and holds two helpers that the other query-master
 * tests import. fragment() searches an activity's fragment tree for a fragment of a given type
 * that has a view. typeVin() enters a VIN through a fragment's input dialog. The test first
 * expects a 15-character VIN to be rejected with a toast, then expects a 17-character VIN to open
 * the scan result. That result screen must list 6 categories and 8 brands, and its car detail
 * screen must show the car name and 4 rows.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanVinInfoActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QMaster2AllFragmentTest extends ServerTestBase {

    /** 活动中（含子片段中）已有视图的该类片段 */
    public static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Starts the search at the activity's support fragment manager, so fragments in the
        // framework's non-support manager are never found.
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first in getFragments() order and returns the first match, or null when none
     * has a view yet.
     */
    private static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment without a view is skipped together with all of its children. isInstance
            // lets subclasses of the type match, and a match is returned before its own children
            // are searched.
            Fragment child = f.getView() == null ? null : type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static void typeVin(Fragment tab, String vin) {
        // Clicking ll_input_vin is expected to open the VIN dialog, and
        // ShadowDialog.getLatestDialog then picks it up as the most recently shown dialog.
        tab.getView().findViewById(R.id.ll_input_vin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vin)).setText(vin);
        // the dialog is laid out before the answer closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The confirm click hands the typed text to the fragment, which validates it and runs the
        // query.
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void allPartsVinOpensTheCarWithAllCategoriesBrandsAndDetails() throws Exception {
        final QueryMasterActivity2 master = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        // Selects the all-parts tab, whose fragment is created only after this click, hence the
        // wait that follows.
        master.findViewById(R.id.tab_master2_all).performClick();
        waitUntil(() -> fragment(master, QMaster2AllFragment.class) != null);
        // This VIN has 15 characters, so the length check rejects it before any screen opens.
        typeVin(fragment(master, QMaster2AllFragment.class), "LSVAA4182E21234");
        waitUntil(() -> "请输入17位VIN码".equals(ShadowToast.getTextOfLatestToast()));
        typeVin(fragment(master, QMaster2AllFragment.class), "LFV2A21K8K3012345");
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line still returns it.
        waitUntil(() -> shadowOf(master).peekNextStartedActivity() != null);
        Intent intent = shadowOf(master).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("opType", 0));

        // The captured intent is fed straight into a new scan result activity, standing in for the
        // real activity start.
        final Master2ScanResultActivity result = Robolectric.buildActivity(Master2ScanResultActivity.class, intent).setup().get();
        waitUntil(() -> count(fragment(result, UnitAllFragment.class), R.id.gv_category) == 6
                && count(fragment(result, UnitAllFragment.class), R.id.gv_brand) == 8);
        result.findViewById(R.id.tv_car_detail).performClick();
        waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Master2ScanVinInfoActivity info = Robolectric.buildActivity(Master2ScanVinInfoActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals("奥迪 奥迪A4L 2.0T 2019款", ((TextView) info.findViewById(R.id.tv_car_info)).getText().toString());
        assertEquals(4, ((ListView) info.findViewById(R.id.listView)).getAdapter().getCount());
    }

    private static int count(Fragment f, int id) {
        // Returns -1 while the fragment is missing, so the condition keeps failing until both
        // grids have loaded.
        return f == null ? -1 : ((GridView) f.getView().findViewById(id)).getAdapter().getCount();
    }
}
