/*
 * Static activity helpers that hide the soft keyboard for the current window and read the app's
 * version name from the package manager.
 */
package com.peldenia.pt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be dismissed for the whole window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 应用版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the caller gets an empty string, never null.
            return "";
        }
    }
}
