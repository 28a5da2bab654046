/*
 * Tests profile editing reached from the Me tab. openFromMeTab hosts MeFragment, waits for the
 * shown user name, taps edit and builds the activity from the intent that tap started. One test
 * saves name, company and email, then reopens the profile to see them kept, along with the region
 * set beforehand through the API. The other checks the toasts for the locked phone and region, an
 * empty company and a bad email. It also checks that a save after the password was reset elsewhere
 * leads to LoginActivity.
 */
package com.bridetra.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonalEditActivityTest extends ServerTestBase {

    @Test
    public void editedProfileIsShownOnTheMeTabAndInTheNextEdit() throws Exception {
        String token = registerAndLogIn("13900000401", "secret1");
        post("app/user/update", "companyName=王记汽修&provinceId=330000&cityId=330100&districtId=330106", token);
        PersonalEditActivity edit = openFromMeTab("13900000401");
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.tv_edit_city));
        // The first tap on tv_edit switches to editing and the second submits.
        edit.findViewById(R.id.tv_edit).performClick();
        type(edit, R.id.et_real_name, "王师傅");
        type(edit, R.id.et_company_name, "杭州王记汽修");
        type(edit, R.id.et_email, "wang@example.com");
        edit.findViewById(R.id.tv_edit).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // After the save, the Me tab shows the real name 王师傅 instead of the phone number, so the
        // reopen waits for that name.
        PersonalEditActivity again = openFromMeTab("王师傅");
        assertEquals("杭州王记汽修", text(again, R.id.et_company_name));
        assertEquals("wang@example.com", text(again, R.id.et_email));
        assertEquals("浙江省 杭州市 西湖区", text(again, R.id.tv_edit_city));
    }

    @Test
    public void mistakesAndLockedFieldsShowTheirMessages() throws Exception {
        registerAndLogIn("13900000402", "secret1");
        PersonalEditActivity edit = openFromMeTab("13900000402");
        edit.findViewById(R.id.tv_edit).performClick();
        edit.findViewById(R.id.et_edit_phone).performClick();
        assertEquals("暂不支持更改手机号码", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_edit_city).performClick();
        assertEquals("审核成功后，区域无法修改", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_edit).performClick();
        // With the company still empty, the save fails with 企业名称不能为空 before the email matters.
        waitUntil(() -> "企业名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.et_company_name, "王记汽修");
        type(edit, R.id.et_email, "wang@");
        edit.findViewById(R.id.tv_edit).performClick();
        waitUntil(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(edit.getString(R.string.is_commit2), text(edit, R.id.tv_edit));

        // 在别处找回密码后，原登录失效，保存时回到登录页
        post("app/sms/code", "smsType=findpwd&cellphone=13900000402", "");
        post("app/user/findPassword", "cellphone=13900000402&password=secret2&confirmPassword=secret2&smsCode="
                + server.smsCode("13900000402"), "");
        type(edit, R.id.et_email, "wang@example.com");
        edit.findViewById(R.id.tv_edit).performClick();
        Intent[] next = new Intent[1];
        // Polled because the move to the login page happens only after the save request returns.
        waitUntil(() -> (next[0] = nextScreen(edit)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** 在“我的”页等资料加载完成后点“编辑资料”，打开它所开的资料页 */
    private PersonalEditActivity openFromMeTab(String shownName) throws Exception {
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        me.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        View root = me.findViewById(android.R.id.content);
        waitUntil(() -> shownName.equals(((TextView) root.findViewById(R.id.tv_user_name)).getText().toString()));
        root.findViewById(R.id.tv_user_edit).performClick();
        return Robolectric.buildActivity(PersonalEditActivity.class, nextScreen(me)).setup().get();
    }

    /** 下一个打开的页面（跳过权限请求等不指定页面的intent） */
    private static Intent nextScreen(Activity activity) {
        // Drains recorded intents in order, dropping those with no component; returns null when no
        // intent with a component is left, so callers poll it.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Sets text on a TextView or EditText by id, the same way for both kinds of field.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
