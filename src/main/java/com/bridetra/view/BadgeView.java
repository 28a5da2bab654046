/*
 * A red rounded count badge that attaches itself to a target container when constructed and stays
 * hidden until show() is called.
 */
package com.bridetra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标控件（如购物车图标所在的FrameLayout）右上角的红色数字
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // Sizes are in dp scaled by density, e.g. at density 2 the corner radius is 16px and the
        // minimum width 32px.
        bg.setCornerRadius(8 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setVisibility(GONE);
        // The target must be a ViewGroup; these FrameLayout params make the top-right gravity take
        // effect when the target is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        ((ViewGroup) target).addView(this, lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
