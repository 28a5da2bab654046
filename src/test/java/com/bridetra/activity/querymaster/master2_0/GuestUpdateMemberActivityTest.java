/*
 * Tests how a guest binds a phone number from the mine tab of QueryMasterActivity2. The open
 * helper waits until the tab shows the guest name, then starts GuestUpdateMemberActivity from the
 * register entry. askCode types a phone number and asks for an SMS code. One test binds a new
 * number, first with a wrong code and then with the server's code. The other test uses a phone
 * number that already belongs to a shop user and follows the dialog to the login screen.
 */
package com.bridetra.activity.querymaster.master2_0;

import static com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2Test.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuestUpdateMemberActivityTest extends ServerTestBase {
    /**
     * Kept in a field so that, after the member screen finishes, the test can read the home screen
     * that started it.
     */
    private QueryMasterActivity2 master;

    private GuestUpdateMemberActivity open() throws Exception {
        master = Robolectric.buildActivity(QueryMasterActivity2.class).setup().get();
        master.findViewById(R.id.tab_master2_mine).performClick();
        waitUntil(() -> "游客".equals(text(master, R.id.tv_user_name)));
        master.findViewById(R.id.ll_mine_register).performClick();
        return Robolectric.buildActivity(GuestUpdateMemberActivity.class, shadowOf(master).getNextStartedActivity()).setup().get();
    }

    private static void askCode(GuestUpdateMemberActivity member, String phone) {
        ((EditText) member.findViewById(R.id.et_register_phone)).setText(phone);
        member.findViewById(R.id.btn_get_auth_code).performClick();
    }

    /** 前面测试的页面仍订阅着app的事件总线；新启动的app没有 */
    @Before
    public void newEventBus() {
        // Setting the static default instance to null through reflection makes
        // EventBus.getDefault() create a new bus on its next call.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void guestBindsAPhoneAndQueriesWithoutLimit() throws Exception {
        final GuestUpdateMemberActivity member = open();
        askCode(member, "13950000030");
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) member.findViewById(R.id.et_auth_code)).setText("000000");
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) member.findViewById(R.id.et_auth_code)).setText(server.smsCode("13950000030"));
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> member.isFinishing());
        // After binding, the home screen reports unlimited queries, hides the register entry and
        // stores user level 2.
        waitUntil(() -> "不限查询次数".equals(text(master, R.id.tv_query_count)));
        assertEquals(View.GONE, master.findViewById(R.id.ll_mine_register).getVisibility());
        assertEquals(2, SharedPreferencesUtils.getUserLevel());
    }

    @Test
    public void shopUsersPhoneLeadsToTheShopsLogin() throws Exception {
        registerUser("13950000031", "secret1");
        final GuestUpdateMemberActivity member = open();
        // A 10-digit number is refused with a toast before any request, so no wait is needed.
        askCode(member, "1395000003");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        askCode(member, "13950000031");
        // An already registered phone brings up a dialog. Its right button starts the login screen
        // with fromType 2.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.utils_dlg_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dlg_right).performClick();
        assertEquals(2, shadowOf(member).getNextStartedActivity().getIntExtra("fromType", 0));
    }
}
