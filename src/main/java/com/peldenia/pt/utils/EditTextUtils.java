/*
 * Decides whether a touch landed outside a focused EditText and hides the keyboard by window
 * token. Callers pair isShouldHideSoftKeyBoard with hideSoftKeyBoard.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框外点击时收起软键盘
 */
public class EditTextUtils {

    /**
     * 焦点在输入框且点击位置在输入框之外时返回true
     */
    public static boolean isShouldHideSoftKeyBoard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // The bounds come from getLocationInWindow and are compared with the event's own
            // coordinates, so the test holds when the event is in window coordinates; a touch
            // exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // Any view that is not an EditText, null included, never triggers hiding.
        return false;
    }

    public static void hideSoftKeyBoard(IBinder token, Context context) {
        if (token != null) {
            android.view.inputmethod.InputMethodManager imm =
                    (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(token, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
