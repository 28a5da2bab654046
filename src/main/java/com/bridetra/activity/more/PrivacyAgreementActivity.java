/*
 * Shows a web page in a WebView under a title bar, with both the page and the title taken from the
 * launching intent's "title" and "url" extras. onCreate inflates the layout and then initView
 * configures the WebView before loading.
 */
package com.bridetra.activity.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyAgreementActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private WebView mWebView;
    private CustomDialog mLoadingDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mWebView = (WebView) findViewById(R.id.webview);
        // initWebView runs before loadUrl, so the JavaScript, cache and layout settings already
        // apply to the first request.
        initWebView();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mTitleBar.setTitle(StringUtils.isEmptyInit(title));
        String url = intent.getStringExtra("url");
        // If the url extra is missing or empty, the title is still set but nothing is loaded and
        // the WebView stays blank.
        if (StringUtils.isEmpty(url)){
            return;
        }
        mWebView.loadUrl(url);

    }
    public void initWebView(){
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setJavaScriptEnabled(true);
        settings.setLightTouchEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        // This second layout call replaces the SINGLE_COLUMN set above, so NORMAL is the algorithm
        // in effect.
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示


        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        // LOAD_NO_CACHE makes each load go to the network rather than reuse cached copies.
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
    }

}
