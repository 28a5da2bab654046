/*
 * Shows a loan payment web page in a WebView, taking its start address from the "redirectUrl"
 * intent extra and loading it only when it is an http or https URL. The WebViewClient keeps
 * navigation inside the view, records each starting page address in mPageUrl and shows a loading
 * dialog until the page finishes. Page scripts reach the app through the "Phone" bridge, whose
 * methods act only when URLConstants.isOwnPage accepts mPageUrl. Back-key and bridge navigation
 * both walk the WebView history before closing the activity.
 */
package com.bridetra.activity.loan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.order.OrderDetailActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.view.CustomDialog;

public class LoanPayH5Activity extends BaseActivity {
    private WebView mWebView;
    private String mUrl = "";
    private WebSettings settings;
    private CustomDialog mLoadingDailog;
    /**
     * Written on the UI thread in onPageStarted and read by bridge calls, which the WebView runs
     * on its own background thread, hence volatile.
     */
    private volatile String mPageUrl;// 当前页面地址：Phone接口只给本站页面用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_pay_h5);
        initData();
        initView();
    }
    private void initData() {
        mUrl = getIntent().getStringExtra("redirectUrl");
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView = initWebView(settings, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true in every case means the WebView never follows a link by itself:
                // an http or https link is loaded here, while any other scheme, such as "tel:123",
                // is dropped.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
                // Closing the previous dialog first keeps a chain of redirects from stacking
                // dialogs, since onPageFinished only closes the one held in mLoadingDailog.
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                mLoadingDailog = CustomDialog.createDialog(LoanPayH5Activity.this, true, "正在加载...");
                mLoadingDailog.show();
            }
        });
        // With a missing, empty or non-web address nothing is loaded and the view stays blank.
        if (!StringUtils.isEmpty(mUrl) && isWebUrl(mUrl)) {
            loadurl(mWebView, mUrl);
        }

    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Turns on JavaScript, DOM storage and an application cache of 1024 * 1024 * 8 = 8,388,608
     * bytes in the app cache directory, turns off file access and the network cache, and attaches
     * the chrome client and the "Phone" bridge.
     */
    public WebView initWebView(WebSettings settings, WebView mWebView) {
        settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);// 设置js可用  
        settings.setLightTouchEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Any page loaded in this view can call these methods, which is why each one checks
        // mPageUrl first.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "Phone");
        return mWebView;
    }

    /**
     * 加载url
     *
     * @param mWebView
     * @param url
     */
    private void loadurl(final WebView mWebView, final String url) {
        mWebView.loadUrl(url);
    }

    class JavaScriptObject {

        @JavascriptInterface
        public void ToHomeView() {
            // Returns with no effect unless URLConstants.isOwnPage accepts the page that last
            // started loading; otherwise broadcasts the tab-change action with tab_home as "vid"
            // and closes this screen.
            if (!URLConstants.isOwnPage(mPageUrl)) return;
            Intent mIntent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
            mIntent.putExtra("vid", R.id.tab_home);
            sendBroadcast(mIntent);
            finish();
        }

        @JavascriptInterface
        public void ToMineView() {
            if (!URLConstants.isOwnPage(mPageUrl)) return;
            Intent mIntent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
            mIntent.putExtra("vid", R.id.tab_me);
            sendBroadcast(mIntent);
            finish();
        }

        @JavascriptInterface
        public void ToLastView() {
            if (!URLConstants.isOwnPage(mPageUrl)) return;
            doShouldLeave();
        }

        @JavascriptInterface
        public void ToOrderDetailView(String orderNo) {
            if (!URLConstants.isOwnPage(mPageUrl)) return;
            Intent intent = new Intent(LoanPayH5Activity.this, OrderDetailActivity.class);
            intent.putExtra("orderNo", StringUtils.isEmptyInit(orderNo));
            startActivity(intent);
            // Finishing here means leaving the order screen does not come back to the payment
            // page.
            finish();
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private void doShouldLeave() {
        // Bridge calls arrive off the UI thread, and WebView history calls belong on it, so the
        // check is posted there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();// goBack()表示返回WebView的上一页面  
                    } else {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back steps one page and consumes the key; without it, the activity
        // finishes and the key still goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();//goBack()表示返回WebView的上一页面  
                return true;
            } else {
                finish();//结束当前页面  
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
