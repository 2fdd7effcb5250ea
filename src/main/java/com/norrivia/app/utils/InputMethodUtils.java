/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager. The View
 * variants act on the given view. The Activity variants act on that activity's currently focused
 * view and return false when nothing is focused.
 */
package com.norrivia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 打开或关闭键盘
 */

public class InputMethodUtils {

    public static void toggleSoftInput(Context context) { // 注意，要想实现实现隐藏键盘的功能，flags参数为0， 否则会出现隐藏该键盘后，点击输入框或获取EditText控件的焦，该键盘仍然不能显示的问题
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean showSoftInput(View view) {
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean showSoftInput(Activity activity) {
        // The focused view supplies both the context for the service and the target of the
        // request.
        View view = activity.getCurrentFocus();
        if (view != null) {
            return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * 强制隐藏输入法, 由View调用, 传入的View可以是聚焦控件, 也可以是其他控件
     *
     * @return true 说明输入法是开着的, 执行了关闭输入法的方法了.<br />
     * 而false 说明输入法已经是关闭的, 无需进行关闭输入法的操作
     */
    public static boolean hideSoftInput(View view) {
        // Only the view's window token is passed, so any view attached to the same window works,
        // focused or not.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 强制隐藏输入法, 由Activity调用, 此方法强制关闭Activity下的任何输入法状态
     *
     * @return true 说明输入法是开着的, 执行了关闭输入法的方法了.<br />
     * 而false 说明输入法已经是关闭的, 无需进行关闭输入法的操作
     */
    public static boolean hideSoftInput(Activity activity) {
        boolean result = false;
        // Without a focused view there is no window token to pass, so the method returns false
        // without calling the manager.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            result = imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return result;
    }

    public static boolean isActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports the manager's own active state; the context is used only to fetch the system
        // service.
        return imm.isActive();
    }
}
