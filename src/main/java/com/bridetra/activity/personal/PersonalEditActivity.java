/*
 * Shows the signed-in user's account details and lets the user edit and submit them. Company,
 * region name and region ids come from the launching intent, the phone from the "userinfo"
 * preferences, and real name and email from the UserInfo singleton. A single tv_edit button does
 * two jobs, chosen by the isEdit flag: the first tap unlocks the fields, and the next tap posts
 * them through commitUserInfo. The outcome arrives in UpdateUserInfoCallBack, which locks the form
 * again only when the server reports success.
 */
package com.bridetra.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CircleImageView;
import com.bridetra.view.CustomDialog;

import org.xutils.http.RequestParams;

/**
 * Description: 编辑账户资料
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout titlebar_fl_back;
    private TextView titlebar_tv_title, tv_edit;
    private EditText et_user_name, et_edit_phone, et_real_name, et_company_name, et_email;
    private TextView tv_edit_city;
    /**
     * Matched in onActivityResult, where the returned area name and its three ids replace the ones
     * taken from the intent.
     */
    private final int REQUEST_SELECT_AREA = 1;//选择区域的请求码
    private CircleImageView iv_head;
    private SharedPreferences mSp;
    /**
     * The "" defaults are overwritten in initData by getStringExtra, so any extra missing from the
     * intent leaves null here, and that null is what gets sent in the update.
     */
    private String companyName = "", cityName = "";
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    /**
     * Created lazily on the first submit and then reused for every later submit.
     */
    private CustomDialog mLoadingDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_edit);
        // The inherited HTTP helper must be assigned here, before any tap can reach
        // commitUserInfo, which posts through it.
        mHttp = new MyHttpUtils(this);
        mSp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        initView();
        // initView must run first: initData writes into the views that initView looks up, and
        // reversing the two calls would dereference null fields.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        companyName = intent.getStringExtra("companyName");
        cityName = intent.getStringExtra("cityName");
        provinceId = intent.getStringExtra("provinceId");
        cityId = intent.getStringExtra("cityId");
        districtId = intent.getStringExtra("districtId");
        et_company_name.setText(companyName);
        tv_edit_city.setText(cityName);
        String mobile = mSp.getString("cellphone", "");
        // An empty stored value leaves the field untouched, so the layout's hint stays visible
        // instead of being replaced by a blank.
        if (!StringUtils.isEmpty(mobile))
            et_edit_phone.setText(mobile);
        String real_name = UserInfo.getInstance().getReal_name();
        if (!StringUtils.isEmpty(real_name))
            et_real_name.setText(real_name);
        String email = UserInfo.getInstance().getEmail();
        if (!StringUtils.isEmpty(email))
            et_email.setText(email);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        titlebar_fl_back = (FrameLayout) findViewById(R.id.titlebar_fl_back);
        titlebar_tv_title = (TextView) findViewById(R.id.titlebar_tv_title);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        titlebar_tv_title.setText("我的账户");
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_edit_phone = (EditText) findViewById(R.id.et_edit_phone);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        tv_edit_city = (TextView) findViewById(R.id.tv_edit_city);
        et_email = (EditText) findViewById(R.id.et_email);

        titlebar_fl_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_edit_city.setOnClickListener(this);
        // The phone field is non-focusable, so this listener only serves to show a toast
        // explaining that the number can't be changed.
        et_edit_phone.setOnClickListener(this);

        //默认不可编辑
        setClickable(false);
    }

    /**
     * false means the form is read-only. The first tap on tv_edit sets it to true, and only a
     * successful save sets it back to false, so after a failed submit the next tap submits again.
     */
    private boolean isEdit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_fl_back:
                finish();
                break;
            case R.id.tv_edit:
                // Trace: isEdit is false, so the first tap enables the fields and flips the flag
                // to true. A second tap takes this branch and submits without touching the flag.
                if (isEdit) {
                    commitUserInfo();
                } else {
                    setClickable(true);
                    tv_edit.setText(getString(R.string.is_commit2));
                    isEdit = !isEdit;        //切换标识的值
                }
                break;
            case R.id.tv_edit_city:
                // The region is never edited on this screen; even with the form unlocked, a tap
                // only shows this notice.
                Utils.toast(this, "审核成功后，区域无法修改");
                break;
            case R.id.et_edit_phone:
                Utils.toast(this, "暂不支持更改手机号码");
                break;
            default:
                break;

        }

    }

    //设置控件是否能编辑
    private void setClickable(boolean enbale) {
        et_real_name.setEnabled(enbale);
        et_company_name.setEnabled(enbale);
        et_email.setEnabled(enbale);
        et_edit_phone.setEnabled(enbale);
        // Applied on every call whatever the argument, so the phone can receive taps when enabled
        // but can never take keyboard focus or text input.
        et_edit_phone.setFocusable(false);
        tv_edit_city.setEnabled(enbale);
    }

    private void commitUserInfo() {
        // All three values are trimmed and sent as they are, with no check for empty input.
        String real_name = et_real_name.getText().toString().trim();
        String company_name = et_company_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String url = URLConstants.USER_INFO_UPDATE;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());// 用户ID
        params.addBodyParameter("companyName", company_name);
        params.addBodyParameter("provinceId", provinceId);
        params.addBodyParameter("cityId", cityId);
        params.addBodyParameter("districtId", districtId);
        params.addBodyParameter("trueName", real_name);
        params.addBodyParameter("email", email);

        // The dialog, the label and the isEdit state all change later in UpdateUserInfoCallBack,
        // not here.
        mHttp.doPost(url, params, new UpdateUserInfoCallBack());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. On RESULT_OK the data intent is read without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_AREA:
                    String area = data.getStringExtra("area");
                    provinceId = data.getStringExtra("provinceId");
                    cityId = data.getStringExtra("cityId");
                    districtId = data.getStringExtra("districtId");
                    tv_edit_city.setText(area);

                    break;
            }
        }
    }


    /**
     * An inner class, so it can reach the activity's dialog, its views and the isEdit flag
     * directly.
     */
    class UpdateUserInfoCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(PersonalEditActivity.this, true, "正在提交...");
            }
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String data) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // getIntValue yields 0 when "status" is absent, so a response without a status falls
            // through to the final branch and shows msg.
            JSONObject json = JSON.parseObject(data);
            int status = json.getIntValue("status");
            String msg = json.getString("msg");
            if (status == 1) {
                Utils.toast(PersonalEditActivity.this, "修改成功");
                setClickable(false);
                tv_edit.setText(getString(R.string.is_edit));
                // isEdit was true while submitting, so this returns it to false, matching the
                // read-only fields and the edit label set just above.
                isEdit = !isEdit;
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                // 登录状态失效，需要重新登录
                LoginUtils.loginAgain(PersonalEditActivity.this, true);
            } else {
                // Any other status, including 0, shows the server's message and leaves the form
                // editable for another try.
                Utils.toast(PersonalEditActivity.this, msg);
            }

        }

        @Override
        public void onFailure(Throwable throwable) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            Utils.toast(PersonalEditActivity.this, "修改失败，请重试！");
            // The fields stay enabled and isEdit stays true, so tapping the button again resubmits
            // the same values.
            tv_edit.setText(getString(R.string.is_commit2));
        }
    }

}
