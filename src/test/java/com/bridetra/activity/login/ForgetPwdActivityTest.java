/*
 * Resets a password through ForgetPwdActivity, opened from the login page's forgot-password link,
 * and then logs in with the new password. The test requests a code and waits for the sent toast.
 * It then enters the code read back from server.smsCode, with the new password twice, and commits.
 * Success starts LoginActivity, and the login page built from that intent already holds the phone
 * number, so only the new password is typed.
 */
package com.bridetra.activity.login;

import static com.bridetra.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ForgetPwdActivityTest extends ServerTestBase {

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        registerUser("13800000005", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, R.id.et_register_phone1, "13800000005");
        activity.findViewById(R.id.btn_get_auth_code).performClick();
        // The code request answers later, so the sent toast is awaited before the code is read
        // back.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(activity, R.id.et_auth_code, server.smsCode("13800000005"));
        type(activity, R.id.et_new_pwd, "newpass2");
        type(activity, R.id.et_commit_pwd, "newpass2");
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking keeps the intent queued so that the next line can take it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // 登录页带出手机号，输入新密码登录
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(again, R.id.user_password_view, "newpass2");
        // The agreement is ticked on this new page too, as on every login in these tests.
        again.findViewById(R.id.ll_agreement).performClick();
        again.findViewById(R.id.btn_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Success is read from the UserInfo singleton, whose cellphone becomes the
                // logged-in user's phone.
                return "13800000005".equals(UserInfo.getInstance().getCellphone());
            }
        });
    }
}
