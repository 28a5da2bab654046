/*
 * Places a keyboard built from R.xml.keyboard_vin at the bottom of an activity's content view and
 * types its keys into one EditText. Key presses flow through mActionListener: delete and character
 * keys edit the text at the cursor, while the two custom codes call back through
 * OnFinishKeyCodeListener. Static checks of the group spaces share the SEPARATORS positions, so
 * changing that array moves both checks.
 */
package com.bridetra.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bridetra.R;

/**
 * VIN码输入键盘（固定在页面底部），以及VIN码的分组显示：17位按3-6-3-5分组，
 * 组间空格在第3、10、14位，如"LSV AG2180 E21 00001"（共20个字符）
 */
public class KeyboardUtil {

    private static final int KEYCODE_FINISH = -3;
    private static final int KEYCODE_SEARCH = -4;
    /**
     * Indexes where a space must sit; getOneInvalidSeparatorIndex compares against exactly three
     * entries, so the array must keep three.
     */
    private static final int[] SEPARATORS = {3, 10, 14};

    public interface OnFinishKeyCodeListener {
        //点击"完成"
        void onFinishKeyClick();

        //点击"查询"
        void onSearchKeyClick();
    }

    private KeyboardView mKeyboardView;
    private EditText mEditText;
    private OnFinishKeyCodeListener mListener;

    public KeyboardUtil(Activity act, Context ctx, EditText edit) {
        this(act, ctx, null, edit);
    }

    /**
     * @param view Fragment的根布局（键盘同样放在所属页面的底部）
     */
    public KeyboardUtil(Activity act, Context ctx, View view, EditText edit) {
        mEditText = edit;
        // A new KeyboardView is built per instance and added to the content FrameLayout; views
        // start visible, so the keyboard shows at once until hideKeyboard is called.
        mKeyboardView = new KeyboardView(ctx, null);
        mKeyboardView.setKeyboard(new Keyboard(ctx, R.xml.keyboard_vin));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mActionListener);
        ViewGroup content = (ViewGroup) act.findViewById(android.R.id.content);
        content.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnFinishKeyCodeListener(OnFinishKeyCodeListener listener) {
        mListener = listener;
    }

    public void showKeyboard() {
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    /**
     * 输入框获得焦点时不弹出系统输入法，并收起已弹出的
     */
    public void hideSoftInputMethod(EditText ed) {
        // setShowSoftInputOnFocus exists from API 21; it stops the system keyboard on later focus,
        // and the hide call closes one already open.
        ed.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    private KeyboardView.OnKeyboardActionListener mActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // getSelectionStart returns -1 when the field has no cursor, which the branches below
            // guard against.
            int start = mEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start > 0) {
                    mEditText.getEditableText().delete(start - 1, start);
                }
            } else if (primaryCode == KEYCODE_FINISH) {
                if (mListener != null) {
                    mListener.onFinishKeyClick();
                }
            } else if (primaryCode == KEYCODE_SEARCH) {
                if (mListener != null) {
                    mListener.onSearchKeyClick();
                }
            } else {
                // Any other code is taken as a character code, e.g. 65 inserts "A"; with no
                // cursor, max(start, 0) inserts at the front.
                mEditText.getEditableText().insert(Math.max(start, 0), Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 检查输入串的分组空格：
     * 1 有多余的空格(用getOneInvalidSeparatorIndex取位置删除)；2/3/4 需在第3/10/14位插入空格；0 格式正确
     */
    public static int parseVINNumber(String str) {
        // A misplaced space is reported before any missing one, so stray spaces get handled before
        // missing ones are inserted.
        if (getOneInvalidSeparatorIndex(str) >= 0) {
            return 1;
        }
        for (int i = 0; i < SEPARATORS.length; i++) {
            // Checks positions 3, 10 and 14 in order, only where the string reaches: "ABCDEFG"
            // returns 2; "ABC DEFGHIJ" has 'J' at index 10 and returns 3; "ABC DEFGHI", too short
            // for index 10, returns 0, as does "".
            if (str.length() > SEPARATORS[i] && str.charAt(SEPARATORS[i]) != ' ') {
                return i + 2;
            }
        }
        return 0;
    }

    /**
     * 第一个不在分组位置上的空格的下标，没有时返回-1
     */
    public static int getOneInvalidSeparatorIndex(String str) {
        for (int i = 0; i < str.length(); i++) {
            // E.g. "AB CD" gives 2, while "ABC D" gives -1 because index 3 is a group position.
            if (str.charAt(i) == ' ' && i != SEPARATORS[0] && i != SEPARATORS[1] && i != SEPARATORS[2]) {
                return i;
            }
        }
        return -1;
    }
}
