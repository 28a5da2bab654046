/*
 * Collects a brand name plus an optional link name and phone, and hands them to a DlgClickListener
 * on confirm. Cancel dismisses; confirm leaves the dialog open, so the listener decides when to
 * close it.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bridetra.R;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;

/**
 * 期望品牌弹窗：填写品牌名称、联系人、联系电话后提交，提交成功后由页面关闭
 */
public class HopeBrandDialog extends Dialog implements View.OnClickListener {

    public interface DlgClickListener {
        void onAddBrandConfirm(String brandName, String brandUrl, String brandDesc);
    }

    private EditText mEtBrandName;
    private EditText mEtLinkName;
    private EditText mEtLinkPhone;
    private DlgClickListener mListener;

    public HopeBrandDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_hope_brand);
        mEtBrandName = (EditText) findViewById(R.id.et_brand_name);
        mEtLinkName = (EditText) findViewById(R.id.et_link_name);
        mEtLinkPhone = (EditText) findViewById(R.id.et_link_phone);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setClickListener(DlgClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_cancel is treated as confirm, since only the two buttons are
        // wired to this handler.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            return;
        }
        String brandName = mEtBrandName.getText().toString().trim();
        if (StringUtils.isEmpty(brandName)) {
            ToastUtils.shortToast(getContext(), "请输入品牌名称");
            return;
        }
        // Only the brand name is required; the link name and phone are passed trimmed, possibly
        // empty, as the second and third callback arguments.
        if (mListener != null) {
            mListener.onAddBrandConfirm(brandName, mEtLinkName.getText().toString().trim(),
                    mEtLinkPhone.getText().toString().trim());
        }
    }
}
