/*
 * Shows short or long toasts through one static Toast that is created on the first call and reused
 * afterwards, so a new message replaces the one on screen instead of queuing behind it. Later
 * calls only change the text and keep the duration chosen at creation, so a long call after a
 * short first call still shows for the short time.
 */
package com.bridetra.utils;

import android.content.Context;
import android.widget.Toast;

import com.bridetra.R;

/**
 * 描述:自定义Toast工具类
 */
public class ToastUtils {
    private static Toast mToast;

    public static void shortToast(Context context, String str) {
        if (mToast == null) {
            // The application context is used so the static Toast does not hold the caller's
            // Activity.
            mToast = Toast.makeText(context.getApplicationContext(), str,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }

    public static void shortToast(Context context, int resId) {
    if (mToast == null) {
        mToast = Toast.makeText(context.getApplicationContext(), resId,
                Toast.LENGTH_SHORT);
    } else {
        mToast.setText(resId);
    }
    mToast.show();
}

    public static void longtToast(Context context, String str) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), str,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }

    public static void longtToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), resId,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    /**
     * Shows the is_server_error string resource through the same shared Toast as the other
     * methods.
     */
    public static void shortServerErrorToast(Context context) {
        String is_server_error = "" + context.getString(R.string.is_server_error);
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), is_server_error, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(is_server_error);
        }
        mToast.show();
    }
}
