/*
 * Tests the settings screen against the test server: logout, account deletion with and without a
 * live session, the version check and cache clearing. Server effects are checked by calling the
 * API directly, and UI effects by toasts, popups, finishing state and the next started intent.
 * checkVersion overwrites the package's versionName before clicking the version row and waits for
 * the loading dialog to close, so each call compares that version with the latest release, which
 * the assertions show to be 1.0. confirm presses the confirm button of whichever dialog was shown
 * last.
 */
package com.bridetra.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingActivityTest extends ServerTestBase {

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        String token = registerAndLogIn("13900000101", "secret1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the screen and clears the local login at once; only the server side is
        // waited for below.
        assertTrue(activity.isFinishing());
        assertFalse(UserInfo.getInstance().isLogin());
        // The old token is sent again until the info call answers with status 42171, so the test
        // passes only once the server has acted on the logout.
        waitUntil(() -> post("app/user/info", "", token).getIntValue("status") == 42171);
    }

    @Test
    public void deletedAccountCanNoLongerLogInButCanRegisterAgain() throws Exception {
        registerAndLogIn("13900000102", "secret1");
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_deluser).performClick();
        confirm();
        waitUntil(activity::isFinishing);
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isLogin());
        // After deletion the old password gets the same message as a wrong one.
        assertEquals("用户名或密码错误", post("app/user/login", "loginName=13900000102&loginPwd=secret1", "").getString("msg"));
        registerUser("13900000102", "secret2");
        // The same phone number can be registered again with a new password, and logging in with
        // it returns status 1.
        assertEquals(1, post("app/user/login", "loginName=13900000102&loginPwd=secret2", "").getIntValue("status"));
    }

    @Test
    public void deletingWithAnEndedSessionShowsTheServersMessage() throws Exception {
        // The session is ended on the server first, so the delete request fails and the screen
        // stays open, showing the server's message as a toast.
        post("app/user/logout", "", registerAndLogIn("13900000103", "secret1"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_deluser).performClick();
        confirm();
        waitUntil(() -> "登录信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void versionCheckComparesTheAppVersionWithTheLatestRelease() throws Exception {
        // Traced: 1.0 equals the release and shows no toast; 1.1 is newer and shows the
        // already-latest toast with no popup; only 0.9, which is older, opens the update popup.
        checkVersion("1.0");
        assertNull(ShadowToast.getTextOfLatestToast());
        checkVersion("1.1");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        SettingActivity activity = checkVersion("0.9");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.tv_dlg_version)).getText().toString().endsWith("1.0"));
        assertEquals("修复已知问题", ((TextView) popup.findViewById(R.id.tv_dlg_update_content)).getText().toString());
        popup.findViewById(R.id.btn_dlg_confirm).performClick();
        // Confirming the popup starts an activity whose data is the APK address for release 1.0 on
        // the test server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/static/apk/bridetra-1.0.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionCheckComparesPartByPart() throws Exception {
        // 0.9.5 against 1.0: the first parts, 0 and 1, already differ, so the update popup appears
        // whatever the third part is.
        checkVersion("0.9.5"); // 1.0 更新
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** 以给定的app版本号打开设置页，检查新版本并等到检查结束 */
    private SettingActivity checkVersion(String appVersion) throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // versionName is changed after setup but before the click, so the check must read it when
        // the row is clicked rather than when the screen is created.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = appVersion;
        activity.findViewById(R.id.rl_version).performClick();
        // The latest dialog right after the click is taken as the loading dialog; its closing
        // marks the end of the check.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return activity;
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A file is created first so the cache is not already empty before it is cleared.
        new File(activity.getCacheDir(), "pic.cache").createNewFile();
        activity.findViewById(R.id.rl_clear_cache).performClick();
        confirm();
        // Clearing is checked without any wait: the toast, the size label and the directory are
        // all read right after the confirm click.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", ((TextView) activity.findViewById(R.id.tv_cache_size)).getText().toString());
        assertEquals(0, activity.getCacheDir().list().length);
    }

    /**
     * Only the most recent dialog is searched, so this must be called right after the action that
     * opened the dialog to confirm.
     */
    private static void confirm() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
    }
}
