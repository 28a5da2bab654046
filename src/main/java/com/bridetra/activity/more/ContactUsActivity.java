/*
 * Shows contact details fetched from the server. On creation it sets up the layout, the title bar
 * and the text view, then issues one GET for the company info URL. The inner callback shows a
 * loading dialog when the request starts and hides it on success or failure. On success it copies
 * the contactUs field of the response's data object into the text view.
 */
package com.bridetra.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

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

/**
 * 联系我们界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ContactUsActivity extends BaseActivity
{
	private TextView tv_contact_us;
	private Titlebar mTitleBar; // 标题栏
	private CustomDialog mLoadingDailog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_us);
		initView();
		// mHttp is inherited from BaseActivity and must exist before the request on the next line
		// is sent.
		mHttp = new MyHttpUtils(this);
		mHttp.doGet(URLConstants.COMPANY_INFO, new GetWebInfoCallBack());
	}

	private void initView()
	{
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("联系我们");
		tv_contact_us = (TextView) findViewById(R.id.tv_contact_us);
	}

	class GetWebInfoCallBack extends MyHttpCallback
	{

		@Override
		public void onStart()
		{
			// The dialog is built once and reused if onStart runs again.
			if(mLoadingDailog==null){
				mLoadingDailog = CustomDialog.createDialog(ContactUsActivity.this, true, "加载中...");
			}
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String response)
		{
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
			JSONObject json = JSON.parseObject(response);
			// Nothing is shown when the response or its data object is empty, and the text view
			// keeps its layout default.
			if (!StringUtils.isEmpty(json))
			{
				JSONObject jsonData = json.getJSONObject("data");
				if (!StringUtils.isEmpty(jsonData))
				{
					// Appending an empty string turns a missing field into the text "null" instead
					// of passing null to setText.
					String contactUs = jsonData.getString("contactUs")+"";
					tv_contact_us.setText(contactUs);
				}
			}
		}

		@Override
		public void onFailure(Throwable error)
		{
			if (mLoadingDailog != null)
			{
				mLoadingDailog.dismiss();
			}
		}

	}
}
