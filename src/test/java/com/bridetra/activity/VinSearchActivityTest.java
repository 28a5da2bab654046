/*
 * Walks from the scan screen's help button to the help page and on to manual VIN entry, then types
 * a VIN on the app's own keyboard. The VIN is shown in spaced groups, the search button is enabled
 * with 17 characters and disabled with 16, the search key does nothing at 16, and a full VIN opens
 * the goods list with the spaces taken out.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.goods.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class VinSearchActivityTest extends ServerTestBase {

    @Test
    public void helpFromTheScanThenTheVinTypedOnTheVinKeyboardLeadsToTheGoods() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EtScanActivity scan = Robolectric.buildActivity(EtScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EtScanActivity.class).putExtra("scanType", 0)).setup().get();
        scan.findViewById(R.id.etop_ib_help).performClick();
        VinSearchHelp help = Robolectric.buildActivity(VinSearchHelp.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        WebView web = help.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("可查询的品牌</h3><p>奥迪、本田、别克、大众、丰田"));
        help.findViewById(R.id.tv_help).performClick();
        VinSearchActivity search = Robolectric.buildActivity(VinSearchActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();

        // The listener is fetched by reflection from the first KeyboardView on screen, so key
        // presses are fed to it directly without touch events.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                find(search.getWindow().getDecorView(), KeyboardView.class, null), "getOnKeyboardActionListener");
        for (char c : "LSVAA4182E2123456".toCharArray()) {
            // Each character is passed as its own key code, the way the keyboard reports a letter
            // or digit key.
            keys.onKey(c, null);
        }
        View button = search.findViewById(R.id.btn_vin_search);
        // The 17 characters are shown in groups of 3, 6, 3 and 5 separated by spaces.
        assertEquals("LSV AA4182 E21 23456", ((EditText) search.findViewById(R.id.et_vin)).getText().toString());
        assertTrue(button.isEnabled());
        // Deleting one character leaves 16, which disables the button.
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertFalse(button.isEnabled());
        // -4 is Keyboard.KEYCODE_DONE; pressed with 16 characters it starts nothing.
        keys.onKey(-4, null);
        assertNull(shadowOf(search).getNextStartedActivity());
        keys.onKey('7', null);
        keys.onKey(-4, null);
        Intent goods = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // The extra holds the VIN without the display spaces, ending in the retyped 7.
        assertEquals("LSVAA4182E2123457", goods.getStringExtra("vin"));
        assertTrue(goods.getBooleanExtra("vinSearch", false));

        // Back finishes the search screen and opens nothing in its place.
        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
