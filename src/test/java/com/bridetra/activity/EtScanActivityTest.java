/*
 * Follows the scan screen for scan type 4 when the recognition engine's licence is refused: a
 * camera frame starts nothing, picking a picture first needs storage permission, and the picture
 * screen's back button leads to a new scan screen with the same type.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.telnero.utils.VinConfig;
import com.telnero.vin.VinOcrApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EtScanActivityTest extends ServerTestBase {

    @Test
    public void refusedEngineLicenceRecognisesNothingFromTheCameraOrAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EtScanActivity scan = Robolectric.buildActivity(EtScanActivity.class,
                new Intent(app, EtScanActivity.class).putExtra("scanType", 4)).setup().get();
        assertEquals("YOUR_VIN_OCR_KEY.lic", VinConfig.licenseId);
        assertEquals("", VinOcrApi.getVinVersion());
        // An empty frame goes through the recognition path; no activity being started means
        // nothing was recognised.
        scan.processFrame(new byte[0]);
        assertNull(shadowOf(scan).getNextStartedActivity());

        scan.findViewById(R.id.rl_picture).performClick();
        // Without the permissions the click only shows this toast; once both are granted the same
        // click finishes the scan screen and starts the picker.
        assertEquals("请前往应用设置开启文件存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan.findViewById(R.id.rl_picture).performClick();
        assertTrue(scan.isFinishing());
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(4, pick.getIntExtra("scanType", 0));

        VinSelectImgActivity select = Robolectric.buildActivity(VinSelectImgActivity.class, pick).setup().get();
        // Setup alone starts nothing; only the back button leads on, opening a new scan screen
        // rather than just finishing, with scanType 4 carried along.
        assertNull(shadowOf(select).getNextStartedActivity());
        select.findViewById(R.id.titlebar_fl_back).performClick();
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(EtScanActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(4, back.getIntExtra("scanType", 0));
        assertTrue(select.isFinishing());
    }
}
