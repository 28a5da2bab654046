/*
 * Shows a three-page image guide and, when the button on its last page is tapped, records that the
 * guide has been seen and opens the next screen. onCreate reads the mode once into mOpType, and
 * enterApp, run from the guide's button listener, picks MainActivity for mode 1 and
 * QueryMasterActivity2 for any other value, then finishes this screen.
 */
package com.bridetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.splash.ImageBrowseView;
import com.bridetra.utils.SharedPreferencesUtils;

/**
 * 引导页：首次安装或版本更新后由WelcomeActivity打开，最后一页点击"立即体验"进入首页，
 * 与WelcomeActivity相同：opType为1进入商城首页MainActivity，为0进入查询大师QueryMasterActivity2
 */
public class NavigationActivity extends BaseActivity {

	private int mOpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_navigation);
		// A missing opType extra falls back to the stored app type, so either source feeds the
		// same test on 1 in enterApp.
		mOpType = getIntent().getIntExtra("opType", SharedPreferencesUtils.getAppType());
		ImageBrowseView browseView = (ImageBrowseView) findViewById(R.id.navigation_browse_view);
		browseView.setNavigationBtnAttribute("立即体验", R.drawable.btn_login_bg);
		browseView.setNavigationListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterApp();
			}
		});
		browseView.loadData("1", new int[] { R.drawable.navigation_guide_1,
				R.drawable.navigation_guide_2, R.drawable.navigation_guide_3 }, false);
	}

	private void enterApp() {
		// The flag is written before navigating, and finish() below removes this screen from the
		// back stack.
		SharedPreferencesUtils.saveIsLoadGuide(true);
		Intent intent;
		if (mOpType == 1) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, QueryMasterActivity2.class);
			// QueryMasterActivity2 forwards this value to its two query fragments, so a mode of 0
			// here still reaches them as 1.
			intent.putExtra("opType", 1);
		}
		startActivity(intent);
		finish();
	}
}
