/*
 * Applies shared size, background and focus settings to a PopupWindow, optionally with an
 * animation and a dimmed activity.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bridetra.R;

public  class PopupWindowUtils {

    /**
     * 初始化弹窗数据
     *
     * @param isAnimation true 开启动画 false 关闭动画
     */
    public static void initPopopWindow(final PopupWindow popupWindow, final Activity activity, boolean isAnimation) {
        int windowWidth = BaseUtils.getWindowWidth(activity);
        // Width is the screen width minus 60 dp converted by Utils.dp2px, e.g. 1080 px at density
        // 3 gives 900 px. Height fills the parent, and the background is black at alpha 0x88.
        popupWindow.setWidth(windowWidth - Utils.dp2px(activity, 60));
        popupWindow.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        if (isAnimation) {
            popupWindow.setAnimationStyle(R.style.AnimationSelect);
            Utils.backgroundAlpha(activity, 0.5f);//手机屏幕背景变灰
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
    }
}
