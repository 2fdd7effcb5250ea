/*
 * Single-button alert. newInstance stores the title and message in the fragment arguments, and
 * onCreateDialog reads them back into an AlertDialog. Its OK button has no listener and only
 * dismisses the dialog.
 */
package com.peldenia.pt.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * 只有一个确定按钮的提示对话框
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    public static AlertDialogFragment newInstance(String title, String content) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        // Arguments survive fragment recreation after a configuration change, so the dialog is
        // rebuilt with the same text.
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the fragment was created through newInstance; otherwise args is null.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_CONTENT))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
