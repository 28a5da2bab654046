/*
 * Menu screen with four rows. Each row opens another screen: company introduction, contact,
 * search, or the about page. onClick picks the target by the id of the clicked view.
 */
package com.bridetra.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetra.R;
import com.bridetra.activity.SearchActivity;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.view.Titlebar;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private Titlebar mTitleBar;
	private RelativeLayout rl_company_intruduce;
	private RelativeLayout rl_contact_us;
	private RelativeLayout rl_about_search;
	private RelativeLayout rl_about_us;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_us);
		initView();
	}

	/**
	 * All four rows share this activity as their click listener, so each new row needs both a
	 * listener here and a case in onClick.
	 */
	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("关于我们");
		rl_company_intruduce = (RelativeLayout) findViewById(R.id.rl_company_intruduce);
		rl_contact_us = (RelativeLayout) findViewById(R.id.rl_contact_us);
		rl_about_search = (RelativeLayout) findViewById(R.id.rl_about_search);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		rl_company_intruduce.setOnClickListener(this);
		rl_contact_us.setOnClickListener(this);
		rl_about_search.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed in the switch do nothing.
		switch (v.getId()) {
			case R.id.rl_company_intruduce://企业简介
				startActivity(new Intent(this, CompanyIntroduceActivity.class));
				break;
			case R.id.rl_contact_us:
				startActivity(new Intent(this, ContactUsActivity.class));
				break;
			case R.id.rl_about_search:
				startActivity(new Intent(this, SearchActivity.class));
				break;
			case R.id.rl_about_us:
				// This case starts from mContext, inherited from BaseActivity, while the others
				// use this.
				startActivity(new Intent(mContext, AboutActivity.class));
				break;
		}
	}
}
