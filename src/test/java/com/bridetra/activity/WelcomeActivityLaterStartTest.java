/*
 * Checks a later app start, where the preferences a first start leaves are already saved. A first
 * WelcomeActivity run fetches the ad picture and finishes. A second run then shows that picture
 * with an enter button and a countdown, and the button leads into MainActivity. The two activities
 * run one after the other, so the second one sees whatever the first one stored.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class WelcomeActivityLaterStartTest extends ServerTestBase {

    @Test
    public void laterStartShowsTheServersAdWithCountdownAndEnters() throws Exception {
        // what the first start leaves behind: privacy agreed, this version seen, the guide shown
        SharedPreferencesUtils.saveNewPrivacyAgreement(false);
        SharedPreferencesUtils.saveIsLoadGuide(true);
        App app = App.getInstance();
        // commit writes the version before it returns, so the activity built next already finds
        // this version recorded.
        app.sp.edit().putInt("version", Utils.getVersion(app)).commit();

        // the first later start fetches the ad picture and keeps it; the next one shows it at once
        final WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.isFinishing();
            }
        });
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final TextView enter = (TextView) activity.findViewById(R.id.tv_enter);
        // The enter button is looked up once and then polled, because it only becomes visible
        // after the ad is shown.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return enter.getVisibility() == View.VISIBLE;
            }
        });
        final TextView time = (TextView) activity.findViewById(R.id.tv_time);
        // Enter is clicked only after the countdown text has reached 1, so the test covers the
        // countdown as well as the button.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(time.getText().toString());
            }
        });
        enter.performClick();
        // The start of MainActivity can come after the click, so the wait uses peek, which leaves
        // the intent queued for the assertion below.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
