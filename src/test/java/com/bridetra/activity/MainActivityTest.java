/*
 * Checks MainActivity's tab bar: a tab button click and a broadcast carrying a button's view id
 * both switch the FragmentTabHost and its fragment, and two back presses in a row finish the
 * activity, the first one only showing a toast.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.fragment.CartlFragment;
import com.bridetra.fragment.MeFragment;

import org.junit.Test;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void tabsSwitchOnClickAndByBroadcastAndBackTwiceExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the paused main looper's clock by 100 ms and runs what became due, so
        // posted work has run before the tab host is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(0, tabHost.getCurrentTab());

        activity.findViewById(R.id.tab_cart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tab indices count from 0 while the fragment tags count from 1, so the cart at index 3 is
        // found under tab4.
        assertEquals(3, tabHost.getCurrentTab());
        assertTrue(activity.findViewById(R.id.tab_cart).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        // One more idle gives the tab switch's fragment transaction time to run before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4") instanceof CartlFragment);

        // The broadcast is delivered on the main looper, so its effect is seen only after the
        // idle; vid holds the me tab's view id, which gives index 4 and tag tab5.
        activity.sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_VIEW).putExtra("vid", R.id.tab_me));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, tabHost.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab5") instanceof MeFragment);

        // The second press comes with no looper time passed after the first; the first only toasts
        // and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
