/*
 * Dialog subclass with a static factory that builds an instance from a context; show() simply
 * delegates to Dialog.
 */
package com.welretra.payment.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义的进度提示框 <br>
 * <p>
 */
public class CustomProgressDialog extends Dialog {

    private static CustomProgressDialog customProgressDialog = null;
    Context context = null;

    public CustomProgressDialog(Context context) {
        super(context);
        // Only this constructor keeps the context in the field; the themed constructor leaves it
        // null.
        this.context = context;
    }

    public CustomProgressDialog(Context context, int themeResId) {
        // The theme resource id goes straight to Dialog, and the context field stays null.
        super(context, themeResId);
    }

    public static CustomProgressDialog createDialog(Context context) {
        // Uses the one-argument constructor, so the dialog gets the default theme and the context
        // is stored.
        return new CustomProgressDialog(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * [Summary] setTitile 标题
     */
    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * [Summary] setMessage 提示内容
     */
    public CustomProgressDialog setMessage(String strMessage) {
        return customProgressDialog;
    }

}
