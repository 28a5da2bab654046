package com.bridetra.activity.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bridetra.R;
import com.bridetra.ServerTestBase;
import com.bridetra.activity.order.OrderDetailActivity;
import com.bridetra.utils.PayH5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WxH5ActivityTest extends ServerTestBase {

    @Test
    public void payPageLoadsWithRefererAndItsBridgeOpensTheOrder() throws Exception {
        // The raw URL passes through getPayParams first, and the resulting string is what the
        // activity must load unchanged.
        String url = PayH5Utils.getPayParams("http://127.0.0.1:" + server.port() + "/static/wxpay.html?orderNo=SN1");
        WxH5Activity activity = Robolectric.buildActivity(WxH5Activity.class,
                new Intent().putExtra("redirectUrl", url)).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("http://www.shop.example", web.getLastAdditionalHttpHeaders().get("Referer"));

        // A weixin: scheme link is not loaded in the WebView; the client must start a VIEW intent
        // for it instead.
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webview), "weixin://wap/pay?SN1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // The pay URL is reported as the started page before the bridge is used, as in the home
        // ads test.
        web.getWebViewClient().onPageStarted((WebView) activity.findViewById(R.id.webview), url, null);
        ((WxH5Activity.JavaScriptObject) web.getJavascriptInterface("Phone")).ToOrderDetailView("SN1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN1", next.getStringExtra("orderNo"));
        // After opening the order detail, the pay page is finishing, so going back does not return
        // to payment.
        assertTrue(activity.isFinishing());

        // With an empty intent there is no redirectUrl, and the WebView must have loaded nothing.
        WxH5Activity empty = Robolectric.buildActivity(WxH5Activity.class, new Intent()).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
