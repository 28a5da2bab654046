/*
 * Shows a VIN input box with cancel and confirm buttons. Confirm forwards only the button id to
 * the DialogClickListener, which can then read the text through getVinStr. The keyboard's search
 * action instead hands that text straight to the KeyClickListener.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.interfaces.DialogClickListener;

/**
 * 手动输入VIN码的弹窗：点“确定”回调DialogClickListener(R.id.btn_confirm)，键盘搜索键回调KeyClickListener
 */
public class InputVinDialog extends Dialog implements View.OnClickListener {

    public interface KeyClickListener {
        void onSearchKeyClick(String vinStr);
    }

    private EditText mEtVin;
    private KeyClickListener mKeyClickListener;
    private DialogClickListener mCallBack;

    public InputVinDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_input_vin);
        mEtVin = (EditText) findViewById(R.id.et_vin);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mEtVin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action, or a missing
                // listener, returns false so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mKeyClickListener != null) {
                    mKeyClickListener.onSearchKeyClick(getVinStr());
                    return true;
                }
                return false;
            }
        });
    }

    public void setKeyClickListener(KeyClickListener listener) {
        mKeyClickListener = listener;
    }

    public void setCallBack(DialogClickListener callBack) {
        mCallBack = callBack;
    }

    public String getVinStr() {
        // Trims and upper-cases the input, so " abc123 " becomes "ABC123".
        return mEtVin.getText().toString().trim().toUpperCase();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (mCallBack != null) {
            mCallBack.onClick(v.getId());
        }
    }
}
