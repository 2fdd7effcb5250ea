/*
 * Builds and shows dialogs. One kind is a spinner progress dialog built in code, and the most
 * recent one is remembered so dismiss() can close it without a reference. The other is a prompt
 * dialog whose title and buttons appear only when their text is non-empty. Both kinds are shown
 * before they are returned.
 */
package com.norrivia.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框: 加载中的进度框、提示框
 */
public class DialogUtils {

    /**
     * Default text for the overloads that take no message.
     */
    private static final String DEFAULT_PROGRESS_MESSAGE = "加载中...";

    /**
     * 最近一次显示的进度框, 供 {@link #dismiss()} 关闭
     */
    private static Dialog sProgressDialog;

    /**
     * The three shorter overloads fill in the default message and non-cancelable behavior, then
     * call the full version.
     */
    public static AlertDialog progressIndeterminateDialog(Context context) {
        return progressIndeterminateDialog(context, DEFAULT_PROGRESS_MESSAGE, false);
    }

    public static AlertDialog progressIndeterminateDialog(Context context, boolean cancelable) {
        return progressIndeterminateDialog(context, DEFAULT_PROGRESS_MESSAGE, cancelable);
    }

    public static AlertDialog progressIndeterminateDialog(Context context, String message) {
        return progressIndeterminateDialog(context, message, false);
    }

    /**
     * 显示一个转圈的进度框
     *
     * @param message    提示文字
     * @param cancelable 能否按返回键取消
     */
    public static AlertDialog progressIndeterminateDialog(Context context, String message, boolean cancelable) {
        // 20dp is converted to pixels for the current screen density, about 60px at density 3, and
        // used for the outer padding and the gap before the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(message);
        layout.addView(textView);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .create();
        // Touching outside never closes the progress dialog, even when the back key is allowed to
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Only the latest dialog is kept, so showing a second one means dismiss() closes the
        // second and the first needs its own reference.
        sProgressDialog = dialog;
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Dialogs that are null or no longer showing are skipped, so this can be called more than
        // once.
        if (dialog != null && dialog.isShowing()) {
            try {
                // dismiss can throw IllegalArgumentException when the window's activity is already
                // gone, which is caught and ignored.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已关闭
            }
        }
        // The static reference is cleared only when this is the remembered dialog, so closing some
        // other dialog leaves it alone.
        if (dialog == sProgressDialog) {
            sProgressDialog = null;
        }
    }

    /**
     * 关闭最近一次显示的进度框
     */
    public static void dismiss() {
        // Closes nothing when no progress dialog is remembered.
        dismiss(sProgressDialog);
    }

    /**
     * 提示框; 按钮文字为空时不显示该按钮
     */
    public static AlertDialog showPromptDialog(Context context, String title, String message,
                                               String positive, String negative,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener,
                                               boolean cancelable) {
        // Message and cancelability are always set; title and buttons are added only for non-empty
        // text, so null or empty leaves them out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(positive)) {
            // A null listener still adds the button, and the dialog closes when it is clicked.
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showPromptDialog with a null title, so the dialog has no title area.
     */
    public static AlertDialog showPromptDialogNoTitle(Context context, String message,
                                                      String positive, String negative,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      DialogInterface.OnClickListener negativeListener,
                                                      boolean cancelable) {
        return showPromptDialog(context, null, message, positive, negative, positiveListener,
                negativeListener, cancelable);
    }
}
