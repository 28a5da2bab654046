/*
 * Shows a web page whose address comes from the "url" intent extra, and keeps every link the page
 * follows inside the same WebView. When each page starts, the WebViewClient stores its URL in
 * mPageUrl and shows a loading dialog. The dialog is dismissed when the page finishes or fails,
 * and the chrome client copies the page title into the title bar. Page scripts call into the app
 * through the "Phone" object, whose methods act only while mPageUrl passes URLConstants.isOwnPage.
 * The activity registers with ActivityManager in onCreate and unregisters in onDestroy.
 */
package com.bridetra.activity.html5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.R;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.order.OrderDetailActivity;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

public class HomeAdsH5Activity extends Activity {
	private WebView mWebView;
	private Titlebar mTitleBar;
	private WebSettings settings;
	private String mUrl;
	private CustomDialog mLoadingDailog = null;
	/**
	 * Volatile because onPageStarted writes it on the UI thread, while the bridge methods read it
	 * on the thread WebView uses for JavaScript calls.
	 */
	private volatile String mPageUrl;// 当前页面地址：Phone接口只给本站页面用
	protected ActivityManager manager = ActivityManager.getActivityManager(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager.putActivity(this);
		setContentView(R.layout.act_h5_home_ads);
		mUrl = getIntent().getStringExtra("url");
		initView();

	}

	private void initView() {

		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mWebView = (WebView) findViewById(R.id.webview);

		mTitleBar.setTitle("");

		mWebView = initWebView(settings, mWebView);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps each navigation in this WebView
				// instead of handing it to another app.
				loadurl(view, url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mLoadingDailog != null)
					mLoadingDailog.dismiss();
			}
			

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mLoadingDailog != null) {
					mLoadingDailog.dismiss();
				}
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPageUrl = url;
				// The dialog needs a live window, so a page that starts while the activity is
				// finishing records its URL but shows nothing.
				if (isFinishing()) {
					return;
				}
				// Created on the first page start and reused afterwards; later starts only show it
				// again.
				if (mLoadingDailog == null) {
					mLoadingDailog = CustomDialog.createDialog(HomeAdsH5Activity.this, true, "正在加载...");
				}
				
				if (!mLoadingDailog.isShowing()) {
					if (null != mLoadingDailog) {
						mLoadingDailog.show();
					}
				}
			}
		});

		// Loaded after the client is set, so the first page also records mPageUrl and shows the
		// dialog.
		loadurl(mWebView, mUrl);

	}

	/**
	 * Configures display, JavaScript, storage and cache settings on the given view, attaches the
	 * title client and the "Phone" bridge, and returns that same view.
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
		// Applied last, so NORMAL replaces the SINGLE_COLUMN set above.
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webview.setHorizontalScrollBarEnabled(false);	
		webview.setVerticalScrollBarEnabled(false);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewSettings.setLoadWithOverviewMode(false);
		webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webview.getSettings().setDomStorageEnabled(true);
		// 1024*1024*8 bytes is 8 MiB of application cache, kept under the app's cache directory
		// set below.
		webview.getSettings().setAppCacheMaxSize(1024*1024*8);

		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webview.getSettings().setAppCachePath(appCachePath);
		
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 兼容5.0以上混合加载
			webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		webview.setWebChromeClient(new MyWebChromeClient());
		// Pages reach the JavaScriptObject methods under this name, for example
		// Phone.ToHomeView().
		webview.addJavascriptInterface(new JavaScriptObject(), "Phone");//注意第二个参数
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
			mTitleBar.setTitle(title);
			
		}
		
	}
	
	
	/**
	 * Bridge calls arrive off the UI thread, and WebView history must be used on the UI thread, so
	 * the work is posted there. It goes back one page, or closes the activity when there is no
	 * history.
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
				// through to the default handling.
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
			// Does nothing unless isOwnPage accepts the URL of the most recently started page.
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			// The tab id travels in "vid" to a receiver of this action, and finishing uncovers
			// that screen.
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
			
			Intent intent = new Intent(HomeAdsH5Activity.this,OrderDetailActivity.class);
			intent.putExtra("orderNo", StringUtils.isEmptyInit(orderNo));
			startActivity(intent);
			finish();
			
		}
		
		@JavascriptInterface
		public void ToGoodsDetailView(String goodsId,String goodsSn){
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			showGoodsDetail(StringUtils.isEmptyInit(goodsId),StringUtils.isEmptyInit(goodsSn));
			
		}
		@JavascriptInterface
		public void ToGoodsDetailView(String goodsId){
			if (!URLConstants.isOwnPage(mPageUrl)) return;
			
			showGoodsDetail(StringUtils.isEmptyInit(goodsId),"");
			
		}
		@JavascriptInterface
		public void ToProductListView(){
			if (!URLConstants.isOwnPage(mPageUrl)) return;

			// Opens the goods list with an empty name, category and source and vinSearch false;
			// unlike the other jumps, this activity stays open.
			Intent toSearchResult = new Intent(HomeAdsH5Activity.this, GoodsListActivity.class);
			toSearchResult.putExtra("name", "");
			toSearchResult.putExtra("cate_id","");
			toSearchResult.putExtra("from", "");
			toSearchResult.putExtra("vinSearch", false);
			startActivity(toSearchResult);
		}
		
	}
	
	/**
	 * Starts GoodsDetailActivity with only goods_id, and only when goods_id is non-empty;
	 * otherwise nothing happens.
	 */
	public void showGoodsDetail(String goods_id,String goods_sn){
		
		Intent intent = new Intent(this,GoodsDetailActivity.class);
		if(!StringUtils.isEmpty(goods_id)){
			intent.putExtra("goods_id", goods_id);
			startActivity(intent);						
		}

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with putActivity in onCreate so the manager drops this instance.
		manager.removeActivity(this);
	}
	

}
