/*
 * Displays a web page from the "redirectUrl" extra under a title bar whose text follows the page
 * title. The web client keeps http and https links inside the view and shows a loading dialog from
 * each page start to page finish. The title-bar back control and the hardware back key both step
 * back through web history before closing. No script bridge is exposed here.
 */
package com.bridetra.activity.loan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

public class LoanWebViewActivity extends BaseActivity {
    private WebView mWebView;
    private String mUrl = "";
    private WebSettings settings;
    private Titlebar mTitleBar;
    /**
     * Each page start replaces this reference with a new dialog, and onPageFinished dismisses
     * whichever dialog is referenced at that time.
     */
    private CustomDialog mLoadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_webview);
        initData();
        initView();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("redirectUrl");
    }

    private void initView() {
        mTitleBar = (Titlebar)findViewById(R.id.titlebar);
        mWebView = (WebView) findViewById(R.id.webview);
        // A fixed title shown until the page reports its own title through MyWebChromeClient.
        mTitleBar.setTitle("我的金灵贷");
        mWebView = initWebView(settings, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are dropped because every URL returns true.
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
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
                mLoadingDailog = CustomDialog.createDialog(LoanWebViewActivity.this, true, "正在加载...");
                mLoadingDailog.show();
            }
        });
        // A null, empty or non-http(s) URL leaves the view blank under the title bar.
        if (!StringUtils.isEmpty(mUrl) && isWebUrl(mUrl)) {
            loadurl(mWebView, mUrl);
        }
        // Clicks arrive on the UI thread, so doShouldLeave can call the WebView directly.
        this.mTitleBar.mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShouldLeave();
            }
        });

    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Sets a smaller set of options than the payment screen: no DOM storage, app cache or script
     * bridge. The later layout call wins, leaving NORMAL.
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

        mWebView.setWebChromeClient(new MyWebChromeClient());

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

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Replaces the title bar text each time the page reports a title.
            LoanWebViewActivity.this.mTitleBar.setTitle(title);
        }
    }

    private void doShouldLeave() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();// goBack()表示返回WebView的上一页面  
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stepping back consumes the key. At the first page, finish runs and the key still
            // reaches the default handling.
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
