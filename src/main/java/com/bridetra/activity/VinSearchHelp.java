/*
 * Shows VIN help content fetched from the server in a WebView. onCreate builds the views and
 * configures the WebView, then getHelp issues a GET. The GET's callback shows a loading dialog,
 * wraps the response's data field in a small HTML page and loads it. The dialog is dismissed when
 * the page finishes or fails, or at once when the response cannot be shown; only a finished page
 * reveals the help row. Tapping the help text opens VinSearchActivity marked as coming from help,
 * and back goes to the scan screen.
 */
package com.bridetra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

/**
 * 帮助
 */
public class VinSearchHelp extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitleBar;
    private String mUrl;
    private WebView mWebView;
    private WebSettings settings;

    private TextView mTvHelp;
    private RelativeLayout mRlClickHelp;
    private CustomDialog mLoadingDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_h5_vin_help);

        initView();
        getHelp();
    }

    /**
     * The callback's onStart shows the loading dialog and its other methods use mWebView and
     * mRlClickHelp, so this request runs after initView has set those up.
     */
    private void getHelp() {
        mHttp = new MyHttpUtils(this);
        mHttp.doGet(URLConstants.VIN_HELP, new GetWebInfoCallBack());
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mWebView = (WebView) findViewById(R.id.webview);

        mTitleBar.setTitle("帮助");
        mTitleBar.findViewById(R.id.titlebar_fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVinScan();
            }
        });

        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mRlClickHelp = (RelativeLayout) findViewById(R.id.rl_click_help);

        mTvHelp.setOnClickListener(this);

        // The returned WebView is the same instance that was passed in, now configured.
        mWebView = initWebView(settings, mWebView);

    }


    public WebView initWebView(WebSettings settings, WebView mWebView) {
        settings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLightTouchEnabled(true);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(true);
        // This later call replaces the SINGLE_COLUMN layout set above, so the page is laid out
        // with NORMAL.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        /**滚动条**/
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        // Pages bypass the HTTP cache. The app cache is capped at 1024 * 1024 * 8 = 8,388,608
        // bytes and kept under the app's cache directory.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        //设置WebChromeClient

        mWebView.setWebChromeClient(new MyWebChromeClient());
        //设置WebViewClient

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Reached after the HTML from onSuccess renders. It closes the dialog left open there
            // and only then shows the help row, so the link appears together with the content.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                mRlClickHelp.setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
            }
        });
        return mWebView;
    }


    private void loadurl(final WebView view, final String url) {
        view.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        // The fromHelp extra makes VinSearchActivity finish back to this screen instead of opening
        // the scan screen.
        if (v.getId() == R.id.tv_help) {
            Intent intent = new Intent(this, VinSearchActivity.class);
            intent.putExtra("fromHelp", true);
            startActivity(intent);
        }
    }


    /**
     * WebChromeClient
     */
    class MyWebChromeClient extends WebChromeClient {

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取帮助内容
     */
    class GetWebInfoCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // The dialog is created once and reused, so repeated requests show the same instance.
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(VinSearchHelp.this, true, "加载中...");
            }
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            JSONObject jsonobj = JSON.parseObject(result);
            // Only a status of 1 with a non-empty data field leads to a page load; every other
            // response falls through to the dismiss below.
            int status = jsonobj.getIntValue("status");
            if (status == 1) {
                if (!StringUtils.isEmpty(jsonobj)) {

                    String dataSrtring = jsonobj.getString("data");
                    // The data string is placed straight into the body as markup. The meta tags
                    // before it fix the viewport width and ask for no caching.
                    String html = "<html><head><meta charset='utf-8'>" +
                            "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'>" + //禁止缩放
                            "<meta http-equiv='Cache-Control' content='max-age=0'>" +
                            "<meta http-equiv='Cache-Control' content='must-revalidate'>" +
                            "<meta http-equiv='Cache-Control' content='no-cache'>" +
                            "<title></title></head><body><div class='container'>" + dataSrtring;
                    html += "</body></html>";
                    if (!StringUtils.isEmpty(dataSrtring)) {
                    /*
                    *@url - - the URL to use as the page's base URL.
                    *@data - - a String of data in the given encoding
                    *@mimeType - - the MIMEType of the data, e.g. "text/html".
                    *@encoding - - the encoding of the data
                    *@historyUrl - - the URL to use as the history entry
                    *@see loadData(String, String, String)
                    */
                        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                        // Returning keeps the dialog up; onPageFinished or onReceivedError
                        // dismisses it once the WebView is done.
                        return;
                    }

                }
            }
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }


        @Override
        public void onFailure(Throwable t) {
            // A failed request only closes the dialog; nothing is loaded and the help row stays
            // hidden.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the scan screen is opened however this screen was
        // reached.
        super.onBackPressed();
        goToVinScan();
    }

    private void goToVinScan() {
        IntentUtils.showScanActivity(VinSearchHelp.this, true, 0);
    }
}
