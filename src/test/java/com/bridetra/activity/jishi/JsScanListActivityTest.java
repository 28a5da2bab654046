/*
 * Checks that JsScanListActivity lists only scans made by the logged-in account's own technicians.
 * With none, it shows the empty placeholder; after one is added, a newly built activity shows that
 * technician's scan code and product.
 */
package com.bridetra.activity.jishi;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JsScanListActivityTest extends ServerTestBase {

    @Test
    public void scansOfOwnTechniciansAreListed() throws Exception {
        String token = registerAndLogIn("13940000051", "secret1");
        JsScanListActivity none = Robolectric.buildActivity(JsScanListActivity.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.rl_list_null).getVisibility() == View.VISIBLE);

        addTechnician(token, "赵师傅", "13940009001");
        // A new activity is needed because the first one loaded before the technician existed.
        JsScanListActivity activity = Robolectric.buildActivity(JsScanListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, TextView.class, "QR20240301001") != null);
        waitUntil(() -> find(root, TextView.class, "曼牌机油滤清器 W712/95") != null);
        assertNull(find(root, TextView.class, "QR20240303003")); // 别人的技师扫的
    }
}
