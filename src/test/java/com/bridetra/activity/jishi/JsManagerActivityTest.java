/*
 * Drives the technician management screens through Robolectric, using the login, server and wait
 * helpers inherited from ServerTestBase. Each test logs in a fresh account, opens
 * JsManagerActivity, and reaches JsAddActivity through openAdd, which clicks a button and builds
 * the add screen from the intent the manager started. Results go back by passing that same intent
 * and the add screen's result to receiveResult. The test then waits for the list row to appear,
 * change or vanish. Toasts are awaited by exact text because the save and SMS requests answer
 * later.
 */
package com.bridetra.activity.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JsManagerActivityTest extends ServerTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Matches the latest toast exactly, so a leftover toast with the same text from an earlier
     * step would satisfy the wait at once; the consecutive checks here all expect different texts.
     */
    private void toast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsAddActivity openAdd(JsManagerActivity manager, View button) {
        button.performClick();
        // Peeking leaves the start intent queued, so the later getNextStartedActivity call returns
        // this same intent for receiveResult.
        return Robolectric.buildActivity(JsAddActivity.class, shadowOf(manager).peekNextStartedActivity()).setup().get();
    }

    @Test
    public void addTechnicianWithSmsCode() throws Exception {
        registerAndLogIn("13940000041", "secret1");
        JsManagerActivity manager = Robolectric.buildActivity(JsManagerActivity.class).setup().get();
        // The empty-list placeholder shows that the first load for this new account has finished
        // before anything is added.
        waitUntil(() -> manager.findViewById(R.id.rl_list_null).getVisibility() == View.VISIBLE);
        JsAddActivity add = openAdd(manager, manager.findViewById(R.id.btn_add_js));
        type(add, R.id.et_user_name, "赵师傅");
        type(add, R.id.et_add_phoned, "13940009001");
        type(add, R.id.et_pwd, "js1234");
        add.findViewById(R.id.btn_save).performClick();
        toast("请先获取手机短信验证码");
        add.findViewById(R.id.btn_verify_code).performClick();
        toast("验证码已发送");
        // A wrong code is rejected first; the real one, read back from server.smsCode for the same
        // number, is then accepted.
        type(add, R.id.et_verify_code, "12345");
        add.findViewById(R.id.btn_save).performClick();
        toast("验证码错误");
        type(add, R.id.et_verify_code, server.smsCode("13940009001"));
        add.findViewById(R.id.btn_save).performClick();
        toast("保存成功");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        waitUntil(() -> find(manager.getWindow().getDecorView(), TextView.class, "赵师傅") != null);
    }

    @Test
    public void editRenamesAndDeleteRemovesTechnician() throws Exception {
        String token = registerAndLogIn("13940000042", "secret1");
        addTechnician(token, "钱师傅", "13940009002");
        JsManagerActivity manager = Robolectric.buildActivity(JsManagerActivity.class).setup().get();
        View root = manager.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "钱师傅") != null);

        JsAddActivity edit = openAdd(manager, root.findViewById(R.id.ll_edit));
        assertEquals("13940009002", ((EditText) edit.findViewById(R.id.et_add_phoned)).getText().toString());
        type(edit, R.id.et_user_name, "钱师傅傅");
        type(edit, R.id.et_pwd, "123");
        edit.findViewById(R.id.btn_save).performClick();
        // Three characters is below the six-character minimum that the toast names. An empty
        // password then passes, so an edit can save without setting a new password.
        toast("密码为6到16位字符");
        type(edit, R.id.et_pwd, "");
        edit.findViewById(R.id.btn_save).performClick();
        toast("修改成功");
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        waitUntil(() -> find(root, TextView.class, "钱师傅傅") != null);
        // Index 0 is the only technician this account has.
        assertEquals("钱师傅傅", post("app/mechanic/list", "", token).getJSONArray("data").getJSONObject(0).getString("truename"));

        root.findViewById(R.id.ll_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        toast("删除成功");
        waitUntil(() -> find(root, TextView.class, "钱师傅傅") == null);
        // With no technicians left, "data" reads as an empty string rather than an array.
        assertEquals("", post("app/mechanic/list", "", token).getString("data"));
    }
}
