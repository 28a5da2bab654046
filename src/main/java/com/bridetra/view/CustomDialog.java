/*
 * Builds a loading dialog from dialog_custom that ignores taps outside it; createDialog also sets
 * whether the back key may cancel it and writes the message into tv_loading_msg.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bridetra.R;

/**
 * 加载中对话框：转圈加提示文字
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param cancelable 能否用返回键取消
     * @param message    提示文字，如“正在加载...”
     */
    public static CustomDialog createDialog(Context context, boolean cancelable, String message) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(message);
        return dialog;
    }
}
