/*
 * Registers an account with a phone number, SMS code and password. One TextWatcher re-checks the
 * input on every edit to enable the get-code and register buttons. A code request that returns
 * status 1 marks the code as requested and starts a 60-second countdown on a Timer whose ticks
 * update the button on the UI thread. Registration checks length and match, posts the form, and on
 * status 1 saves the phone number, broadcasts the login-finish action and opens the success
 * screen.
 */
package com.bridetra.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * 注册：手机号 + 短信验证码 + 密码，成功后进入注册完成页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone; // 手机号码输入框
	private EditText etAuthCode; // 验证码输入框
	private EditText etPwd; // 密码输入框
	private EditText etConfirmPwd; // 确认密码输入框
	private Button btnGetAuthCode; // 获取验证码按钮
	private Button btnRegister; // 注册按钮
	private CustomDialog mLoadingDailog;

	/**
	 * Set only after the server accepts a code request; the register button stays disabled until
	 * then.
	 */
	private boolean isGetCode = false; // 是否已获取验证码
	private Timer timer; // 验证码计时器
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown; decremented on the timer thread and reset to 60 by
	 * startCount.
	 */
	private int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		mHttp = new MyHttpUtils(this);
		initView();
	}

	private void initView() {
		Titlebar titleBar = (Titlebar) findViewById(R.id.titlebar);
		titleBar.setTitle("注册");
		etPhone = (EditText) findViewById(R.id.et_register_phone);
		etAuthCode = (EditText) findViewById(R.id.et_register_auth_code);
		etPwd = (EditText) findViewById(R.id.et_register_pwd);
		etConfirmPwd = (EditText) findViewById(R.id.et_register_confirm_pwd);
		btnGetAuthCode = (Button) findViewById(R.id.btn_register_get_code);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnGetAuthCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnGetAuthCode.setEnabled(false);
		btnRegister.setEnabled(false);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean isPhone = StringUtils.isPhone(etPhone.getText().toString().trim());
				// timer is non-null only while counting, so edits during the countdown leave its
				// disabled button alone.
				if (timer == null) {// 倒计时中不改变获取验证码按钮
					btnGetAuthCode.setBackgroundResource(isPhone ? R.drawable.btn_get_auto_code_bg : R.drawable.btn_code_count_bg_shape);
					btnGetAuthCode.setEnabled(isPhone);
				}
				isCanCommitClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		etPhone.addTextChangedListener(watcher);
		etAuthCode.addTextChangedListener(watcher);
		etPwd.addTextChangedListener(watcher);
		etConfirmPwd.addTextChangedListener(watcher);
	}

	private void isCanCommitClick() {
		String phone = etPhone.getText().toString().trim();
		String authCode = etAuthCode.getText().toString().trim();
		String pwd = etPwd.getText().toString();
		String confirmPwd = etConfirmPwd.getText().toString();
		// The code must be exactly 6 characters and both passwords at least 6; the limit of 16 and
		// the match are checked only in register(). Passwords are not trimmed, so spaces count.
		boolean isCanClick = StringUtils.isPhone(phone) && authCode.length() == 6
				&& pwd.length() >= 6 && confirmPwd.length() >= 6 && isGetCode;
		btnRegister.setBackgroundResource(isCanClick ? R.drawable.btn_login_bg : R.drawable.btn_code_count_bg_shape);
		btnRegister.setEnabled(isCanClick);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register_get_code:
				getCode();
				break;
			case R.id.btn_register:
				register();
				break;
		}
	}

	private void getCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cellphone", etPhone.getText().toString().trim());
		params.addBodyParameter("smsType", "register");
		mHttp.doPost(URLConstants.GET_CODE_URL, params, new GetAuthCodeCallBack());
	}

	private void register() {
		String pwd = etPwd.getText().toString();
		String confirmPwd = etConfirmPwd.getText().toString();
		// e.g. a 17-character password is rejected here even though the button was enabled.
		if (pwd.length() > 16 || confirmPwd.length() > 16) {
			Utils.toast(this, "密码为6到16位字符");
			return;
		}
		if (!pwd.equals(confirmPwd)) {
			Utils.toast(this, "两次密码不一致");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("cellphone", etPhone.getText().toString().trim());
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("confirmPassword", confirmPwd);
		params.addBodyParameter("smsCode", etAuthCode.getText().toString().trim());
		mHttp.doPost(URLConstants.REGISTER_URL, params, new RegisterCallBack());
	}

	private void startCount() {
		// Reset before any earlier timer is stopped, so a new code request restarts the count from
		// 60.
		count = 60;
		stopCount();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Post-decrement: the tick at 0 s shows 60, and the tick at 60 s sees 0 and ends
				// the count.
				final int left = count--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (left > 0) {
							btnGetAuthCode.setText("(" + left + ")" + getString(R.string.is_get_code_again));
							btnGetAuthCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
							btnGetAuthCode.setEnabled(false);
						} else {
							// Cancels from inside the task and nulls timer, so the text watcher
							// may update the button again.
							stopCount();
							btnGetAuthCode.setText(getString(R.string.is_get_auth_code_again));
							btnGetAuthCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
							btnGetAuthCode.setEnabled(true);
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopCount() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer thread when the screen is destroyed.
		stopCount();
	}

	class GetAuthCodeCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(RegisterActivity.this, true, "获取验证码...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsObj = JSON.parseObject(result);
			ToastUtils.shortToast(RegisterActivity.this, jsObj.getString("msg"));
			// The msg is toasted for success and failure alike; only status "1" enables
			// registration and starts the countdown.
			if ("1".equals(jsObj.getString("status"))) {
				isGetCode = true;
				isCanCommitClick();
				startCount();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Only the dialog is dismissed; no message is shown and button states stay unchanged.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	class RegisterCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(RegisterActivity.this, true, "正在注册...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsObj = JSON.parseObject(result);
			if ("1".equals(jsObj.getString("status"))) {
				String phone = etPhone.getText().toString().trim();
				// 登录页带出注册的手机号
				SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
				// Stored under the private "userinfo" preferences; commit() writes synchronously
				// before the next screen opens.
				editor.putString("cellphone", phone);
				editor.commit();
				// 关闭登录页
				sendBroadcast(new Intent("com.bridetra.login.finish"));
				Intent intent = new Intent(mContext, RegisterSuccessActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				// Finishing after starting the success screen removes registration from the back
				// stack.
				finish();
			} else {
				Utils.toast(RegisterActivity.this, jsObj.getString("msg"));
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}
}
