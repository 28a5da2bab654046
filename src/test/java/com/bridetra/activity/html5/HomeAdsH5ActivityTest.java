/*
 * Checks the home screen's web-type ad end to end: clicking it must start HomeAdsH5Activity, and
 * that page must load the URL carried in its intent. The test then checks the page's "Phone"
 * JavaScript bridge. It opens goods detail only while the page reported as started is the ad's own
 * URL.
 */
package com.bridetra.activity.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class HomeAdsH5ActivityTest extends ServerTestBase {

    @Test
    public void webAdOnHomeOpensItsPageWhoseLinksLeadToGoods() throws Exception {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a known product title to appear, so the ad lists have been filled from the
        // server before one is clicked.
        waitUntil(() -> find(main.getWindow().getDecorView(), TextView.class, "博世刹车片前片 0986AB1234") != null);
        AdapterView<?> ads3 = (AdapterView<?>) main.findViewById(R.id.adsHorizontalLv3); // 广告3：类型1（网页）
        // Robolectric records the started intent instead of launching it, so the next line can
        // read it back.
        ads3.performItemClick(null, ads3.getSelectedItemPosition(), 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeAdsH5Activity.class.getName(), web.getComponent().getClassName());

        // Building the page from the captured intent hands it the same extras, including "url".
        HomeAdsH5Activity page = Robolectric.buildActivity(HomeAdsH5Activity.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.webview);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Page start is reported by hand with the ad's URL, so the bridge call below is made as if
        // from that page.
        shadowOf(view).getWebViewClient().onPageStarted(view, web.getStringExtra("url"), null);
        Object phone = shadowOf(view).getJavascriptInterface("Phone"); // 网页中的商品链接
        // The bridge is held only as Object here, so its method is called by reflection with the
        // string id "7".
        ReflectionHelpers.callInstanceMethod(phone, "ToGoodsDetailView",
                ReflectionHelpers.ClassParameter.from(String.class, "7"));
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("7", goods.getStringExtra("goods_id"));

        // The goods intent was already taken at the earlier getNextStartedActivity, so null below
        // means this second call started nothing.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://ads.example/7", null); // 别的网站的页面用不了Phone
        ReflectionHelpers.callInstanceMethod(phone, "ToGoodsDetailView",
                ReflectionHelpers.ClassParameter.from(String.class, "7"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
