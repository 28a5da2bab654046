/*
 * Creates a new mechanic account or edits an existing one, depending on the "isEdit" flag and
 * "jsBean" extra that onCreate reads before the views are set up. In add mode the user must first
 * request an SMS code. getVerifyCode posts the phone number, and on success GetAuthCodeCallBack
 * sets mIsGetCode and starts a 60-second countdown that locks the code button. Only after that
 * does addJs accept a save: it validates the fields and posts to the add or edit URL.
 * JsAddCallBack closes the screen with RESULT_OK, and in edit mode it also returns the updated row
 * in a "jsBean" extra.
 */
package com.bridetra.activity.jishi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.jishi.JsInfoBean;
import com.bridetra.bean.jishi.JsListBean;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * Description: 添加技师界面：
 */

public class JsAddActivity extends BaseActivity implements View.OnClickListener{
    private Titlebar mTitleBar;
    private EditText mEtUserName;//输入的用户姓名
    private EditText mEtUserPhone;//输入的用户手机号
    private EditText mEtPwd;//输入的用户密码

    /**
     * Shared by both request callbacks: each onStart replaces it with a new dialog, and each
     * onSuccess or onFailure dismisses whichever dialog is current.
     */
    private CustomDialog mLoadingDailog;

    private Button mBtnSave;


    /**
     * Set only from the launching intent. It picks the title, hides the code row, locks the phone
     * field and skips the code and password checks in addJs.
     */
    private boolean mIsEdit;//是否为修改数据的标记

    /**
     * Set to true only when a code request returns status "1" and never reset here, so editing the
     * phone afterwards does not ask for a new code.
     */
    private boolean mIsGetCode;//是否获取了验证码

    private RelativeLayout mRlVerifyCode;
    private Button mBtnVerifyCode;
    private EditText mEtVerifyCode;

