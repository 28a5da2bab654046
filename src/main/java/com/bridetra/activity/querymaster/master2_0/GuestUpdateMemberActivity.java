/*
 * Lets a guest bind a phone number to become a member, in two round trips. Tapping the code button
 * sends the phone to the presenter's checkPhone; a status of 1 in onCheckPhoneResult triggers the
 * SMS code request, and a "1" reply sets isGetCode and starts a 60-second countdown on the button.
 * Confirm is enabled only when both fields are non-empty and a code was obtained; it calls
 * guestBindPhone, and on success onUpdateMemberSuccess stores user level 2, posts an update event
 * and finishes. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.bridetra.activity.querymaster.master2_0;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.interfaces.GuestUpdateMemberActivityI;
import com.bridetra.presenter.querymaster.master_2.Master2UpdateMemberP;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class GuestUpdateMemberActivity extends BaseActivityNew implements View.OnClickListener, GuestUpdateMemberActivityI {

    private TextView mTvAlreadyMember;
    private EditText etAuthCode;
    private Button btnGetAuthCode;
    private EditText etRigisterPhone;
    private Button mBtnConfirm;
    /**
     * Replaced on every startCount and cancelled in onDestroy, so countdown ticks stop once the
     * activity is gone.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the resend countdown; reset to 60 by startCount and decremented once per
     * tick on the timer thread.
     */
    private int count = 60;

    private Dialog mDialog;
    private CustomDialog mLoadingDailog;
    private Master2UpdateMemberP mMemberP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guest_update_member);
        // Registering here is what lets onFinishResult receive events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // mHttp must exist before any click can reach getCode, so it is created right after the
        // views are wired.
        mHttp = new MyHttpUtils(this);
        initData();
    }

    private void initView() {
        etAuthCode = (EditText) findViewById(R.id.et_auth_code);
        btnGetAuthCode = (Button) findViewById(R.id.btn_get_auth_code);
        etRigisterPhone = (EditText) findViewById(R.id.et_register_phone);
        mTvAlreadyMember = (TextView) findViewById(R.id.tv_already_member);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        mBtnConfirm.setOnClickListener(this);
        btnGetAuthCode.setOnClickListener(this);
        mTvAlreadyMember.setOnClickListener(this);
        findViewById(R.id.fl_back).setOnClickListener(this);

        etRigisterPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is usable only while the text passes StringUtils.isPhone. The
                // confirm state is then recomputed because it also depends on the phone field.
                if (StringUtils.isPhone(s.toString())) {
                    btnGetAuthCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
                    btnGetAuthCode.setEnabled(true);
                } else {
                    btnGetAuthCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
                    btnGetAuthCode.setEnabled(false);
                }
                isCanRegisterClick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etAuthCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isCanRegisterClick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initData() {
        mMemberP = new Master2UpdateMemberP(this, this);
    }

    private void getCode() {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("cellphone", etRigisterPhone.getText().toString().trim());
        rp.addBodyParameter("smsType", "bindcellphone");
        mHttp.doPost(URLConstants.GET_CODE_URL_V2, rp, new GetAuthCodeCallBack());
    }

    /**
     * Becomes true only when the server answers a code request with status "1"; together with the
     * two non-empty fields it gates the confirm button.
     */
    private boolean isGetCode;

    /**
     * onStart shows a loading dialog, and both outcomes dismiss it. On failure there is no toast
     * and no countdown, so the code button stays as it was.
     */
    class GetAuthCodeCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GuestUpdateMemberActivity.this, true, "获取验证码...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String arg0) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
            // Expects a JSON object carrying "msg" and "status". The message is always toasted,
            // whatever the status.
            JSONObject object = JSON.parseObject(arg0);
            String msg = object.getString("msg");
            String status = object.getString("status");
            ToastUtils.shortToast(GuestUpdateMemberActivity.this, msg);
            // Status is compared as the string "1"; any other value leaves isGetCode unchanged and
            // starts no countdown.
            if ("1".equals(status)) {
                isGetCode = true;
                startCount();
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            if (mLoadingDailog != null) mLoadingDailog.dismiss();
        }
    }

    private boolean isCanRegisterClick() {
        String registerPhone = etRigisterPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        // Example: phone "13800000000" and code "1234" with no code requested yet gives false, so
        // confirm stays disabled.
        boolean isCanClick = !StringUtils.isNull(registerPhone) && !StringUtils.isNull(authCode) && isGetCode;
        if (isCanClick) {
            mBtnConfirm.setBackgroundResource(R.drawable.btn_login_bg);
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
            mBtnConfirm.setEnabled(false);
        }
        return isCanClick;
    }

    @Override
    public void onUpdateMemberSuccess() {
        // Called by the presenter after a successful bind. The saved level and the posted event
        // let other screens refresh before this one closes.
        SharedPreferencesUtils.saveUserLevel(2);
        EventBus.getDefault().post(new AllEvent.Master2MemberUpdate());
        finish();
    }

    @Override
    public void onCheckPhoneResult(int status, String info) {
        // Only status 1 proceeds to the SMS request. Statuses 11 and 12 offer a login dialog with
        // the server's text, and any other status just toasts it.
        if (status == 1) {
            getCode();
        } else if (status == 11 || status == 12) {
            showQpmLogin(info);
        } else {
            ToastUtils.shortToast(this, info);
        }
    }

    private void showQpmLogin(String info) {
        // Both listeners refer to the mDialog field, which is assigned before show() and so is set
        // by the time either button is tapped.
        mDialog = DialogUtils.getCommonDialog(mContext, info, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(GuestUpdateMemberActivity.this, LoginActivity.class);
                // Differs from the "already a member" link only by adding fromType 2.
                it.putExtra("fromType", 2);
                it.putExtra("isFromDetail", false);
                startActivity(it);
                mDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }

        }, false);
        mDialog.show();
    }

    /**
     * Runs on the main thread so finish() is called from the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishResult(AllEvent.Master2FinishHomeAndMember event) {
        finish();
    }

    public void startCount() {
        count = 60;
        // Any earlier task and timer are cancelled first, so two timers never decrement the same
        // count together.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: count starts at 60 and the first tick runs at once, showing "(60)". Ticks
                // then show 59 down to 1 once a second. The tick that sees 0, about 60 seconds in,
                // re-enables the button, and count ends at -1.
                if (count > 0) {
                    // The text is built on the timer thread, but the button is changed only inside
                    // runOnUiThread, because views may only be touched on the main thread.
                    final String tipStr = "(" + count + ")" + getString(R.string.is_get_code_again);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btnGetAuthCode.setText(tipStr);
                            btnGetAuthCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
                            btnGetAuthCode.setEnabled(false);
                        }
                    });
                } else {
                    // Stops this task from running again; the count-- below still executes once
                    // for this final tick.
                    cancel();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btnGetAuthCode.setText(getString(R.string.is_get_auth_code_again));
                            btnGetAuthCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
                            btnGetAuthCode.setEnabled(true);
                        }
                    });
                }
                count--;
            }
        };
        // Zero delay makes the first label appear immediately, then it repeats every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            // Reachable only while isCanRegisterClick has enabled the button, so both values are
            // non-empty here.
            case R.id.btn_confirm:
                String phone = etRigisterPhone.getText().toString().trim();
                String code = etAuthCode.getText().toString().trim();
                mMemberP.guestBindPhone(phone, code);
                break;
            case R.id.btn_get_auth_code:
                // Reuses the phone variable declared in the confirm case, which is legal because
                // switch cases share one scope.
                phone = etRigisterPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.shortToast(this, "请输入手机号码");
                    return;
                }
                // A length check on top of the emptiness check. For example "1380000000" (10
                // characters) is rejected with a toast before the presenter sees it.
                if (phone.length() != 11) {
                    ToastUtils.shortToast(this, "请输入正确的手机号码");
                    return;
                }
                // Goes to the presenter's phone check rather than straight to getCode; the SMS
                // request is sent only from onCheckPhoneResult.
                mMemberP.checkPhone(phone);
                break;
            case R.id.tv_already_member:
                Intent intent = new Intent(GuestUpdateMemberActivity.this, LoginActivity.class);
                intent.putExtra("isFromDetail", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity. Cancelling the timer
        // discards its scheduled task so no more runOnUiThread posts are made.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
