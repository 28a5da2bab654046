/*
 * Drives WelcomeActivity through a first start with Robolectric: the privacy dialog, then the
 * location dialog, then the first-run guide in NavigationActivity, whose last page enters
 * MainActivity. A second test declines the privacy terms and expects the activity to finish
 * without starting anything. Dialogs are reached through ShadowDialog.getLatestDialog, so each
 * click has to come after the dialog it targets has been shown.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class WelcomeActivityTest extends ServerTestBase {

    @Test
    public void firstStartAgreesAndGoesThroughGuideToMainScreen() throws Exception {
        // Both location permissions are granted beforehand, so any permission check in the flow
        // finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        final WelcomeActivity activity = controller.get();
        // Idling the main looper runs the work posted so far, so the privacy dialog is showing
        // before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_agree).performClick();
        // The looper is idled again so that the dialog following the agreement exists before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        // the location question: agree, the location stand-in has no fix, the user category is asked
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dlg_right).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        // the first-run guide: its last page has the button that enters the shop
        final NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        final View root = guide.getWindow().getDecorView();
        // Item 2 is the third page of the pager; the button is waited for because the page's views
        // can be created after the page change.
        find(root, ViewPager.class, null).setCurrentItem(2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, Button.class, "立即体验") != null;
            }
        });
        find(root, Button.class, "立即体验").performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notAgreeingToThePrivacyTermsClosesTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_not_agree).performClick();
        // Declining must both finish the activity and start no other screen;
        // getNextStartedActivity returns null when nothing was started.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
