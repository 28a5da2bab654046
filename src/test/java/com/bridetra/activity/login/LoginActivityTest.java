/*
 * Tests LoginActivity against the test server. A good login finishes with RESULT_OK and stores a
 * token but an empty password, while a wrong password shows the server's message. A long press on
 * the logo opens a dialog that switches LOGIN_URL between the test and live domains. A login
 * started with fromType 1 sends the home broadcast and not the tab change broadcast. The helper
 * logIn types the phone number and password, ticks the agreement and presses login, in that order.
 */
package com.bridetra.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.utils.constant.URLConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void registeredUserLogsInAndReturns() throws Exception {
        // The account must exist on the server before the login page can use it.
        registerUser("13800000002", "secret1");
        final LoginActivity activity = logIn("13800000002", "secret1");
        // Login completes asynchronously, so the test waits for the activity to finish before
        // reading its result.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Mode 0 is MODE_PRIVATE; a non-empty appToken shows the server's token was saved.
        assertTrue(activity.getSharedPreferences("userinfo", 0).getString("appToken", "").length() > 0);
        // The default here is null, so an empty string means the key was written, but blank.
        assertEquals("", activity.getSharedPreferences("userinfo", 0).getString("password", null)); // 密码不存到本地
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        registerUser("13800000003", "secret1");
        logIn("13800000003", "wrong12");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void longPressOnLogoSwitchesBetweenTestAndLiveServer() throws Exception {
        // The property points at the local test server; the finally block clears it so later tests
        // in the same JVM do not see it.
        System.setProperty("bridetra.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        try {
            registerUser("13900000001", "secret1");
            switchServer(R.id.rb_api_test);
            assertEquals("已设置为测试环境", ShadowToast.getTextOfLatestToast());
            // LOGIN_URL is read only after a new LoginActivity has been set up following the
            // switch.
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertEquals(URLConstants.HTTP_DOMAIN_TEST + "app/user/login", URLConstants.LOGIN_URL);
            switchServer(R.id.rb_api_line);
            assertEquals("已设置为正式环境", ShadowToast.getTextOfLatestToast());
            // After switching back to live, login must still complete, and LOGIN_URL then uses the
            // live domain.
            final LoginActivity activity = logIn("13900000001", "secret1");
            waitUntil(activity::isFinishing);
            assertEquals(URLConstants.HTTP_DOMAIN_LINE + "app/user/login", URLConstants.LOGIN_URL);
        } finally {
            System.clearProperty("bridetra.baseUrl");
        }
    }

    @Test
    public void loginFromTheHomePageKeepsTheTab() throws Exception {
        registerUser("13800000004", "secret1");
        final LoginActivity activity = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("fromType", 1), "13800000004", "secret1");
        waitUntil(activity::isFinishing);
        List<String> sent = new ArrayList<>();
        // Collects the action of every broadcast the application sent during the test.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(broadcast.getAction());
        }
        assertTrue(sent.contains("com.bridetra.home.ljlui"));
        assertFalse(sent.contains("com.bridetra.activity.MainActivity.action.changeview"));
    }

    /**
     * Each switch opens a fresh login page, long-presses the logo to open the server dialog, picks
     * the given radio button and confirms.
     */
    private static void switchServer(int radio) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_logo).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** 打开登录页（如LoginUtils.loginAgain所开），同意协议，输入手机号和密码后登录 */
    static LoginActivity logIn(String phone, String password) {
        // Sets isFromDetail to true, as the login page gets when opened to log in again.
        return logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromDetail", true), phone, password);
    }

    private static LoginActivity logIn(Intent intent, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.user_name_view, phone);
        type(activity, R.id.user_password_view, password);
        activity.findViewById(R.id.ll_agreement).performClick();
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * Package-visible so other tests in this package can fill fields the same way.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
