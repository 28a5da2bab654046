/*
 * Loads one news item by id from the server, builds an HTML page from its title, its content and
 * the publish time passed in the intent, and shows it in a WebView that refuses in-page link
 * navigation. onCreate reads the intent extras, sets up the views and starts the request only when
 * an id is present. The callback shows a loading dialog and dismisses it on success or failure; on
 * success it hands the body to parseNewsList, which calls setHtml. Back navigation depends on
 * whether the screen was opened from the home page.
 */
package com.bridetra.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

/**
 * 新闻资讯详情页
 */
public class NewsDetailActivity extends Activity {

	private Titlebar mTitleBar;
	private CustomDialog mLoadingDailog;
	private FrameLayout mFlBack;
	private WebView mWebView;
	private WebSettings settings;
	private String newsId;
	/**
	 * The publish time comes from the intent rather than from the response, and setHtml escapes it
	 * into the page header.
	 */
	private String mCreatedAt;
	protected MyHttpUtils mHttp;
	private String mUrl;
	// 标记新闻类型 1 资讯 2 公告
	private int mNewsType;
	// 是否从首页进入新闻详情
	private boolean mFromHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_h5_news_detail);
		mHttp = new MyHttpUtils(this);
		newsId = getIntent().getStringExtra("newsId");
		mCreatedAt = getIntent().getStringExtra("createdAt");
		mNewsType = getIntent().getIntExtra("newsType", 0);
		mFromHome = getIntent().getBooleanExtra("fromHome", false);
		initView();
		// Without an id no request is made and the WebView stays blank.
		if (!StringUtils.isEmpty(newsId)) {
			getNewsInfo(newsId);
		}
	}

	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mFlBack = (FrameLayout) findViewById(R.id.titlebar_fl_back);
		mWebView = (WebView) findViewById(R.id.webview);
		String title = "";
		// Any type other than 1 or 2, including the default 0, leaves the title empty.
		if (mNewsType == 1) {
			title = "资讯详情";
		} else if (mNewsType == 2) {
			title = "公告详情";
		}
		mTitleBar.setTitle(title);
		mWebView = initWebView(settings, mWebView);
		mWebView.setWebViewClient(new WebViewClient() {
			// 当网页加载完毕时调用
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 当网页开始加载时调用
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// 拦截页面内的链接跳转，不做加载
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		mFlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same rule as onBackPressed, so the title-bar back button and the system
				// back key behave alike.
				if (mFromHome) {
					onBackClick();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Starts a new HomeNewsActivity instead of returning to the previous screen, passing this
	 * item's type so it opens on the matching page, then closes this screen.
	 */
	private void onBackClick() {
		Intent intent = new Intent(this, HomeNewsActivity.class);
		intent.putExtra("newsType", mNewsType);
		intent.putExtra("fromNewDetail", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (mFromHome) {
			onBackClick();
		} else {
			finish();
		}
	}

	// 获取消息详情
	private void getNewsInfo(String newId) {
		String url = URLConstants.NEWS_INFO_DETAIL + newId;
		mHttp.doGet(url, new GetNewsInfoCallBack());
	}

	// 获取消息详情回调
	class GetNewsInfoCallBack extends MyHttpCallback {
		@Override
		public void onStart() {
			// A new dialog is created for each request and kept in the field so that onSuccess and
			// onFailure can dismiss it.
			mLoadingDailog = CustomDialog.createDialog(NewsDetailActivity.this, true, "正在加载...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String t) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}

			parseNewsList(t);
		}

		@Override
		public void onFailure(Throwable e) {
			// On failure only the dialog is closed, and the page keeps whatever it showed before.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	// 消息详情解析
	private void parseNewsList(String t) {
		// Only a status of 1 counts as success. The data field is read as a string and parsed
		// again as its own JSON object, and nothing is rendered if it is empty.
		JSONObject obj = JSON.parseObject(t);
		if (obj.getIntValue("status") == 1) {
			String data = obj.getString("data");
			if (!StringUtils.isEmpty(data)) {
				JSONObject dataObj = JSON.parseObject(data);
				String title = dataObj.getString("title");
				String content = dataObj.getString("content");
				setHtml(StringUtils.isEmptyInit(title), StringUtils.isEmptyInit(content));
			}
		}
	}

	/**
	 * Applies every option through webView.getSettings() and returns the same WebView it was
	 * given, so the caller's reassignment keeps the view found in the layout.
	 */
	@SuppressLint("NewApi")
	public WebView initWebView(WebSettings settings, WebView webView) {
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 自适应屏幕大小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setGeolocationEnabled(true);
		// 不保存密码
		webView.getSettings().setSavePassword(false);
		// 不支持缩放
		webView.getSettings().setSupportZoom(false);
		// 不显示缩放控件
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		// 设置适应大小
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		return webView;
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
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

	public void setHtml(String title, String content) {
		try {
			// Content is inserted as markup without escaping so its HTML tags render, while the
			// title and time below are escaped with TextUtils.htmlEncode.
			if (!StringUtils.isEmpty(content)) {
				content = "<div class='content-txtbox'>" + content + "</div>";
			}
			StringBuffer allContent = new StringBuffer();
			allContent.append("<body>");
			allContent.append("<div class='container'>");
			allContent.append("<div class='title'>").append(TextUtils.htmlEncode(StringUtils.isEmptyInit(title))).append("</div>");
			// 添加发布时间、分隔线和内容
			allContent.append("<div class='addTime'>发布时间：").append(TextUtils.htmlEncode(StringUtils.isEmptyInit(mCreatedAt))).append("</div>");
			allContent.append("<div class='line'></div>");
			allContent.append("");
			allContent.append(content);
			allContent.append("");

			// The head is inserted at index 0 after the body parts are built, so the final string
			// is head, then body, then the closing tags appended next. The stylesheet and scripts
			// come from the app's assets.
			allContent.insert(0, "<html><head> \n" + "<style type='text/css'>"
					+ "body{ font-size:10pt} img{width: 100% !important;height: auto;}table{width:95%!important}p{margin:0;padding;0}br{height:0;display:none;}" + "</style>\n"
					+ "<meta charset='utf-8'>"
					+ "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'>"
					+ "<meta http-equiv='Cache-Control' content='max-age=0' forua=true />"
					+ "<meta http-equiv='Cache-Control' content='must-revalidate' forua= true/>"
					+ "<meta http-equiv='Cache-Control' content='no-cache' forua= true/>" + "<title></title>"
					+ "<link rel='stylesheet' href='file:///android_asset/html/article.css'>"
					+ "<script src='file:///android_asset/html/jquery-1.10.2.min.js'></script>"
					+ "<script src='file:///android_asset/html/article.js'></script>" + "</head>");
			allContent.append("</body></html>");
			mWebView.loadDataWithBaseURL("", allContent.toString(), "text/html", "UTF-8", "");
		} catch (Exception e) {
			// Any exception while building or loading the page leaves the WebView as it was and is
			// only logged.
			e.printStackTrace();
		}
	}

}
