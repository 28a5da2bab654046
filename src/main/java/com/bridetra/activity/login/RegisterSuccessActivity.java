/*
 * Shows the registration-complete message with the phone number embedded and partly styled, then
 * sends the user onward. The confirm button, the title bar's back area and the system back key all
 * go through onNext. onNext simply finishes when opType is 1; for any other value it first
 * broadcasts a switch to the home tab and then finishes.
 */
package com.bridetra.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.view.Titlebar;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar mTitleBar;
    private int mOpType;
    private TextView tv_register_success_content;
    private Button btn_commit_success;
    private String phoneStr;
    private FrameLayout flBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_success);
        initView();
        Intent intent = getIntent();
        // opType defaults to 0 when the extra is absent, which sends onNext down the home-tab
        // path.
        mOpType = intent.getIntExtra("opType", 0);
        phoneStr = intent.getStringExtra("phone");
        // A missing phone extra is concatenated as the text null.
        String str2 = getString(R.string.is_register_success_tip2) + phoneStr + getString(R.string.is_register_success_tip3);
        SpannableString spanString = new SpannableString(str2);
        TextAppearanceSpan beScanedSpan = new TextAppearanceSpan(this, R.style.tv_goods_attr_right);
        // Styles characters 32 through 42 of the combined text; the two tip strings plus the phone
        // number must total at least 43 characters, since setSpan throws IndexOutOfBoundsException
        // for an end beyond the text.
        spanString.setSpan(beScanedSpan, 32, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_register_success_content.setText(spanString);
    }

    private void initView() {
        mTitleBar = (Titlebar)findViewById(R.id.titlebar);
        mTitleBar.setTitle("注册完成");
        tv_register_success_content = (TextView)findViewById(R.id.tv_register_success_content);
        btn_commit_success = (Button)findViewById(R.id.btn_commit_success);
        btn_commit_success.setBackgroundResource(R.drawable.btn_login_bg);
        btn_commit_success.setEnabled(true);
        btn_commit_success.setOnClickListener(this);
        flBack = (FrameLayout) mTitleBar.findViewById(R.id.titlebar_fl_back);
        flBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_success:
            	onNext();
                break;
            case R.id.titlebar_fl_back:
            	onNext();
            	break;
        }
    }

    /**
     * 进入下个页面
     */
    private void onNext() {
    	if(mOpType == 1){
    		finish();
    	} else {
    		toHome();
    	}
    }
    /**
     * 去首页
	 */
	private void toHome(){
		// Broadcasts the changeview action with tab_home as vid, then finishes this screen.
		Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
		intent.putExtra("vid", R.id.tab_home);
		sendBroadcast(intent);
	
		finish();
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, so the back key follows the same route as the
		// confirm button.
		onNext();
	}
}
