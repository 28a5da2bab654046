/*
 * Tests how a guest moves between the query-master app and the shop. The test seeds the stored
 * flags, then opens QueryMasterActivity2 as a guest and checks the name and the five daily
 * queries. WelcomeActivity, driven by startFromWelcome, must then route back to
 * QueryMasterActivity2 with opType 1. From its mine tab the test checks the version, opens the
 * shop login and logs in. After the login both screens finish and the welcome screen routes to
 * MainActivity. Each test starts with a new EventBus so screens from earlier tests do not receive
 * events.
 */
package com.bridetra.activity.querymaster.master2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.WelcomeActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QueryMasterActivity2Test extends ServerTestBase {

    /** 前面测试的页面仍订阅着app的事件总线；新启动的app没有 */
    @Before
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void guestStartsInQueryMasterAndLogsBackIntoTheShop() throws Exception {
        SharedPreferencesUtils.saveNewPrivacyAgreement(false);
        SharedPreferencesUtils.saveIsLoadGuide(true);
        // The current app version is stored under "version" before any screen is built.
        App.getInstance().sp.edit().putInt("version", Utils.getVersion(App.getInstance())).commit();
        // the shop's query-master entry: the mine tab logs the device in as a guest of the query-master category
        final QueryMasterActivity2 first = Robolectric.buildActivity(QueryMasterActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), QueryMasterActivity2.class)).setup().get();
        waitUntil(() -> "游客".equals(text(first, R.id.tv_user_name)));
        // A guest is allowed five queries per day.
        assertEquals("剩余5次/天", text(first, R.id.tv_query_count));

        // After the guest session, the welcome screen must start QueryMasterActivity2 with opType
        // 1.
        Intent next = startFromWelcome();
        assertEquals(QueryMasterActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("opType", 0));

        final QueryMasterActivity2 master = Robolectric.buildActivity(QueryMasterActivity2.class, next).setup().get();
        master.findViewById(R.id.tab_master2_mine).performClick();
        waitUntil(() -> master.findViewById(R.id.tv_login_qpm) != null);
        master.findViewById(R.id.rl_version).performClick();
        // The version check answers that the app is up to date.
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        master.findViewById(R.id.tv_login_qpm).performClick();
        Intent login = shadowOf(master).getNextStartedActivity();
        assertEquals(2, login.getIntExtra("fromType", 0));
        // The shop user is registered on the server only now, just before the login screen is
        // built.
        registerUser("13950000001", "secret1");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.user_name_view)).setText("13950000001");
        ((EditText) activity.findViewById(R.id.user_password_view)).setText("secret1");
        // The agreement is ticked before login so that the login click proceeds.
        activity.findViewById(R.id.ll_agreement).performClick();
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login starts MainActivity and also finishes the query-master home screen.
        assertTrue(master.isFinishing());
        // After logging into the shop, the welcome screen routes to MainActivity.
        assertEquals(MainActivity.class.getName(), startFromWelcome().getComponent().getClassName());
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // Returns "" for a missing view, so a waitUntil condition can be checked before the view
        // is inflated; GuestUpdateMemberActivityTest also uses it.
        return view == null ? "" : view.getText().toString();
    }

    private Intent startFromWelcome() throws Exception {
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final View enter = welcome.findViewById(R.id.tv_enter);
        // The welcome screen either finishes on its own or shows tv_enter, and either outcome ends
        // the wait.
        waitUntil(() -> welcome.isFinishing() || enter.getVisibility() == View.VISIBLE);
        enter.performClick();
        waitUntil(() -> welcome.isFinishing());
        // Returns the intent the welcome screen started, for the caller to check or build.
        return shadowOf(welcome).getNextStartedActivity();
    }
}
