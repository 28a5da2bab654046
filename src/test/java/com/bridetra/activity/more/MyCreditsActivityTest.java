/*
 * Checks the credit screen for a user without an agent, which shows the header with a zero amount,
 * and for a user registered with agentId=9001, which lists that agent's company and its credit
 * limit. The second user is registered through the SMS code and register endpoints so the agent id
 * can be passed, and is then logged in with registerAndLogIn.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 我的信用：app中没有入口，直接打开 */
public class MyCreditsActivityTest extends ServerTestBase {

    @Test
    public void creditOfTheUsersAgentIsShownAndNoAgentMeansNone() throws Exception {
        registerAndLogIn("13940000081", "secret1");
        MyCreditsActivity none = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        // The header becoming visible marks the load as done; a user without an agent has no row
        // to wait for.
        waitUntil(() -> none.findViewById(R.id.credit_head_view).getVisibility() == View.VISIBLE);
        assertEquals("¥0.00", ((TextView) none.findViewById(R.id.tv_credit_amount)).getText().toString());

        post("app/sms/code", "smsType=register&cellphone=13940000082", "");
        post("app/user/register", "cellphone=13940000082&password=secret1&confirmPassword=secret1&agentId=9001&smsCode="
                + server.smsCode("13940000082"), "");
        registerAndLogIn("13940000082", "secret1");
        MyCreditsActivity activity = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "杭州联众汽配有限公司") != null);
        assertNotNull(find(root, TextView.class, "信用额度：¥3000.00"));
        assertEquals("¥3000.00", ((TextView) activity.findViewById(R.id.tv_avalible_credits)).getText().toString());
    }
}
