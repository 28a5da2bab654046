/*
 * Fetches the company info and shows its "protocol" field as HTML in a WebView under a fixed
 * title. The view is set up before the request is sent, so the WebView exists when the callback
 * runs. A loading dialog is created on first use and reused. It is shown when the request starts
 * and dismissed on success or failure.
 */
package com.bridetra.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends BaseActivity {
	private Titlebar mTitleBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agreement);
		initView();
		//创建公司信息的http访问
		mHttp = new MyHttpUtils(this);
		// Uses the same COMPANY_INFO endpoint as the about screens; only the protocol field is
		// read here.
		mHttp.doGet(URLConstants.COMPANY_INFO, new GetWebInfoCallBack());
	}

	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("汽配猫用户注册协议");
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
	}

	/**
	 * Created lazily in onStart and reused by later requests from this activity.
	 */
	private CustomDialog mLoadingDailog = null;

	class GetWebInfoCallBack extends MyHttpCallback {
		@Override
		public void onStart() {//刷新前加载框框
			if (mLoadingDailog == null) {
				mLoadingDailog = CustomDialog.createDialog(AgreementActivity.this, true, "加载中...");
			}
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String str) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jstr = JSON.parseObject(str);
			// A null or empty response leaves the WebView blank.
			if (StringUtils.isEmpty(jstr)) return;
			JSONObject data = jstr.getJSONObject("data");
			if (!StringUtils.isEmpty(data)) {
				StringBuilder sb = new StringBuilder();
				String companyAboutUs = sb.append(data.getString("protocol")).toString();
				// The content is passed through isEmptyInit before loading, with an HTML MIME type
				// and UTF-8 charset.
				mWebView.loadData(StringUtils.isEmptyInit(companyAboutUs), "text/html; charset=UTF-8", null);
			}
		}

		@Override
		public void onFailure(Throwable t) {//加载数据失败
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
