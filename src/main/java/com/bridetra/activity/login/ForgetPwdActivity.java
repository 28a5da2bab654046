/*
 * Drives a password-reset screen in which the user enters a phone number, requests an SMS code,
 * types a new password twice and submits. Text watchers on all four inputs call isCanCommitClick,
 * which enables the submit button only when every field is valid and a code was successfully
 * requested. getCode posts the phone number, and on status "1" GetAuthCodeCallBack sets isGetCode
 * and starts a 60-second resend countdown on a background Timer. findPassword checks the passwords
 * and posts the reset. On success it saves the phone number to preferences and opens
 * LoginActivity.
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
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private Button btnCommit; // 提交密码按钮
	private Button btnGetAuthCode; // 获取验证码按钮
	private EditText etRigisterPhone; // 手机号码输入框
	private EditText etAuthCode; // 验证码输入框
	private EditText etNewPwd; // 新密码输入框
	private EditText etCommitPwd; // 确认密码输入框
	private Titlebar mTitleBar;
	/**
	 * Each request builds a fresh instance, so body parameters from one request never carry over
	 * to the next.
	 */
	private RequestParams params;
	/**
	 * Both callbacks share this field: onStart creates and shows it, and onSuccess or onFailure
	 * dismisses it.
	 */
	private CustomDialog mLoadingDailog = null;

	/**
	 * Only becomes true after the server answers a code request with status "1", and nothing
	 * resets it. Until then the submit button stays disabled.
	 */
	private boolean isGetCode = false; // 是否获取验证码
	private Timer timer; // 验证码计时器
	private TimerTask timerTask;
	/**
	 * Seconds left before a new code may be requested. The timer thread reads and decrements it.
	 */
	private int count = 60;

	private SharedPreferences mSp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_forget_pwd);
		mHttp = new MyHttpUtils(this);
		// The same "userinfo" store receives the phone number after a successful reset.
		mSp = getSharedPreferences("userinfo", MODE_PRIVATE);
		params = new RequestParams();
		initView();
	}

	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.titlebar);
		mTitleBar.setTitle("找回密码");
		etAuthCode = (EditText) findViewById(R.id.et_auth_code);
		etRigisterPhone = (EditText) findViewById(R.id.et_register_phone1);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etCommitPwd = (EditText) findViewById(R.id.et_commit_pwd);
		btnGetAuthCode = (Button) findViewById(R.id.btn_get_auth_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);

		btnGetAuthCode.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

		// The code button is enabled only while the text is a valid phone number. During a
		// countdown, the next tick disables it again.
		etRigisterPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (StringUtils.isPhone(s.toString())) {
					btnGetAuthCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
					btnGetAuthCode.setEnabled(true);
				} else {
					btnGetAuthCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
					btnGetAuthCode.setEnabled(false);
				}
				// Rechecks the submit button on every edit, because the phone number is one of its
				// conditions.
				isCanCommitClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etAuthCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				isCanCommitClick();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		etNewPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isCanCommitClick();
				String number = s.toString();
				// Only warns on each keystroke past 16 characters and does not cut the text;
				// findPassword blocks the submit instead.
				if (number.length() > 16){
					Utils.toast(ForgetPwdActivity.this, "密码为6到16位字符");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etCommitPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isCanCommitClick();
				String number = s.toString();
				if (number.length() > 16){
					Utils.toast(ForgetPwdActivity.this, "密码为6到16位字符");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Also sets the enabled state and background of the commit button as a side effect. For
	 * example, a valid phone, code "123456", passwords "abcdef" and "abcdeg", and isGetCode true
	 * gives true, because matching is checked later in findPassword.
	 */
	private boolean isCanCommitClick() {
		boolean isCanClick;
		String phone = etRigisterPhone.getText().toString().trim();// 手机号
		String authCode = etAuthCode.getText().toString().trim(); // 验证码
		String newPwd = etNewPwd.getText().toString(); // 新密码
		String confirmPwd = etCommitPwd.getText().toString(); // 确认密码

		// The phone number and code are trimmed, but the passwords are not, so spaces count toward
		// their minimum length of 6. The code must be exactly 6 characters.
		if (!StringUtils.isNull(phone) && !StringUtils.isNull(authCode)
				&& !StringUtils.isNull(newPwd) && !StringUtils.isNull(confirmPwd)
				&& StringUtils.isPhone(phone) && authCode.length() == 6
				&& newPwd.length() >= 6 && confirmPwd.length() >= 6 && isGetCode) {
			isCanClick = true;
		} else {

			isCanClick = false;
		}
		if (isCanClick) {
			btnCommit.setBackgroundResource(R.drawable.btn_login_bg);
			btnCommit.setEnabled(true);
		} else {
			btnCommit.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
			btnCommit.setEnabled(false);
		}
		return isCanClick;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_auth_code: // 获取验证码
				getCode();
				break;
			case R.id.btn_commit: // 提交修改密码
				findPassword();
				break;
		}
	}

	private void findPassword() {
		String newPwd = etNewPwd.getText().toString(); // 新密码
		String confirmPwd = etCommitPwd.getText().toString();// 确认密码
		final String phone = etRigisterPhone.getText().toString().trim();// 手机号
		final String authCode = etAuthCode.getText().toString().trim(); // 验证码

		// The minimum length of 6 is already enforced by the button state, so only the upper bound
		// is checked here.
		if (newPwd.length()>16){
			Utils.toast(this, "密码为6到16位字符");
			return;
		}
		if (confirmPwd.length()>16){
			Utils.toast(this, "确认密码为6到16位字符");
			return;
		}
		// The match check runs after both length checks, so a password that is too long reports
		// length rather than mismatch.
		if (!newPwd.equals(confirmPwd)) {
			Utils.toast(this, "两次密码不一致");
			return;
		}

		params = new RequestParams();
		params.addBodyParameter("cellphone", phone);
		params.addBodyParameter("password", newPwd);
		params.addBodyParameter("confirmPassword", confirmPwd);
		params.addBodyParameter("smsCode", authCode);

		// The untrimmed passwords are sent as typed.
		mHttp.doPost(URLConstants.FIND_PASSWORD, params,
				new FindPasswordCallBack());
	}

	private void getCode() {
		String phone = etRigisterPhone.getText().toString().trim(); // 手机号
		params = new RequestParams();
		params.addBodyParameter("cellphone", phone);
		// The "findpwd" type asks for a reset code rather than another kind of SMS code.
		params.addBodyParameter("smsType", "findpwd");
		mHttp.doPost(URLConstants.GET_CODE_URL, params, new GetAuthCodeCallBack());
	}


	/**
	 * Cancels any previous task and timer first, so a second successful code request restarts the
	 * count at 60 instead of running two countdowns.
	 */
	public void startCount() {
		count = 60;
		// 重置定时任务
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// Runs on the Timer's background thread, so every change to the button is posted with
		// runOnUiThread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// With count starting at 60, ticks show 60 down to 1. On the 61st tick, about 60
				// seconds in, count is 0 and the else branch runs.
				if (count > 0) {
					final String tipStr = "(" + count + ")"
							+ getString(R.string.is_get_code_again);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btnGetAuthCode.setText(tipStr);
							btnGetAuthCode
									.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
							btnGetAuthCode.setEnabled(false);
						}
					});
				} else {
					// Stops this task from running again, while the Timer thread itself stays
					// alive until onDestroy or the next startCount.
					cancel();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							btnGetAuthCode.setText(getString(R.string.is_get_auth_code_again));
							btnGetAuthCode
									.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
							btnGetAuthCode.setEnabled(true);
						}
					});

				}
				// Runs even on the final tick, leaving count at -1 until startCount resets it.
				count--;
			}
		};
		// A delay of 0 shows "(60)" immediately, then the task repeats every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the background thread so that no posted UI updates reach a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/*-----------------------回调方法-----------------------*/
	class FindPasswordCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(ForgetPwdActivity.this,
					true, "正在提交...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsObj = JSON.parseObject(result);
			String msg = jsObj.getString("msg");
			String status = jsObj.getString("status");

			// Status "1" means success. Any other value shows the server's msg and leaves the form
			// as it is.
			if (status.equals("1")) {
				SharedPreferences.Editor editor = mSp.edit();
				editor.putString("cellphone", etRigisterPhone.getText()
						.toString().trim());
				editor.commit();
				// The saved cellphone value lets the login screen reuse the number. This activity
				// finishes so that Back does not return to the reset form.
				Intent intent =new Intent(mContext, LoginActivity.class);
				intent.putExtra("isFromDetail", false);
				startActivity(intent);
				finish();
			} else {
				Utils.toast(ForgetPwdActivity.this, msg);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A network failure only closes the dialog and shows no message.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}
	}

	class GetAuthCodeCallBack extends MyHttpCallback{

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(ForgetPwdActivity.this, true, "获取验证码...");
			mLoadingDailog.show();
		}
		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			JSONObject jsObj = JSON.parseObject(result);
			String msg = jsObj.getString("msg");
			String status = jsObj.getString("status");
			// The server message is shown whether or not the request succeeded.
			ToastUtils.shortToast(ForgetPwdActivity.this, msg);
			if (status.equals("1")) {
				isGetCode = true;
				isCanCommitClick();
				// Runs after isCanCommitClick, so the submit button reflects the new isGetCode
				// before the countdown disables the code button.
				startCount();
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
