/*
 * Hides or shows the soft keyboard through InputMethodManager and scrolls a ScrollView to its
 * bottom. showSoftKeyboardDown combines the two: it focuses the view focused inside the scroll
 * view, or else the scroll view itself, requests the keyboard, and then posts the scroll.
 */
package com.peldenia.pt.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * 让控件获得焦点并弹出软键盘
     */
    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Making the view focusable, in touch mode as well, lets requestFocus succeed on views
        // that are not focusable by default; showSoftInput then acts on that focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 滚动到底部
     */
    public static void scrollViewDown(final ScrollView scrollView) {
        // Posted so the scroll runs later on the UI thread, after layout work already queued, such
        // as added children or a resize for the keyboard.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 弹出软键盘并滚动到底部
     */
    public static void showSoftKeyboardDown(ScrollView scrollView) {
        View focus = scrollView.findFocus();
        // The keyboard is requested first and the scroll is queued after it.
        showSoftKeyboard(focus != null ? focus : scrollView);
        scrollViewDown(scrollView);
    }
}
