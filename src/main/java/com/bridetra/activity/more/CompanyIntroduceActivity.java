/*
 * Fetches the company info and writes its companyProfile field into a text view under a fixed
 * title. initView runs before the request, so the text view exists when the callback arrives. A
 * loading dialog is created on first use. It is shown when the request starts and dismissed on
 * success or failure.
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

@SuppressLint("SetJavaScriptEnabled")
public class CompanyIntroduceActivity extends BaseActivity{
	private Titlebar mTitleBar;
	private TextView tv_company_profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_company_info);
		initView();
		//创建公司信息的http访问
		mHttp = new MyHttpUtils(this);
		// Same endpoint as the about and agreement screens; only companyProfile is read here.
		mHttp.doGet(URLConstants.COMPANY_INFO, new GetWebInfoCallBack());
	}
	private void initView(){
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("企业介绍");
		tv_company_profile=(TextView)findViewById(R.id.tv_company_profile);
	}

	/**
	 * Created lazily in onStart and reused by later requests from this activity.
	 */
	private CustomDialog mLoadingDailog = null;
	class GetWebInfoCallBack extends MyHttpCallback {
		@Override
		public void onStart() {//刷新前加载框框
			if(mLoadingDailog==null){
				mLoadingDailog = CustomDialog.createDialog(CompanyIntroduceActivity.this, true, "加载中...");
			}
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String str) {
			if(mLoadingDailog!=null){
				mLoadingDailog.dismiss();
			}
			JSONObject jstr = JSON.parseObject(str);
			// A null or empty response leaves the profile text as the layout sets it.
			if (StringUtils.isEmpty(jstr)) return;
			JSONObject data = jstr.getJSONObject("data");
			// Without a data object, nothing is written to the text view.
			if (!StringUtils.isEmpty(data)) {
				StringBuilder sb = new StringBuilder();
				String companyProfile = sb.append(data.getString("companyProfile")).toString();
				tv_company_profile.setText(companyProfile);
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
