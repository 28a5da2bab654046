/*
 * Builds the shared dialogs from one layout through createDialog, which every public method calls
 * with fixed button texts and listeners. A missing listener makes its button just dismiss the
 * dialog. A supplied one replaces that, so the listener must dismiss the dialog itself if it
 * should close. Some helpers also call show(), and showPhoneDialog rewires the right button after
 * creation.
 */
package com.bridetra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bridetra.R;

/**
 * 通用确认/提示弹框。返回的Dialog由调用方show()，注明"并显示"的除外。
 */
public class DialogUtils {

    /**
     * 创建弹框：title为空时不显示标题，leftText为空时只有右按钮；listener为空的按钮点击后关闭弹框
     */
    private static Dialog createDialog(Context context, String title, String content, String leftText,
                                       String rightText, View.OnClickListener leftListener,
                                       View.OnClickListener rightListener, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_utils_common);
        dialog.setCancelable(cancelable);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.utils_dlg_title);
        // Only a non-empty title makes the title view visible; otherwise the layout's own
        // visibility for it stands.
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.findViewById(R.id.utils_dlg_content)).setText(content);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        TextView tvLeft = (TextView) dialog.findViewById(R.id.utils_dlg_left);
        // Only null hides the left button; an empty string still shows it with no text.
        if (leftText == null) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText(leftText);
            tvLeft.setOnClickListener(leftListener != null ? leftListener : dismiss);
        }
        TextView tvRight = (TextView) dialog.findViewById(R.id.utils_dlg_right);
        // The right button is always shown, so every dialog has at least one button to close or
        // act.
        tvRight.setText(rightText);
        tvRight.setOnClickListener(rightListener != null ? rightListener : dismiss);
        return dialog;
    }

    /**
     * 删除/确认类弹框：取消 + 确定
     */
    public static Dialog getDeleteDialog(Context context, String content, View.OnClickListener okListener) {
        return createDialog(context, null, content, "取消", "确定", null, okListener, true);
    }

    public static Dialog getCommonDialog(Context context, String content, View.OnClickListener okListener,
                                         View.OnClickListener cancelListener, boolean cancelable) {
        // Note the swap: okListener goes to the right button and cancelListener to the left, the
        // reverse of this method's parameter order.
        return createDialog(context, null, content, "取消", "确定", cancelListener, okListener, cancelable);
    }

    /**
     * 提示登录：取消 + 登录按钮(btnName)
     */
    public static Dialog getLoginDialog(Context context, String content, String btnName,
                                        View.OnClickListener loginListener,
                                        View.OnClickListener cancelListener, boolean cancelable) {
        return createDialog(context, null, content, "取消", btnName, cancelListener, loginListener, cancelable);
    }

    /**
     * 只有"知道了"按钮的提示框
     */
    public static Dialog getTipDialog(Context context, String content, View.OnClickListener okListener) {
        // leftText is null, so the left button is hidden and this tip has a single button.
        return createDialog(context, null, content, null, "知道了", null, okListener, true);
    }

    /**
     * 带标题的单按钮提示框，并显示
     */
    public static Dialog getTipDialog(Context context, String title, String content, String btnName,
                                      boolean cancelable, View.OnClickListener okListener) {
        // Shown here before returning, unlike the other getTipDialog overload, so callers need not
        // show it.
        Dialog dialog = createDialog(context, title, content, null, btnName, null, okListener, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 单按钮提示框，点击关闭
     */
    public static Dialog getCommonTipDialog(Context context, String content) {
        return createDialog(context, null, content, null, "知道了", null, null, true);
    }

    /**
     * 单按钮(btnName)提示框，点击关闭，并显示
     */
    public static Dialog getCommonTipDialog(Context context, String content, String btnName) {
        Dialog dialog = createDialog(context, null, content, null, btnName, null, null, true);
        dialog.show();
        return dialog;
    }

    /**
     * 确认后打开拨号界面，并显示
     */
    public static void showPhoneDialog(final Context context, final String phone) {
        // Built with null listeners, then the right button's dismiss handler is replaced below,
        // while the left button keeps plain dismiss.
        final Dialog dialog = createDialog(context, null, "拨打电话：" + phone, "取消", "拨打", null, null, true);
        dialog.findViewById(R.id.utils_dlg_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so it does not stay over the screen on return; ACTION_DIAL only
                // opens the dialer with the number filled in, e.g. phone "123" gives "tel:123",
                // and places no call.
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        dialog.show();
    }

    /**
     * 拨打会员电话
     */
    public static void showMemeberPhoneDialog(Context context, String phone) {
        // The same dialog as showPhoneDialog, with nothing different for member numbers.
        showPhoneDialog(context, phone);
    }
}
