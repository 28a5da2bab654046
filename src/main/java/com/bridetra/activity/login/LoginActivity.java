/*
 * Shows a phone-and-password login form, keeps the login button enabled only while both fields
 * hold non-blank text, and posts the credentials to the login endpoint once the agreement row has
 * been ticked. The nested LoginCallBack parses the JSON reply and saves the user record. It then
 * either returns a result, finishes, opens the main screen or broadcasts a tab change, chosen by
 * the isFromDetail flag and the fromType extra. A FinishLoginBroadCast receiver, registered in
 * onResume, lets any sender of its action close this screen. Long-pressing the logo opens a dialog
 * that switches the HTTP domain between two preset values.
 */
package com.bridetra.activity.login;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.more.PrivacyAgreementActivity;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.SetTestDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{

	private static final int MSG_SET_TAGS = 1001;
	private static final int MSG_SET_ALIAS = 1002;

	/**
	 * Read from the launching intent; when true, a successful login reports RESULT_OK and
	 * finishes, skipping the fromType routing entirely.
	 */
	private boolean isFromDetail;

	private CustomDialog mLoadingDailog = null;
	private EditText login_input_name, login_input_password;
	private Button btnLogin;
	private TextView tvRegister;
	private TextView tvForgetPwd;
	private ImageView ivLogo;

	/**
	 * Trimmed copies of the two inputs, refreshed by checkInfo on every keystroke and again just
	 * before the request is built.
	 */
	private String mUserName;
	private String mPassword;

	private ImageView ivAgreement;
	/**
	 * Tick state of the agreement row; it starts false, flips on each tap of ll_agreement, and
	 * must be true before any login request is sent.
	 */
	private boolean isAgreementClick;

	private TextView mTvUserProtocol;

	private TextView mTvUserPrivacyPolicy;

	private LinearLayout llAgreement;

	private SharedPreferences mSp;

	private Dialog mAgreementDlg;

	private FrameLayout flBack;

	/**
	 * Holds the username and password captured when the request was built, so LoginCallBack saves
	 * exactly what was sent even if the fields are edited while the request is in flight.
	 */
	private Map<String, String> paramMap;

	private ImageView iv_username_delete;
	private ImageView iv_password_delete;

	/**
	 * Routing code from the fromType extra, defaulting to 0: 1 broadcasts the ljlui action and
	 * finishes, 2 posts an EventBus event and opens MainActivity, 3 just finishes, and any other
	 * value broadcasts a tab change.
	 */
	private int mFromType;
	private int mProcotolType;

	/**
	 * The currently registered finish receiver, kept so it can be unregistered before a
	 * replacement is registered and again in onDestroy.
	 */
	private FinishLoginBroadCast broadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground prefills the phone number stored under cellphone in the
		// userinfo preferences and clears the password field.
		String cellphone = mSp.getString("cellphone", "");
		login_input_name.setText(cellphone);
		if (!StringUtils.isEmpty(cellphone)) {
			// Places the cursor after the prefilled number.
			login_input_name.setSelection(cellphone.length());
		}
		login_input_password.setText("");
		// 避免多次onResume重复注册导致前一个接收器泄漏
		if (broadCast != null) {
			unregisterReceiver(broadCast);
		}
		broadCast = new FinishLoginBroadCast();
		// Any broadcast with this action reaches FinishLoginBroadCast and closes the screen.
		IntentFilter intentFilter = new IntentFilter("com.bridetra.login.finish");
		registerReceiver(broadCast, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when onResume never ran, because then no receiver was registered.
		if(broadCast!=null) {
			unregisterReceiver(broadCast);
		}
	}

	private void initData() {
		mHttp = new MyHttpUtils(LoginActivity.this);
		// Mode 0 is Context.MODE_PRIVATE; onResume reads the remembered phone number from this
		// file.
		mSp = getSharedPreferences("userinfo", 0);
		Intent intent = getIntent();
		isFromDetail = intent.getBooleanExtra("isFromDetail", false);
		mFromType = intent.getIntExtra("fromType",0);
		paramMap = new HashMap<String, String>();
	}

	private void initView() {
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		login_input_name = (EditText) findViewById(R.id.user_name_view);
		login_input_name.requestFocus();
		login_input_password = (EditText) findViewById(R.id.user_password_view);
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		flBack = (FrameLayout) findViewById(R.id.fl_back);
		iv_username_delete = (ImageView) findViewById(R.id.iv_username_delete);
		iv_password_delete = (ImageView) findViewById(R.id.iv_password_delete);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		// setTest attaches its listener to ivLogo, so it must run after ivLogo is looked up above.
		setTest();
		mTvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
		mTvUserPrivacyPolicy = (TextView) findViewById(R.id.tv_user_privacy_policy);
		ivAgreement = (ImageView) findViewById(R.id.iv_agreement);
		llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
		llAgreement.setOnClickListener(this);
		mTvUserProtocol.setOnClickListener(this);
		mTvUserPrivacyPolicy.setOnClickListener(this);
		iv_username_delete.setOnClickListener(this);
		iv_password_delete.setOnClickListener(this);
		// 设置用户名输入框是否获取焦点的监听
		login_input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The listener ignores hasFocus and runs on both gaining and losing focus; it
				// always hides the other field's clear button, so at most one clear button is
				// shown at a time.
				iv_password_delete.setVisibility(View.INVISIBLE);
				iv_password_delete.setClickable(false);
				String str = login_input_name.getText().toString();
				if (!StringUtils.isEmpty(str)) {// 用户名输入框是否有内容
					iv_username_delete.setVisibility(View.VISIBLE);// 当前控件是否可见
					iv_username_delete.setClickable(true);// 当前控件是否可点击
				} else {
					iv_username_delete.setVisibility(View.INVISIBLE);
					iv_username_delete.setClickable(false);
				}
			}
		});
		// 设置密码输入框是否获取焦点的监听
		login_input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				iv_username_delete.setVisibility(View.INVISIBLE);
				iv_username_delete.setClickable(false);
				String str = login_input_password.getText().toString();
				if (!StringUtils.isEmpty(str)) {// 密码输入框是否有内容
					iv_password_delete.setVisibility(View.VISIBLE);
					iv_password_delete.setClickable(true);
				} else {
					iv_password_delete.setVisibility(View.INVISIBLE);
					iv_password_delete.setClickable(false);
				}
			}
		});
		// 给用户名输入框设置监听
		login_input_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					iv_username_delete.setVisibility(View.VISIBLE);
					iv_username_delete.setClickable(true);
				}
				if (s.length() == 0) {
					iv_username_delete.setVisibility(View.INVISIBLE);
					iv_username_delete.setClickable(false);
				}
				// Every edit re-evaluates whether the login button may be enabled.
				checkInfo();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		login_input_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {// 输入框不为空是否显示一键删除按钮
					iv_password_delete.setVisibility(View.VISIBLE);
					iv_password_delete.setClickable(true);
				}
				if (s.length() == 0) {
					iv_password_delete.setVisibility(View.INVISIBLE);
					iv_password_delete.setClickable(false);
				}
				checkInfo();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvForgetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		flBack.setOnClickListener(this);
	}

	/**
	 * 检查手机号和密码
	 *
	 * @return 是否可以
	 */
	private boolean checkInfo() {
		mUserName = login_input_name.getText().toString().trim();
		mPassword = login_input_password.getText().toString().trim();
		// Both values are trimmed first, so whitespace-only input counts as empty; for example, a
		// password of three spaces leaves the button disabled.
		boolean b = !StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(mPassword);
		if (b) {
			btnLogin.setBackgroundResource(R.drawable.btn_login_bg);
			btnLogin.setEnabled(true);
		} else {
			btnLogin.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
			btnLogin.setEnabled(false);
		}
		return b;
	}

	private void setTest() {
		ivLogo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final SetTestDialog mDlg = new SetTestDialog(LoginActivity.this);
				mDlg.setDialogListener(new SetTestDialog.TestDialogListener() {
					@Override
					public void onApiChangeConfirm(int type) {
						// Dialog type 1 selects the test domain; any other value falls back to the
						// live domain. The choice updates the static HTTP_DOMAIN at once and is
						// also persisted through saveBaseUrl.
						String url = URLConstants.HTTP_DOMAIN_LINE;
						if (type == 1) {
							url = URLConstants.HTTP_DOMAIN_TEST;
							ToastUtils.shortToast(LoginActivity.this, "已设置为测试环境");
						} else {
							ToastUtils.shortToast(LoginActivity.this, "已设置为正式环境");
						}
						URLConstants.HTTP_DOMAIN = url;
						SharedPreferencesUtils.saveBaseUrl(url);
					}
				});
				mDlg.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_username_delete:// 输入框1后面的一键删除按钮
			// 清空输入框1内的数据
			login_input_name.setText("");
			// 设置输入框1后面的一键删除按钮不可见
			iv_username_delete.setVisibility(View.INVISIBLE);
			iv_username_delete.setClickable(false);
			break;

		case R.id.iv_password_delete:// 输入框2后面的一键删除按钮
			// 清空输入框2内的数据
			login_input_password.setText("");
			// 设置输入框2后面的一键删除按钮不可见
			iv_password_delete.setVisibility(View.INVISIBLE);
			iv_password_delete.setClickable(false);
			break;


		case R.id.fl_back:
			finish();
			break;
		case R.id.ll_agreement:
			// The drawable is swapped before the flag flips, so a tap while unticked shows the
			// pressed circle and sets the flag to true.
			if (isAgreementClick) {
				ivAgreement.setBackgroundResource(R.drawable.circle_select_normal);
			} else {
				ivAgreement.setBackgroundResource(R.drawable.circle_select_pressed);
			}
			isAgreementClick = !isAgreementClick;
			break;
		case R.id.tv_user_protocol:
			showProcotol("https://www.shop.example/member/protocol?appType=1&appName=示例商城");
			break;
		case R.id.tv_user_privacy_policy:
			showProcotolPoricy("https://www.shop.example/member/privacypolicy?appType=1&appName=示例商城");
			break;
		case R.id.btn_login:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view holds focus, hence the check before
			// reading its window token.
			if (getCurrentFocus() != null) {
				// 隐藏键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Without the tick, the screen shows only a tip dialog and returns before any request
			// is built.
			if (!isAgreementClick) {
				String title = "登录需先同意用户协议和隐私政策";
				String rightBtnName = "知道了";
				mAgreementDlg = DialogUtils.getCommonTipDialog(this, title, rightBtnName);
				return;
			}
			mUserName = login_input_name.getText().toString().trim();
			mPassword = login_input_password.getText().toString().trim();
			RequestParams paramsLogin = new RequestParams();
			paramsLogin.addBodyParameter("loginName", mUserName);
			paramsLogin.addBodyParameter("loginPwd", mPassword);
			// overTime is always sent as the fixed value 730.
			paramsLogin.addBodyParameter("overTime", "730");
			paramMap.put("username", mUserName);
			paramMap.put("password", mPassword);
			// The request goes through LoginCallBack.onStart, which shows the loading dialog, and
			// then through onSuccess or onFailure, each of which dismisses it.
			mHttp.doPost(URLConstants.LOGIN_URL, paramsLogin, new LoginCallBack());
			break;
		case R.id.tv_forget_pwd:
			startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(mContext, RegisterActivity.class));
			break;
		default:
			break;
		}

	}

	private void agreementAnim() {
		PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
		PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
		PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(llAgreement, propertyAlpha, propertyScaleX, propertyScaleY);
		objectAnimator.setDuration(200).start();
	}

	private void showProcotol(String url) {
		Intent intent = new Intent(mContext, PrivacyAgreementActivity.class);
		intent.putExtra("title", "用户协议");
		intent.putExtra("url", url);
		startActivity(intent);
	}
	private void showProcotolPoricy(String url) {
		Intent intent = new Intent(mContext, PrivacyAgreementActivity.class);
		intent.putExtra("title", "隐私政策");
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void setAlias(String alias) {
	}

	private void setTag(String tags) {
		String[] s = tags.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String tag : s) {
			tagSet.add(tag);
		}
	}

	/**
	 * Handles the login response on this activity's behalf, reading and writing the outer fields
	 * mLoadingDailog, paramMap, isFromDetail and mFromType.
	 */
	class LoginCallBack extends MyHttpCallback {

		@Override
		public void onStart() {
			mLoadingDailog = CustomDialog.createDialog(LoginActivity.this, true, "正在登录...");
			mLoadingDailog.show();
		}

		@Override
		public void onSuccess(String result) {
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
			// An empty response body is treated as a failed login.
			if (StringUtils.isEmpty(result)) {
				ToastUtils.shortToast(mContext, "登录失败，请重试");
				return;
			}
			JSONObject json = JSON.parseObject(result);
			String msg = json.getString("msg");
			String status = json.getString("status");
			// Only status "1" counts as success, and any other status toasts the server's msg.
			// When data or info is missing from a successful reply, nothing further happens and
			// the screen stays open.
			if ("1".equals(status)) {
				JSONObject jdata = json.getJSONObject("data");
				if (!StringUtils.isEmpty(jdata)) {
					JSONObject jinfo = jdata.getJSONObject("info");
					if (!StringUtils.isEmpty(jinfo)) {
						String id = jinfo.getString("id");
						String cellphone = jinfo.getString("cellphone");
						String email = jinfo.getString("email");
						String truename = jinfo.getString("truename");
						String userLevelId = jinfo.getString("userLevelId");
						String appToken = jinfo.getString("appToken");
						int isSwitchUser = jinfo.getIntValue("isSwitchUser");
						// Resets the agent seller id to "0" before the new user's record is saved.
						SharedPreferencesUtils.setAgentSellerId("0");
						// The credentials are taken from paramMap rather than the input fields, so
						// they match the request that produced this reply.
						UserInfoUtils.saveUserInfo(paramMap.get("username"), paramMap.get("password"), id, cellphone, email, truename, userLevelId, appToken, isSwitchUser, false);
						setAlias(id);
						setTag(id);
						// Broadcasts the home refresh action to any registered receiver once the
						// user record is stored.
						sendBroadcast(new Intent("com.bridetra.home.refresh"));
						if (isFromDetail) {
							LoginActivity.this.setResult(RESULT_OK);
							((Activity) mContext).finish();
						} else {
							if (mFromType == 1) {
								sendBroadcast(new Intent("com.bridetra.home.ljlui"));
								LoginActivity.this.finish();
							} else if (mFromType == 2) {
								EventBus.getDefault().post(new AllEvent.Master2FinishHomeAndMember());
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							} else if (mFromType == 3) {
								LoginActivity.this.finish();
							} else {
								// Default route: broadcasts the changeview action with tab_me as
								// vid; unlike the other branches, this one leaves the login screen
								// open.
								Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
								intent.putExtra("vid", R.id.tab_me);
								mContext.sendBroadcast(intent);
							}
						}
					}
				}
			} else {
				ToastUtils.shortToast(mContext, msg);
			}
		}

		@Override
		public void onFailure(Throwable t) {
			// On failure only the loading dialog is dismissed; no message is shown.
			if (mLoadingDailog != null) {
				mLoadingDailog.dismiss();
			}
		}

	}


	class FinishLoginBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes this activity from the base class's activity manager before finishing it.
			manager.removeActivity(LoginActivity.this);
			LoginActivity.this.finish();
		}

	}
}
