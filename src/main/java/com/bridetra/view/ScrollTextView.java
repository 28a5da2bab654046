/*
 * Shows one line of 13sp gray_33 text, cut with an ellipsis, that can switch to new text. The
 * switcher builds its two TextViews through makeView. Until next() installs the animations,
 * setText swaps text without motion; after that, the new line slides up from below while the old
 * one slides up and out.
 */
package com.bridetra.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bridetra.R;

/**
 * 上下滚动的公告栏：调用next()后，setText设置的新文字从下方滚入，旧文字向上滚出
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(13);
        tv.setTextColor(getResources().getColor(R.color.gray_33));
        return tv;
    }

    /**
     * 设置向上滚动的切换动画，之后的setText以滚动方式显示
     */
    public void next() {
        // The animations are created once; later calls leave them unchanged.
        if (getInAnimation() == null) {
            setInAnimation(createAnim(1f, 0f));
            setOutAnimation(createAnim(0f, -1f));
        }
    }

    private Animation createAnim(float fromY, float toY) {
        // Offsets are in multiples of the view's own height: in moves from one height below to 0,
        // out from 0 to one height above, each over 500 ms.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }
}
