/*
 * Shows an about-the-app menu of four rows and opens a separate screen for whichever row is
 * tapped. initView binds the rows and registers the activity as the one click listener for all of
 * them, and onClick routes each tap by view id.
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

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_introduce;
	private RelativeLayout rl_contect;
	private RelativeLayout rl_search;
	private RelativeLayout rl_about;
	private Titlebar mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more);
		initView();
	}
	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		rl_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
		rl_contect = (RelativeLayout) findViewById(R.id.rl_contect);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);

        mTitleBar.setTitle("关于应用");
        rl_introduce.setOnClickListener(this);
        rl_contect.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_about.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_introduce:
			startActivity(new Intent(mContext, CompanyIntroduceActivity.class));
			break;
		case R.id.rl_contect:
            startActivity(new Intent(mContext, ContactUsActivity.class));
			break;
		case R.id.rl_search:
			startActivity(new Intent(mContext, SearchActivity.class));
			break;
		// Only the four rows are registered as click sources, so this default branch is reached by
		// rl_about and opens AboutActivity.
		default:
			startActivity(new Intent(mContext, AboutActivity.class));
			break;
		}
	}

}
