/*
 * Lets the user choose the test or live API and reports the choice on confirm. The radio matching
 * the current domain is preselected. Any button press dismisses the dialog, and only confirm calls
 * the listener: 1 when the test radio is checked, 0 otherwise.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.bridetra.R;
import com.bridetra.utils.constant.URLConstants;

/**
 * 切换正式/测试服务器的弹窗（登录页长按logo打开）
 */
public class SetTestDialog extends Dialog implements View.OnClickListener {

    public interface TestDialogListener {
        /**
         * @param type 1:测试环境  0:正式环境
         */
        void onApiChangeConfirm(int type);
    }

    private RadioButton mRbTest;
    private TestDialogListener mListener;

    public SetTestDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_set_test);
        mRbTest = (RadioButton) findViewById(R.id.rb_api_test);
        RadioButton rbLine = (RadioButton) findViewById(R.id.rb_api_line);
        // Test counts as current only when HTTP_DOMAIN_TEST is non-empty and equals HTTP_DOMAIN;
        // in every other case the live radio starts checked.
        boolean isTest = !TextUtils.isEmpty(URLConstants.HTTP_DOMAIN_TEST)
                && URLConstants.HTTP_DOMAIN_TEST.equals(URLConstants.HTTP_DOMAIN);
        (isTest ? mRbTest : rbLine).setChecked(true);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setDialogListener(TestDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_confirm && mListener != null) {
            mListener.onApiChangeConfirm(mRbTest.isChecked() ? 1 : 0);
        }
    }
}
