/*
 * Builds a full-width bottom popup with take-photo, pick-photo and cancel buttons that all report
 * to one caller-supplied listener, which tells them apart by view id. The popup does not dismiss
 * itself on any button.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bridetra.R;

/**
 * 选择头像图片来源（拍照/相册/取消）的底部弹窗，三个按钮的点击都交给调用方处理
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = View.inflate(context, R.layout.pop_select_pic, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a non-null background lets the back key and outside taps close the
        // popup.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }
}
