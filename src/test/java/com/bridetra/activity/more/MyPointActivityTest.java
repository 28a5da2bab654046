/*
 * Follows the points screens. A sign-in through the API earns the points shown, the detail link
 * opens PointDetailActivity with the same balance and a history row, and the rule link opens a web
 * page at a fixed address. The second test covers an empty history and a server-side logout, after
 * which opening the detail screen starts LoginActivity and clears the local login.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.html5.PointRuleActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPointActivityTest extends ServerTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPointsLeadToDetailAndRules() throws Exception {
        String token = registerAndLogIn("13940000011", "secret1");
        // This single sign-in call is the only source of points, so every total checked below is
        // 5.
        post("app/credits/sign", "", token);
        MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "5".equals(text(activity, R.id.tv_avalible_ponit)));
        waitUntil(() -> find(root, TextView.class, "配件商城积分馆") != null);
        assertNotNull(find(root, TextView.class, "总积分：5"));

        activity.findViewById(R.id.tv_point_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the points screen recorded, and its balance
        // is read without waiting, so it must be in place once setup returns.
        PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class, next).setup().get();
        assertEquals("5", text(detail, R.id.tv_avalible_point));
        waitUntil(() -> find(detail.getWindow().getDecorView(), TextView.class, "每日签到") != null);
        assertNotNull(find(detail.getWindow().getDecorView(), TextView.class, "积分：+5"));

        activity.findViewById(R.id.tv_point_rule).performClick();
        PointRuleActivity rule = Robolectric.buildActivity(PointRuleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The rule page is checked by the address its WebView last loaded, not by an intent extra.
        assertEquals("http://www.mall.example/h5/pointrule",
                shadowOf((WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void noHistoryShowsEmptyPageAndStaleLoginAsksToLogIn() throws Exception {
        String token = registerAndLogIn("13940000012", "secret1");
        PointDetailActivity empty = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        waitUntil(() -> empty.findViewById(R.id.rl_point_detail_empty).getVisibility() == View.VISIBLE);

        // The server session ends while the local login stays saved, so the next request from the
        // detail screen is rejected.
        post("app/user/logout", "", token);
        PointDetailActivity stale = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        // peek is used inside the wait so that the intent stays queued for the get call in the
        // assertion below.
        waitUntil(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, UserInfo.getInstance().isLogin());
    }
}
