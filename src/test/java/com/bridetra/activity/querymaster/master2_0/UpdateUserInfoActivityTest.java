/*
 * Tests how a guest in a city that has an agent becomes a shop user. A shadow Geocoder resolves
 * every location to Hangzhou's Xihu district, and the test grants location permissions and
 * simulates a GPS fix. QueryMasterActivity2, opened with opType 1, then shows the agent tip, which
 * starts UpdateUserInfoActivity. There the test picks the only agent and fills in the form,
 * checking a password mismatch and a wrong code before registering. The server must then report
 * the user at level 3.
 */
package com.bridetra.activity.querymaster.master2_0;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.login.RegisterSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every test in this class, so any Geocoder call in the app goes through
 * WestLakeGeocoder.
 */
@Config(shadows = UpdateUserInfoActivityTest.WestLakeGeocoder.class)
public class UpdateUserInfoActivityTest extends ServerTestBase {

    /** 定位的地址：杭州市西湖区（该市有经销商） */
    @Implements(Geocoder.class)
    public static class WestLakeGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Makes Geocoder.isPresent() report a geocoder, so app code that checks it goes on to
            // geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns one fixed address whatever the coordinates and max are; the simulated fix
            // below sets no latitude or longitude.
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("浙江省");
            a.setLocality("杭州市");
            a.setSubLocality("西湖区");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void guestInAnAgentsCityBecomesAShopUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix is stamped with the current time and has no coordinates set.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // started as the query-master mode (opType 1): located, the city has an agent, the tip asks to complete the info
        final QueryMasterActivity2 master = Robolectric.buildActivity(QueryMasterActivity2.class,
                new Intent(app, QueryMasterActivity2.class).putExtra("opType", 1)).setup().get();
        // Waits for three things: the tip view exists, it is visible, and the guest token is
        // stored.
        waitUntil(() -> master.findViewById(R.id.tv_has_agents) != null
                && master.findViewById(R.id.tv_has_agents).getVisibility() == View.VISIBLE
                && master.getSharedPreferences("userinfo", 0).getString("appToken", "").length() > 0);
        master.findViewById(R.id.tv_has_agents).performClick();
        final UpdateUserInfoActivity info = Robolectric.buildActivity(UpdateUserInfoActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        // The dialog shown on opening is confirmed before the agent list is expected to fill.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dlg_right).performClick();
        final ListView agents = (ListView) info.findViewById(R.id.lv_company);
        // Exactly one agent is listed for the located city.
        waitUntil(() -> agents.getAdapter() != null && agents.getAdapter().getCount() == 1);
        agents.performItemClick(agents.getAdapter().getView(0, null, agents), 0, 0);

        type(info, R.id.et_register_phone1, "13950000040");
        info.findViewById(R.id.btn_get_auth_code).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(info, R.id.et_auth_code, "000000");
        type(info, R.id.et_company_name, "西湖汽修");
        type(info, R.id.et_user_pwd, "secret1");
        type(info, R.id.et_user_commit_pwd, "secret2");
        info.findViewById(R.id.ll_agreement).performClick();
        info.findViewById(R.id.btn_register).performClick();
        // Mismatched passwords are refused with a toast before any request, so no wait is needed.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_user_commit_pwd, "secret1");
        info.findViewById(R.id.btn_register).performClick();
        // The wrong code is refused by the server, so the toast is awaited.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(info, R.id.et_auth_code, server.smsCode("13950000040"));
        info.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> info.isFinishing());
        assertEquals(RegisterSuccessActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        String userId = master.getSharedPreferences("userinfo", 0).getString("user_id", "");
        // The server's category for this user is asked directly and must be level 3.
        assertEquals(3, post("app/user/category", "userId=" + userId, "").getJSONObject("data").getIntValue("userLevel"));
    }

    private static void type(UpdateUserInfoActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
