/*
 * Opens the user agreement and privacy policy from the settings screen and checks that each page
 * shows its title and loads its address. assertPage clicks a settings row, builds
 * PrivacyAgreementActivity from the intent that click recorded, and inspects the title bar and the
 * WebView's last loaded URL.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyAgreementActivityTest extends ServerTestBase {

    @Test
    public void settingsOpenTheUserAgreementAndPrivacyPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertPage(settings, R.id.rl_user_protocol, "用户协议", "https://www.shop.example/member/protocol?appType=1&appName=示例商城");
        assertPage(settings, R.id.rl_user_privacy_policy, "隐私政策",
                "https://www.shop.example/member/privacypolicy?appType=1&appName=示例商城");
    }

    private static void assertPage(SettingActivity settings, int row, String title, String url) {
        settings.findViewById(row).performClick();
        PrivacyAgreementActivity page = Robolectric.buildActivity(PrivacyAgreementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The title is searched only inside the title bar, so the same text elsewhere on the page
        // would not satisfy the check.
        assertNotNull(find(page.findViewById(R.id.titlebar), TextView.class, title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
