/*
 * Exercises the coupon centre list. A logged-in user receives a seller coupon, sees its button
 * change and the server count one coupon, then is refused an expired coupon; a guest is told to
 * log in. open() waits for the list to load, and row() turns a coupon index into an adapter
 * position.
 */
package com.bridetra.activity.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LCouponsListActivityTest extends ServerTestBase {

    @Test
    public void sellerCouponIsReceivedOnceAndAnExpiredOneNot() throws Exception {
        String token = registerAndLogIn("13920000071", "secret1");
        ListView list = open();
        View root = list.getRootView();
        assertNotNull(find(root, TextView.class, "联众汽配满300减30"));
        row(list, 2).findViewById(R.id.tv_get_coupons).performClick(); // 联众汽配满300减30，限领1张
        waitUntil(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", ((TextView) row(list, 2).findViewById(R.id.tv_get_coupons)).getText().toString());
        // Cross-checks through the API with the same token that exactly one coupon now belongs to
        // the user, so the on-screen label is backed by server state.
        assertEquals(1, post("app/coupon/mine", "", token).getJSONObject("data").getJSONArray("list").size());

        row(list, 4).findViewById(R.id.tv_get_coupons).performClick(); // 驰骋配件春季券，2024年3月已过期
        waitUntil(() -> "优惠券已过期".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestSeesTheCouponsButMustLogInToReceiveOne() throws Exception {
        ListView list = open();
        row(list, 0).findViewById(R.id.tv_get_coupons).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 像首页那样打开领券中心，等列表出来 */
    private ListView open() throws Exception {
        LCouponsListActivity activity = Robolectric.buildActivity(LCouponsListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list counts as loaded once the new-user coupon title appears anywhere in the window.
        waitUntil(() -> find(root, TextView.class, "新人专享券") != null);
        return (ListView) activity.findViewById(R.id.listview);
    }

    private static View row(ListView list, int index) {
        // Adapter positions are one past the coupon index, e.g. row(list, 2) inflates position 3.
        // Each call builds a fresh view because convertView is null, which is why the label is
        // read from a new row after the click.
        return list.getAdapter().getView(index + 1, null, list);
    }
}
