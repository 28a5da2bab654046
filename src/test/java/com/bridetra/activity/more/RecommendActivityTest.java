/*
 * Covers the recommendation switch in settings and app sharing from the Me tab. openFromSettings
 * builds a fresh SettingActivity and, from the intent it starts, a fresh RecommendActivity on each
 * call. A second call therefore shows whether the switch state was stored rather than only held in
 * the view.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ToggleButton;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.fragment.MeFragment;
import com.bridetra.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecommendActivityTest extends ServerTestBase {

    @Test
    public void recommendSwitchIsKeptAcrossVisits() {
        ToggleButton toggle = openFromSettings();
        // On a fresh run the switch starts on, so one click turns it off and the stored setting
        // then reads false.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(SharedPreferencesUtils.getSettingRecommend());
        assertFalse(openFromSettings().isChecked());
    }

    @Test
    public void sharingTheAppFromTheMeTabFindsNoWeChat() throws Exception {
        // MeFragment is hosted in a plain FragmentActivity and committed with commitNow so that
        // its views are attached before the wait.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        waitUntil(() -> root.findViewById(R.id.rl_share_app) != null);
        root.findViewById(R.id.rl_share_app).performClick();
        // The test environment has no WeChat installed, so the share row answers with a toast
        // instead of sharing.
        assertEquals("您还没有安装微信哦~", ShadowToast.getTextOfLatestToast());
    }

    private static ToggleButton openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_recommend).performClick();
        return Robolectric.buildActivity(RecommendActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get().findViewById(R.id.tb_open_recommend);
    }
}
