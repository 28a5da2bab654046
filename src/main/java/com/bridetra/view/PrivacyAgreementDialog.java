/*
 * Shows the privacy text as non-cancelable dialog content and makes the first 《用户协议》 and 《隐私政策》 in
 * it into links. Each link opens PrivacyAgreementActivity with a title and URL. Either button
 * dismisses the dialog before calling the listener, and agreeing first stores false through
 * saveNewPrivacyAgreement. The back key cannot close the dialog, so one of the two buttons must be
 * pressed.
 */
package com.bridetra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.more.PrivacyAgreementActivity;
import com.bridetra.utils.SharedPreferencesUtils;

/**
 * 首次启动时的隐私协议弹窗：文中《用户协议》《隐私政策》可点开查看；同意后不再弹出，不同意则退出
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    public interface OnAgreeClickListener {
        void onNotAgreeClick();

        void onAgreeClick();
    }

    private TextView mTvContent;
    private OnAgreeClickListener mListener;

    public PrivacyAgreementDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_privacy_agreement);
        setCancelable(false);
        mTvContent = (TextView) findViewById(R.id.tv_privacy_content);
        // LinkMovementMethod routes taps to the ClickableSpans set in showContent; without it the
        // links would not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_not_agree).setOnClickListener(this);
    }

    public void setOnAgreeClickListener(OnAgreeClickListener listener) {
        mListener = listener;
    }

    /**
     * @param html       协议说明（html）
     * @param serviceUrl 《用户协议》地址
     * @param privacyUrl 《隐私政策》地址
     */
    public void showContent(String html, String serviceUrl, String privacyUrl) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        setLink(text, "《用户协议》", "用户协议", serviceUrl);
        setLink(text, "《隐私政策》", "隐私政策", privacyUrl);
        mTvContent.setText(text);
    }

    private void setLink(SpannableStringBuilder text, String word, final String title, final String url) {
        // indexOf finds only the first occurrence, and a missing word leaves the text unlinked.
        // The title passed on is the word without its brackets.
        int start = text.toString().indexOf(word);
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), PrivacyAgreementActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener runs with the dialog already closed, on both the
        // agree and not-agree paths.
        dismiss();
        if (v.getId() == R.id.btn_agree) {
            SharedPreferencesUtils.saveNewPrivacyAgreement(false);
            if (mListener != null) {
                mListener.onAgreeClick();
            }
        } else if (mListener != null) {
            mListener.onNotAgreeClick();
        }
    }
}
