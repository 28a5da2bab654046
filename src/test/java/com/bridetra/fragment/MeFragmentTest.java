/*
 * Drives the Me tab by hosting MeFragment in a bare FragmentActivity, in two cases. In the
 * logged-in case, the user signs in for the day and a second sign-in is refused. Five entries must
 * each start their own screen, and the points screen must show 5. In the logged-out case, the
 * not-logged-in panel shows instead of the logged-in one, and each of five clickable views must
 * start LoginActivity.
 */
package com.bridetra.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.MessageActivity;
import com.bridetra.activity.jfshop.CreditsShopListActivity;
import com.bridetra.activity.jishi.JsManagerActivity;
import com.bridetra.activity.jishi.JsScanListActivity;
import com.bridetra.activity.jishi.JsZbdListActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.more.MyPointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends ServerTestBase {

    /**
     * commitNow runs the transaction at once, so the fragment's views are under
     * android.R.id.content when this returns. Data the fragment loads afterwards must still be
     * waited for by the caller.
     */
    private FragmentActivity showMeTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        return activity;
    }

    /**
     * Casts the view found under root. An id that is missing or not a TextView fails here with an
     * exception rather than an assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInGivesFivePointsAndEntriesOpenTheirScreens() throws Exception {
        registerAndLogIn("13940000001", "secret1");
        FragmentActivity activity = showMeTab();
        View root = activity.findViewById(android.R.id.content);
        // Waits for the user name to equal the phone number that was registered, and for the
        // points row to exist, so the logged-in layout is filled before any click.
        waitUntil(() -> "13940000001".equals(text(root, R.id.tv_user_name)) && root.findViewById(R.id.rl_my_jf) != null);
        waitUntil(() -> "400-826-6688".equals(text(root, R.id.tv_service_phone)));
        assertEquals("每日签到", text(root, R.id.tv_sign_point));

        // The first click must turn the label from 每日签到 to 已签到. The balance of 5 checked at the
        // end is expected from this one sign-in, since the second click only ends in a toast.
        root.findViewById(R.id.tv_sign_point).performClick();
        waitUntil(() -> "已签到".equals(text(root, R.id.tv_sign_point)));
        root.findViewById(R.id.tv_sign_point).performClick(); // 服务端拒绝同一天再签
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // Each row pairs a clickable view id with the activity class it must start. Keeping both
        // in Object[] is why the loop casts each element.
        Object[][] entries = {{R.id.fl_message_layout, MessageActivity.class}, {R.id.rl_jf_shop, CreditsShopListActivity.class},
                {R.id.rl_js_acount_manager, JsManagerActivity.class}, {R.id.rl_js_scan_list, JsScanListActivity.class},
                {R.id.rl_js_zbd_list, JsZbdListActivity.class}};
        for (Object[] entry : entries) {
            root.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by its own click and not an earlier one.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        root.findViewById(R.id.rl_my_jf).performClick();
        // The points screen is built by hand from the intent the click started, because
        // Robolectric does not launch started activities. It therefore receives whatever extras
        // the fragment put on that intent.
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> "5".equals(text(points.getWindow().getDecorView(), R.id.tv_avalible_ponit)));
    }

    @Test
    public void loggedOutEntriesLeadToLogin() throws Exception {
        FragmentActivity activity = showMeTab();
        View root = activity.findViewById(android.R.id.content);
        // No one is logged in, so only the presence of the shop row is awaited before the panel
        // visibilities are checked.
        waitUntil(() -> root.findViewById(R.id.rl_jf_shop) != null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_nologin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_logined).getVisibility());
        for (int id : new int[]{R.id.btn_no_login, R.id.fl_message_layout, R.id.rl_jf_shop, R.id.rl_my_jf, R.id.rl_js_acount_manager}) {
            root.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
