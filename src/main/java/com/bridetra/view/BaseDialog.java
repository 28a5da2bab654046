/*
 * Base for dialogs shown at the bottom of the screen with the dialog style and window animation.
 * The constructor calls the subclass hooks in order: initView, then initAdatper, then
 * initListener.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.bridetra.R;

public abstract class BaseDialog extends Dialog {

    public Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        // This runs from the superclass constructor, so subclass fields with initializers are not
        // yet assigned when initView runs.
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        initAdatper();
        initListener();

    }

    protected void initListener() {
    }

    protected void initAdatper() {

    }

    protected abstract void initView();


}
