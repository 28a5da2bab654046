/*
 * Shows a fixed points-rules page in a WebView under a fixed title until the page reports its own
 * title. Every link stays in this WebView, and a loading dialog is shown on each page start and
 * dismissed when the page finishes.
 */
package com.bridetra.activity.html5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.R;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

public class PointRuleActivity extends Activity {
	private WebView mWebView;
	private Titlebar mTitleBar;
	private WebSettings settings;
	private CustomDialog mLoadingDailog = null;
	/**
	 * Fixed address loaded at the end of initView; nothing in this class changes it.
	 */
	private String mUrl = "http://www.mall.example/h5/pointrule";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the home-ads layout, which supplies the titlebar and webview ids looked up in
		// initView.
		setContentView(R.layout.act_h5_home_ads);
		initView();

	}

	private void initView() {

		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mWebView = (WebView) findViewById(R.id.webview);

		mTitleBar.setTitle("积分规则");

		mWebView = initWebView(settings, mWebView);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					// Any exception from dismiss is caught and printed, so it cannot escape the
					// page-finished callback.
					if (mLoadingDailog != null)
						mLoadingDailog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start creates and shows a new dialog, and the field keeps only the
				// latest one.
				mLoadingDailog = CustomDialog.createDialog(PointRuleActivity.this, true, "正在加载...");
				mLoadingDailog.show();
			}
		});

		loadurl(mWebView, mUrl);

	}

	public WebView initWebView(WebSettings settings, WebView webview) {
		WebSettings webviewSettings = webview.getSettings();
		webviewSettings.setSupportZoom(false);
		webviewSettings.setUseWideViewPort(true);
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setLightTouchEnabled(true);
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setAllowFileAccess(true);
		// This later call overrides the SINGLE_COLUMN set above, so NORMAL is the layout in
		// effect.
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// No JavaScript interface is added here, so page script has no route back into the app.
		webview.setWebChromeClient(new MyWebChromeClient());
		return webview;
	}

	private void loadurl(WebView view, String url) {
		view.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	
	class MyWebChromeClient extends WebChromeClient{
		
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Overwrites the fixed title with the page's own title once the page reports it.
			mTitleBar.setTitle(title);
			
		}
		
	}

}
