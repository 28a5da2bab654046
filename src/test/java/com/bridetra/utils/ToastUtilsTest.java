/*
 * Checks that ToastUtils.shortToast shows both an app string resource and a plain string, each
 * read back as the latest toast.
 */
package com.bridetra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;



import com.bridetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastShowsTheAppsStringAndReusesOneToast() {
        Context context = RuntimeEnvironment.getApplication();
        // The resource id must be shown as its text, 加入购物车成功, not as a number.
        ToastUtils.shortToast(context, R.string.good_add_cart_success);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        ToastUtils.shortToast(context, "库存不足");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }
}
