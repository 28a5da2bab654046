/*
 * Fetches one pushed message for the current user and the "pushId" extra, then shows its HTML
 * content in a WebView under the title from the "title" extra. onCreate starts the request before
 * initView builds the view. The success callback wraps the returned content in a small HTML page
 * with CSS for image and table width and loads it as data. A loading dialog is created when the
 * request starts and dismissed on success or failure.
 */
package com.bridetra.activity.html5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

public class MessageDetailH5Activity extends Activity {
	private Titlebar mTitleBar;
	private WebView mWebView;
	private WebSettings settings;
	private String mTitle;
	protected MyHttpUtils mHttp;
	private String mPushId;

	private CustomDialog mLoadingDailog = null;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_h5_msg_detail);
		
		Intent intent = getIntent();
		mHttp = new MyHttpUtils(this);
		mTitle = intent.getStringExtra("title");
		mPushId = intent.getStringExtra("pushId");
		// This only starts the request. showMessageInfo runs later from the success callback and
		// draws into the WebView that initView prepares.
		getMsgInfo();
		
		initView();
	}
	
	private void getMsgInfo(){
		
		// For example, userId 42 and pushId 7 give GET_MESSAGE_DETAIL + "?userId=42&pushId=7"; the
		// values are concatenated as they are.
		String url = URLConstants.GET_MESSAGE_DETAIL + "?userId=" + UserInfo.getInstance().getUserId() + "&pushId=" + mPushId;
		mHttp.doGet(url,new GetMsgCallBack());
		
	}
	
	/**
	 * onStart creates a new dialog on each request, and both onSuccess and onFailure dismiss it.
	 */
	class GetMsgCallBack extends MyHttpCallback{

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(MessageDetailH5Activity.this, true, "正在加载...");
			mLoadingDailog.show();
		};
		
		@Override
		public void onSuccess(String result) {
			if(mLoadingDailog!=null){
				mLoadingDailog.dismiss();
			}
			
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
			// fastjson's getIntValue gives 0 when "status" is missing. Only status 1 shows
			// content; any other status just closes the dialog.
			int status = jsonObject.getIntValue("status");
			if(status == 1){
				jsonObject = jsonObject.getJSONObject("data");
				// The "content" field of the "data" object becomes the body HTML of the page built
				// in showMessageInfo.
				String content = jsonObject.getString("content");
				showMessageInfo(StringUtils.isStringEmpty(content));
			}		
		}
		
		@Override
		public void onFailure(Throwable t) {
			if(mLoadingDailog!=null){
				mLoadingDailog.dismiss();
			}
		}
		
	}

	private void initView() {
		
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mWebView = (WebView) findViewById(R.id.webview);
		// The title comes only from the extra, because the plain WebChromeClient set below does
		// not update it from the page.
		mTitleBar.setTitle(StringUtils.isStringEmpty(mTitle));
		mWebView = initWebView(settings, mWebView);
		
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped inside the message open in this same WebView.
				loadurl(view, url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});


	}

	public WebView initWebView(WebSettings settings, WebView webview) {
		WebSettings webviewSettings = webview.getSettings();
		webviewSettings.setDefaultTextEncodingName("utf-8");
		
		webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewSettings.setLoadWithOverviewMode(true);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewSettings.setLoadWithOverviewMode(true);
		webviewSettings.setBlockNetworkImage(false);
		webviewSettings.setAppCacheEnabled(true);
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setSupportMultipleWindows(false);
		webviewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes every resource load go to the network instead of the cache.
		webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webviewSettings.setJavaScriptEnabled(true);
		
		webviewSettings.setBuiltInZoomControls(false);
		webviewSettings.setSupportZoom(false);
		webviewSettings.setUseWideViewPort(false);
		//设置初始显示大小
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		
		webview.setWebChromeClient(new WebChromeClient());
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
	
	
	private void showMessageInfo(String content){
		// The CSS stretches images to full body width with proportional height and caps tables at
		// 95% width. The script defines ResizeImages, which narrows any image wider than 320
		// pixels to 320 and scales its height by 320/oldwidth; for example, a 640x400 image
		// becomes 320x200.
		String data = "<html> \n<head> \n<style type='text/css'>body{ font-size:11pt} img{width: 100% !important;height: auto;}table{width:95%!important} </style>\n<script>"+
		"function ResizeImages(){" +
				"var myimg,oldwidth;"+
				"var maxwidth=320;"+
				"for(i=0;i <document.images.length;i++){"+
				"myimg = document.images[i];"+
				"if(myimg.width > maxwidth){"+
				"oldwidth = myimg.width;"+
				"myimg.width = maxwidth;"+
				"myimg.height = myimg.height * (maxwidth/oldwidth);"+
				"}"+
				"}"+
		"</script><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"><body>" + content + "</body> \n </html>";
		// With a null base URL, relative links in the content have nothing to resolve against. The
		// "utf-8" argument matches the meta tag in the page.
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}




}
