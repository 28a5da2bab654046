/*
 * Checks the message list against the local ShopServer and the app's xUtils database. Loaded
 * messages are shown and saved, a second load replaces the saved first page instead of adding to
 * it, and a row opens the detail page with the message text. When offline the saved copy is shown,
 * while a stale login shows the no-message view. The database is opened before each test.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.html5.MessageDetailH5Activity;
import com.bridetra.bean.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends ServerTestBase {

    /**
     * Counts every MessageBean row in the app's database, which shows whether a load replaced rows
     * or appended them.
     */
    private static int savedMessages() throws Exception {
        return App.getInstance().getDbManager().findAll(MessageBean.class).size();
    }

    @Before
    public void openDatabase() {
        App.getInstance().initXutilsDb(); // WelcomeActivity启动时打开
    }

    @Test
    public void exchangeMessageIsListedKeptAndOpened() throws Exception {
        String token = registerAndLogIn("13940000031", "secret1");
        post("app/address/add", "recipient=李四&recipientMobile=13940000031&provinceId=330000&cityId=330100"
                + "&districtId=330106&address=文二路2号", token);
        post("app/credits/sign", "", token);
        // addressId=1 relies on the address added above being the first one on this test's fresh
        // server; signing in for credits and then exchanging is what yields the exchange message.
        post("app/credits/orderSubmit", "offline=1&addressId=1&goodsId=201&sellerId=0&quantity=1", token);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "积分兑换成功") != null);
        assertNotNull(find(root, TextView.class, "春节物流安排"));
        assertEquals(3, savedMessages());
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> find(again.getWindow().getDecorView(), TextView.class, "积分兑换成功") != null);
        assertEquals(3, savedMessages()); // 第一页重新保存，旧的先清掉

        // The row is clicked in the first activity, so that activity's next started intent is the
        // one to the detail page; the page body reaches the WebView as data, not as a URL.
        clickRow(root, "积分兑换成功");
        MessageDetailH5Activity detail = Robolectric.buildActivity(MessageDetailH5Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("您已用5积分兑换配件商城定制保温杯 x1"));
    }

    @Test
    public void offlineShowsTheSavedCopyAndStaleLoginShowsNoMessages() throws Exception {
        String token = registerAndLogIn("13940000032", "secret1");
        MessageActivity online = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> find(online.getWindow().getDecorView(), TextView.class, "积分商城上线啦") != null);
        // Logging out on the server leaves the token saved in the app stale.
        post("app/user/logout", "", token);
        MessageActivity stale = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> stale.findViewById(R.id.rl_no_message).getVisibility() == View.VISIBLE); // 失效应答的data为空串

        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity still shows the message saved by the first load,
        // which proves the stale reply did not clear the saved copy.
        shadowOf(cm).setActiveNetworkInfo(null);
        MessageActivity offline = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> find(offline.getWindow().getDecorView(), TextView.class, "积分商城上线啦") != null);
    }
}
