/*
 * Loads the page given in the "redirectUrl" intent extra, and every load it starts itself carries
 * a fixed Referer header. A null URL goes to the WebView's own handling, and a URL in the custom
 * scheme tested in shouldOverrideUrlLoading goes to an outside app through ACTION_VIEW. Any other
 * link is reloaded here. Each page start records mPageUrl and shows a loading dialog, which
 * onPageFinished dismisses. Through the "Phone" JavaScript object, pages accepted by
 * URLConstants.isOwnPage can switch main tabs, open an order or step back.
 */
package com.bridetra.activity.html5;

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

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付webview
 *
 */
public class WxH5Activity extends BaseActivity {
	private WebView mWebView;
	private WebSettings settings;
	private String mUrl = "";
	private CustomDialog mLoadingDailog;
	private volatile String mPageUrl;// 当前页面地址：Phone接口只给本站页面用

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loan_pay_h5);
		initData();
		initView();
	}

	private void initData(){
		mUrl = getIntent().getStringExtra("redirectUrl");
	}
	
	private void initView() {

		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView = initWebView(settings, mWebView);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null) {
					// Returning false lets the WebView perform the load itself.
					return false;

				} else if (url.startsWith("weixin://")) {
					// A WebView cannot load this scheme, so the URL is handed to whichever app is
					// registered for it and this page stays as it is.
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					// Routed through loadurl so followed links also carry the Referer header.
					loadurl(view, url);
					return true;
				}
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPageUrl = url;

				// Each page start builds and shows a new dialog and stores it in the field, and
				// onPageFinished dismisses whichever dialog the field holds.
				mLoadingDailog = CustomDialog.createDialog(WxH5Activity.this, true, "正在加载...");
				mLoadingDailog.show();
			}
		});

		// With no extra the WebView stays blank, although the client is already installed.
		if(StringUtils.isEmpty(mUrl))return;
		loadurl(mWebView, mUrl);

	}

	/**
	 * Applies the same settings as the home-ads page but leaves mixed content and network image
	 * loading at their defaults, then attaches the chrome client and the "Phone" bridge.
	 */
	public WebView initWebView(WebSettings settings, WebView webview) {
		WebSettings webviewSettings = webview.getSettings();
		webviewSettings.setSupportZoom(false);
		webviewSettings.setUseWideViewPort(true);
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setLightTouchEnabled(true);
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setAllowFileAccess(true);
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webview.setHorizontalScrollBarEnabled(false);	
		webview.setVerticalScrollBarEnabled(false);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheMaxSize(1024*1024*8);

		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webview.getSettings().setAppCachePath(appCachePath);
		
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAppCacheEnabled(true);
		
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.addJavascriptInterface(new JavaScriptObject(), "Phone");//注意第二个参数
		return webview;
	}

	private void loadurl(WebView view, String url) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// Sent on every load started through this method; loads the WebView starts without it
		// carry no such header.
		extraHeaders.put("Referer", "http://www.shop.example");
		view.loadUrl(url, extraHeaders);
	}



	
	class MyWebChromeClient extends WebChromeClient{
		
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
		}
		
	}
	
	
	/**
	 * Bridge calls arrive off the UI thread and WebView history must be used on it, so the step
	 * runs in runOnUiThread. It goes back one page, or closes when there is no history.
	 */
	private void doShouldLeave() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back walks the page history first; on the first page it finishes and then falls
				// through to the default key handling.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				} else {
					finish();
				}
		}

		return super.onKeyDown(keyCode, event);
	}

	class JavaScriptObject{
		
		@JavascriptInterface
		public void ToHomeView(){
			// Acts only if isOwnPage accepts the last started page's URL, which the UI thread
			// writes and this bridge thread reads.
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			// The broadcast names the tab to show in "vid", then this page closes so that screen
			// is uncovered.
			Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
			intent.putExtra("vid", R.id.tab_home);
			sendBroadcast(intent);
			finish();
		}
		
		@JavascriptInterface
		public void ToMineView(){
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			//跳转到我的界面
			Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
			intent.putExtra("vid", R.id.tab_me);
			sendBroadcast(intent);
			finish();
		}
		
		@JavascriptInterface
		public void ToLastView(){
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			doShouldLeave();
			
		}
		
		@JavascriptInterface
		public void ToOrderDetailView(String orderNo){
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			Intent intent = new Intent(WxH5Activity.this,OrderDetailActivity.class);
			// Finishing after the start means that going back from the order screen skips this
			// page.
			intent.putExtra("orderNo", StringUtils.isEmptyInit(orderNo));
			startActivity(intent);
			finish();
			
		}
		
	}
	
	
}