    /**
     * Row being edited, supplied by the list screen. It is null in add mode, and in edit mode
     * addJs stops before sending if it is null.
     */
    private JsListBean mJsListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_js);
        // getExtras is null when the screen is opened with no extras, as the list screen does for
        // adding, so add mode is the default.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){//如果是修改技师
            mIsEdit = bundle.getBoolean("isEdit",false);
            if(mIsEdit){
                mJsListBean = (JsListBean) bundle.getSerializable("jsBean");
            }
        }
        // initView reads mIsEdit and mJsListBean, so the intent has to be parsed before it runs.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setTitle(mIsEdit ? "编辑技师账号" : "增加技师账号");

        mEtUserName = findViewById(R.id.et_user_name);
        mEtUserPhone = findViewById(R.id.et_add_phoned);
        mEtPwd = findViewById(R.id.et_pwd);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(this);

        mRlVerifyCode = findViewById(R.id.rl_verify_code);
        mBtnVerifyCode = findViewById(R.id.btn_verify_code);
        mEtVerifyCode = findViewById(R.id.et_verify_code);

        // The code row is only needed when adding; edits are saved without an SMS code.
        mRlVerifyCode.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);

        mBtnVerifyCode.setOnClickListener(this);

        // When editing, the phone number stays fixed and only the name and password can change.
        mEtUserPhone.setEnabled(!mIsEdit);

        if(mIsEdit && mJsListBean != null){
            mEtUserPhone.setText(StringUtils.isEmptyInit(mJsListBean.getCellphone()));
            mEtUserName.setText(StringUtils.isEmptyInit(mJsListBean.getTruename()));
            // Moves the cursor to the end of the prefilled name, measured on the trimmed text.
            mEtUserName.setSelection(mEtUserName.getText().toString().trim().length());
        }
        if(mIsEdit){
            // Edit mode skips the password check in addJs, so a blank field is accepted.
            mEtPwd.setHint("不修改密码请留空");
        }
        mEtUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(StringUtils.isPhone(charSequence.toString())){
                    mBtnVerifyCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
                    mBtnVerifyCode.setEnabled(true);
                }else{
                    mBtnVerifyCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
                    mBtnVerifyCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        mHttp = new MyHttpUtils(this);
    }

    /**
     * onClick passes !mIsEdit as isAdd. isAdd only decides whether smsCode is sent and which URL
     * is used, while the validation rules follow mIsEdit.
     */
    private void addJs(boolean isAdd) {
        RequestParams params = new RequestParams();
        String userName = mEtUserName.getText().toString().trim();
        String userPhone = mEtUserPhone.getText().toString().trim();
        String userPwd = mEtPwd.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();


        // Add endpoint by default; it is replaced with EDIT_JS below for edits.
        String url = URLConstants.ADD_JS;

        // The checks run in order and return at the first failure with a toast, so each tap shows
        // at most one message.
        if(StringUtils.isEmpty(userName)){
            ToastUtils.shortToast(this,"技师姓名不能为空");
            return;
        }

        if(StringUtils.isEmpty(userPhone)){
            ToastUtils.shortToast(this,"手机号码不能为空");
            return;
        }
        if(!StringUtils.isPhone(userPhone)){
            ToastUtils.shortToast(this,"请输入正确的手机号");
            return;
        }
        // Add mode also requires a successful earlier code request, a typed code and a password.
        if(!mIsEdit){
            if(!mIsGetCode){
                ToastUtils.shortToast(JsAddActivity.this,"请先获取手机短信验证码");
                return;
            }
            if(StringUtils.isEmpty(verifyCode)){
                ToastUtils.shortToast(this,"验证码不能为空");
                return;
            }

            if(StringUtils.isEmpty(userPwd)){
                ToastUtils.shortToast(this,"登录密码不能为空");
                return;
            }
        }
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("Truename",userName);
        params.addBodyParameter("Cellphone",userPhone);
        // Password is sent on every request, including edits.
        params.addBodyParameter("Password",StringUtils.isEmptyInit(userPwd));
        if(isAdd){
            params.addBodyParameter("smsCode",verifyCode);
        }

        if(!isAdd){//如果是修改技师数据
            // Without the edited row there is no mechanicId to send, so the request is dropped
            // with no message.
            if(mJsListBean == null){
                return;
            }
            params.addBodyParameter("mechanicId",mJsListBean.getMechanicId()+"");
            url = URLConstants.EDIT_JS;
        }
        mHttp.doPost(url,params,new JsAddCallBack());
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        RequestParams params = new RequestParams();
        String userPhone = mEtUserPhone.getText().toString().trim();
        // Returns silently on an empty phone; otherwise it posts the number with the fixed smsType
        // "mechanicadd".
        if(StringUtils.isEmpty(userPhone)){
            return;
        }
        params.addBodyParameter("cellphone",userPhone);
        params.addBodyParameter("smsType","mechanicadd");
        mHttp.doPost(URLConstants.GET_CODE_URL,params,new GetAuthCodeCallBack());
    }


    /**
     * Seconds left in the code countdown. startCount resets it to 60 and the timer thread
     * decrements it.
     */
    private int count = 60;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Cancels any running task and timer first, so a second successful code request restarts the
     * countdown instead of running two timers at once.
     */
    public void startCount() {//倒计时
        count = 60;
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
            // Runs on the Timer's background thread, so every button change is posted to the UI
            // thread. The first tick fires at once and then one fires each second, showing 60 down
            // to 1. On the tick where count is 0, about 60 s in, the button is restored and the
            // task cancels itself.
            @Override
            public void run() {
                if (count > 0) {
                    final String tiemStr = "(" + count + ")"
                            + getString(R.string.is_get_code_again);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnVerifyCode.setText(tiemStr);
                            mBtnVerifyCode.setBackgroundResource(R.drawable.btn_code_count_bg_shape);
                            mBtnVerifyCode.setEnabled(false);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnVerifyCode
                                    .setText(getString(R.string.is_get_auth_code_again));
                            mBtnVerifyCode.setBackgroundResource(R.drawable.btn_get_auto_code_bg);
                            mBtnVerifyCode.setEnabled(true);
                        }
                    });
                    cancel();
                }
                // Also runs on the final tick after cancel, leaving count at -1; startCount sets
                // it back to 60 before any reuse.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further posted updates reach the views of this finished
        // screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save://保存技师信息
                // mIsEdit chooses between the edit request and the add request, which carries the
                // SMS code.
                if(mIsEdit){//如果是编辑，直接保存修改过的技师信息
                    addJs(false);
                }else{//新增技师，需要带上验证码
                    addJs(true);
                }

                break;
            case R.id.btn_verify_code://获取短信验证码
                getVerifyCode();
                break;
        }
    }

    /**
     * 添加或修改技师
     */
    class JsAddCallBack extends MyHttpCallback{
        @Override
        public void onStart() {
            // Each request creates its own dialog and stores it in the shared field so the result
            // methods can dismiss it.
            mLoadingDailog = CustomDialog.createDialog(JsAddActivity.this,true,"正在保存...");
            mLoadingDailog.show();
            super.onStart();
        }

        @Override
        public void onSuccess(String result) {

            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
            // The response is JSON with an int status and a msg; with status 1, data holds the
            // saved mechanic.
            JSONObject json = JSON.parseObject(result);
            int status = json.getIntValue("status");
            String msg = json.getString("msg");
            if(status ==1){
                String dataStr = json.getString("data");
                // If status is 1 but data is empty or does not parse, the screen stays open and no
                // result is set.
                if(StringUtils.isJsonEmpty(dataStr)){
                    return;
                }
                JsInfoBean bean = JSON.parseObject(dataStr,JsInfoBean.class);
                if(bean == null){
                    return;
                }
                // In edit mode the server's id, name and phone are returned, so the list can
                // update its row without reloading.
                if(mIsEdit){
                    Intent intent = new Intent();
                    JsListBean jsListBean = new JsListBean();
                    jsListBean.setMechanicId(bean.getMechanicId());
                    jsListBean.setTruename(StringUtils.isEmptyInit(bean.getTruename()));
                    jsListBean.setCellphone(StringUtils.isEmptyInit(bean.getCellphone()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jsBean",jsListBean);
                    intent.putExtras(bundle);
                    ToastUtils.shortToast(JsAddActivity.this,"修改成功");
                    setResult(RESULT_OK,intent);
                }else{
                    ToastUtils.shortToast(JsAddActivity.this,"保存成功");
                    setResult(RESULT_OK);
                }
                finish();
            }else if(status == 42170 || status == 42171 || status == 42172 || status == 42173){//界面处理重新登录
                LoginUtils.loginAgain(JsAddActivity.this,true);
            } else{
                ToastUtils.shortToast(mContext,msg);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }


    /**
     * 获取短信验证码
     */
    class GetAuthCodeCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(JsAddActivity.this,true,"获取验证码...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
            JSONObject json = JSON.parseObject(result);
            String msg = json.getString("msg");
            String status = json.getString("status");
            // The server's msg is shown whatever the status is.
            ToastUtils.shortToast(JsAddActivity.this,msg);
            // Status is compared as a string here, while JsAddCallBack reads it as an int. Only
            // "1" marks the code as obtained and starts the countdown.
            if(status.equals("1")){
                mIsGetCode = true;
                startCount();
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // On failure mIsGetCode keeps its value, so saving stays blocked if no code was
            // obtained before.
            if(mLoadingDailog != null){
                mLoadingDailog.dismiss();
            }
        }
    }
}
