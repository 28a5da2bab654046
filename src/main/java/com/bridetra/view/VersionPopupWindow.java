/*
 * A full-screen update prompt that shows the new version and the release notes. Confirm opens the
 * given URL with an ACTION_VIEW intent, and cancel closes the window. When isForceUpdate is 1,
 * cancel is hidden and confirm leaves the window open, so these buttons offer no way past it.
 */
package com.bridetra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridetra.R;

//版本更新弹出框
public class VersionPopupWindow extends PopupWindow{

    public VersionPopupWindow(final Context context,String versionCode, final String contentStr,final String url, final int isForceUpdate) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dlg_version_update, null);
        Button confirmButton = (Button) view.findViewById(R.id.btn_dlg_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_dlg_cancel);
        TextView versionTitleTextView = (TextView) view.findViewById(R.id.tv_dlg_version);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_dlg_update_content);

        contentTextView.setText(contentStr);
        // The version code is appended straight after the localized prefix string, with no
        // separator added.
        versionTitleTextView.setText(context.getString(R.string.is_version_code_tip) + versionCode);

        // Only the exact value 1 hides cancel. Every other value shows it.
        if(isForceUpdate == 1){
            cancelButton.setVisibility(View.GONE);
        }else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VersionPopupWindow.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                // Only 0 closes the window after confirm. A value other than 0 or 1 therefore
                // shows cancel but still keeps the window open on confirm.
                if(isForceUpdate == 0){
                    VersionPopupWindow.this.dismiss();
                }
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is not focusable, so key events such as back go to the window underneath.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x88000000));

    }
}
