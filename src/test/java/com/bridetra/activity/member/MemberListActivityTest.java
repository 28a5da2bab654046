/*
 * Tests a salesman placing orders for customers by switching into a member's account. registerAt
 * creates accounts under an agent id through the API. The salesman's MeFragment then shows the
 * member row, and MemberListActivity lists only members of the same agent. Choosing a member and
 * confirming makes that member the logged-in user both locally and on the server; the row then
 * offers to switch back, and clicking it restores the salesman. The second test filters by search
 * and shows that once the salesman's own token is logged out, switching back ends at the login
 * page with nobody logged in.
 */
package com.bridetra.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberListActivityTest extends ServerTestBase {

    /** 注册某经销商（agentId）名下的用户；企业名称与经销商相同的是它的业务员 */
    private void registerAt(String phone, String name, String company, String agentId) throws Exception {
        // The code request comes first, so that server.smsCode has a code for this phone when the
        // register call is built.
        post("app/sms/code", "smsType=register&cellphone=" + phone, "");
        // Values are joined without encoding, so they must not contain & or =.
        post("app/user/register", "cellphone=" + phone + "&password=secret1&confirmPassword=secret1&truename=" + name
                + "&companyName=" + company + "&agentId=" + agentId + "&smsCode=" + server.smsCode(phone), "");
    }

    private View meTab(String rowText) throws Exception {
        // Each call hosts a new MeFragment in a bare FragmentActivity, and commitNow attaches it
        // at once, so the fragment loads the current user state afresh.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        View root = host.findViewById(android.R.id.content);
        // The row text tells the normal and switched states apart, so waiting for an exact text
        // also waits for the user state to load.
        waitUntil(() -> root.findViewById(R.id.rl_member_list) != null
                && root.findViewById(R.id.rl_member_list).getVisibility() == View.VISIBLE
                && rowText.equals(((TextView) root.findViewById(R.id.tv_member_list)).getText().toString()));
        return root;
    }

    private MemberListActivity openList(View meRoot) {
        meRoot.findViewById(R.id.rl_member_list).performClick();
        // The cast relies on the fragment's views taking the host activity as their context.
        return Robolectric.buildActivity(MemberListActivity.class,
                shadowOf((android.app.Activity) meRoot.getContext()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void salesmanSwitchesToMemberAndBack() throws Exception {
        // Two accounts share agent 9001 and one is under 9002, so only the 9001 member may be
        // listed.
        registerAt("13940000071", "业务员甲", "杭州联众汽配有限公司", "9001");
        registerAt("13940000072", "王五", "西湖汽修", "9001");
        registerAt("13940000073", "赵六", "浦东汽修", "9002");
        registerAndLogIn("13940000071", "secret1");
        MemberListActivity list = openList(meTab("代客户下单"));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "王五") != null);
        assertNull(find(root, TextView.class, "赵六"));

        ((View) find(root, TextView.class, "王五").getParent()).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> "切换会员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13940000072", UserInfo.getInstance().getCellphone());
        // The app token now in UserInfo belongs to the member as well.
        assertEquals("13940000072", post("app/user/info", "", UserInfo.getInstance().getAppToken())
                .getJSONObject("data").getJSONObject("info").getString("cellphone"));

        // Switching back needs no confirmation; the next meTab call waits for the plain row text.
        meTab("代客户下单(切换回自己)").findViewById(R.id.rl_member_list).performClick();
        View back = meTab("代客户下单"); // 切回业务员后再次可代客户下单
        waitUntil(() -> find(back, TextView.class, "业务员甲") != null);
        assertEquals("13940000071", UserInfo.getInstance().getCellphone());
    }

    @Test
    public void searchFiltersMembersAndExpiredSalesmanLoginMustLogInAgain() throws Exception {
        registerAt("13940000074", "业务员乙", "杭州联众汽配有限公司", "9001");
        registerAt("13940000075", "孙七", "滨江汽修", "9001");
        registerAt("13940000076", "周八", "西湖汽修", "9001");
        String token = registerAndLogIn("13940000074", "secret1");
        MemberListActivity list = openList(meTab("代客户下单"));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "周八") != null);
        EditText search = (EditText) list.findViewById(R.id.et_search_txt);
        search.setText("滨江");
        // The search runs on the IME search action, not as the text changes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> find(root, TextView.class, "周八") == null);
        ((View) find(root, TextView.class, "孙七").getParent()).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil(() -> "13940000075".equals(UserInfo.getInstance().getCellphone()));

        // Logging out the salesman's own token leaves only the member session, so switching back
        // cannot restore the salesman.
        post("app/user/logout", "", token);
        View me = meTab("代客户下单(切换回自己)");
        me.findViewById(R.id.rl_member_list).performClick();
        android.app.Activity host = (android.app.Activity) me.getContext();
        waitUntil(() -> { // 先开的是申请权限的页面
            // Each poll takes one started intent off the queue, so earlier intents are skipped
            // until LoginActivity's appears; an implicit intent has no component, hence the null
            // check.
            android.content.Intent next = shadowOf(host).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(UserInfo.getInstance().isLogin());
    }
}
