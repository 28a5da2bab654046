/*
 * Checks the coupon list against coupons and an order placed through the local ShopServer: a user
 * who has used one of two received coupons sees both the used and unused labels, and a user with
 * none sees the empty page instead of the list.
 */
package com.bridetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponActivityTest extends ServerTestBase {

    @Test
    public void myCouponsShowWhichAreUsed() throws Exception {
        String token = registerAndLogIn("13920000081", "secret1");
        post("app/coupon/receive", "couponId=1", token); // 新人专享券 满200减20，平台通用
        post("app/coupon/receive", "couponId=11", token); // 联众汽配满300减30
        String addressId = post("app/address/add", "recipient=郑师傅&recipientMobile=13920000080&provinceId=330000"
                + "&cityId=330100&districtId=330106&address=1", token).getJSONObject("data").getString("addressId");
        post("app/cart/add", "goodsId=3&quantity=1", token); // 美孚机油 399.00，杭州联众
        // The order applies coupon 11 to seller 1's goods; the used label below relies on this,
        // while coupon 1 stays unused.
        post("app/order/create", "addressId=" + addressId + "&offline=1&distribution=[{\"sellerId\":\"1\",\"expressId\":\"1-0\"}]"
                + "&coupons=[{\"sellerId\":\"1\",\"couponId\":\"11\"}]", token);

        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list is filled after the server's reply, so the test polls with the looper running
        // rather than checking right after setup.
        waitUntil(() -> find(root, TextView.class, "已使用") != null);
        assertNotNull(find(root, TextView.class, "未使用"));
        assertNotNull(find(root, TextView.class, "杭州联众汽配有限公司"));
        assertNotNull(find(root, TextView.class, "平台通用"));
    }

    @Test
    public void userWithoutCouponsSeesTheEmptyPage() throws Exception {
        registerAndLogIn("13920000082", "secret1");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // With no coupons the empty view becomes visible and the list itself is set to GONE, not
        // just left empty.
        waitUntil(() -> activity.findViewById(R.id.rl_coupon_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_coupons).getVisibility());
    }
}
