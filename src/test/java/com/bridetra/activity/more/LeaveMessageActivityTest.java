/*
 * Exercises the leave-message screen: opening it from settings, the empty-field checks, the server
 * refusing an identical repeat, the customer service dialogs, and recovery from an expired login.
 * The submit helper fills both fields and clicks submit, so every case goes through the same form
 * path, and each outcome is read from the latest toast. In the expired-login case the screen
 * starts LoginActivity and clears the local login; after logging in again, a submit from the same
 * activity instance succeeds.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveMessageActivityTest extends ServerTestBase {

    @Test
    public void feedbackFromSettingsIsSubmitted() throws Exception {
        registerAndLogIn("13900000301", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row click only records an intent, so the activity is built from that intent and gets
        // the same extras settings passes.
        settings.findViewById(R.id.rl_suggest).performClick();
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        submit(activity, "配送太慢", "希望杭州能当天送达");
        waitUntil(() -> "提交留言成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both fields are expected to be empty after a successful submit.
        assertEquals("", text(activity, R.id.et_msg_title));
        assertEquals("", text(activity, R.id.et_message));
    }

    @Test
    public void customerServiceShowsQqListAndPhone() throws Exception {
        // No user is logged in here, so the service dialogs must work without a login.
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        // The click sits inside the condition, so each time waitUntil evaluates it the button is
        // pressed again and the newest dialog is inspected; this copes with the QQ list arriving
        // from the server after an earlier dialog was shown.
        waitUntil(() -> {
            activity.findViewById(R.id.btn_service).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_qq_service);
            return list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_qq_service);
        assertEquals("800066688", list.getAdapter().getItem(0));
        activity.findViewById(R.id.btn_phone).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                "拨打电话：400-826-6688") != null);
    }

    @Test
    public void emptyOrRepeatedFeedbackIsRefused() throws Exception {
        registerAndLogIn("13900000302", "secret1");
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        // The empty-title and empty-message checks answer synchronously with a toast, so no wait
        // is needed, unlike the server-backed submits below.
        submit(activity, "", "内容");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, "标题", "");
        assertEquals("留言信息不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, "发票", "请开具增值税发票");
        waitUntil(() -> "提交留言成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same title and message sent a second time come back from the server as a failure,
        // shown as the retry toast.
        submit(activity, "发票", "请开具增值税发票");
        waitUntil(() -> "提交留言失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredLoginGoesToLoginAndBackToTheScreen() throws Exception {
        registerUser("13900000303", "secret1");
        // Logging in with overTime=-1 gives a token that the submit below gets rejected with,
        // which is what triggers the redirect to login.
        JSONObject info = post("app/user/login", "loginName=13900000303&loginPwd=secret1&overTime=-1", "")
                .getJSONObject("data").getJSONObject("info");
        // The login is written straight into local storage instead of going through the login
        // screen, so the activity starts believing the user is logged in.
        UserInfoUtils.saveUserInfo("13900000303", "secret1", info.getString("id"), "13900000303", "", "", "1",
                info.getString("appToken"), 0, false);
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        submit(activity, "发票", "请开具增值税发票");
        // A one-element array lets the lambda hand out the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(UserInfo.getInstance().isLogin());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        ((EditText) login.findViewById(R.id.user_name_view)).setText("13900000303");
        ((EditText) login.findViewById(R.id.user_password_view)).setText("secret1");
        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // RESULT_OK is what the login screen returns to its caller; the next submit is then sent
        // from the same LeaveMessageActivity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        submit(activity, "发票", "请开具增值税发票");
        waitUntil(() -> "提交留言成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Setting both texts and clicking mirrors a user; validation toasts appear at once while
     * server results arrive later, so callers wait only for the latter.
     */
    private static void submit(Activity activity, String title, String message) {
        ((EditText) activity.findViewById(R.id.et_msg_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_message)).setText(message);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
