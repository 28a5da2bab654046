/*
 * Registers a new user through RegisterActivity, opened from the login page. After the code
 * request, a disabled code button is the sign that the request went through. The test then enters
 * the code read back from server.smsCode and a matching password pair. Success starts
 * RegisterSuccessActivity, which is built from that intent and must show the registered phone
 * number.
 */
package com.bridetra.activity.login;

import static com.bridetra.activity.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class RegisterActivityTest extends ServerTestBase {

    @Test
    public void newUserGetsSmsCodeAndRegisters() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, R.id.et_register_phone, "13800000001");
        activity.findViewById(R.id.btn_register_get_code).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for the code button to be disabled, rather than for a toast,
                // before reading the code back.
                return !activity.findViewById(R.id.btn_register_get_code).isEnabled();
            }
        });
        type(activity, R.id.et_register_auth_code, server.smsCode("13800000001"));
        type(activity, R.id.et_register_pwd, "secret1");
        type(activity, R.id.et_register_confirm_pwd, "secret1");
        activity.findViewById(R.id.btn_register).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking keeps the intent queued for the next line to take.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        TextView content = (TextView) success.findViewById(R.id.tv_register_success_content);
        // contains is used because the phone number sits inside a longer message.
        assertTrue(content.getText().toString().contains("13800000001"));
    }
}
