/*
 * Shows the app version and requests company info, then fills the about text and, if a URL is
 * given, the company logo. The shared ImageLoader is set up in onCreate with a default
 * configuration and RGB_565 options. A single loading dialog is created on first use. It is shown
 * when the request starts and dismissed on success or failure.
 */
package com.bridetra.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

public class AboutActivity extends BaseActivity {

	private Titlebar mTitleBar;
	private TextView tv_version;
	private TextView tv_about_us;
	private ImageView iv_logo;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		//ImageLoader
		imageLoader=ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; calling init again on an already configured
		// instance keeps the first configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(AboutActivity.this));
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888; image_loading is the
		// placeholder shown while loading.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
		//创建公司信息的http访问
		mHttp = new MyHttpUtils(this);
		// The request is sent before the views are looked up; onSuccess writes to tv_about_us and
		// iv_logo.
		mHttp.doGet(URLConstants.COMPANY_INFO, new GetWebInfoCallBack());

		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("关于");
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		// The version is shown with a "v" prefix, e.g. "v2.1".
		tv_version.setText("v" + getVersionName());
	}

	private CustomDialog mLoadingDailog = null;
	class GetWebInfoCallBack extends MyHttpCallback {
		@Override
		public void onStart() {//刷新前加载框框
			if(mLoadingDailog==null){
				mLoadingDailog = CustomDialog.createDialog(AboutActivity.this, true, "加载中...");
			}
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String str) {
			if(mLoadingDailog!=null){
				mLoadingDailog.dismiss();
			}
			JSONObject jstr = JSON.parseObject(str);
			// An unparseable or empty response leaves the screen as laid out.
			if (StringUtils.isEmpty(jstr)) return;
			JSONObject data = jstr.getJSONObject("data");
			if (!StringUtils.isEmpty(data)) {
				StringBuilder sb = new StringBuilder();
				String companyAboutUs = sb.append(data.getString("aboutUs")).toString();
				tv_about_us.setText(companyAboutUs);
				String imgUrl=data.getString("companyLogo");
				// Without a logo URL, the image view keeps whatever the layout gives it.
				if(!StringUtils.isEmpty(imgUrl)){
					imageLoader.displayImage(imgUrl, iv_logo, options);
				}
			}
		}
		@Override
		public void onFailure(Throwable t) {//加载数据失败
			if(mLoadingDailog!=null){
				mLoadingDailog.dismiss();
			}
		}
	}
}
