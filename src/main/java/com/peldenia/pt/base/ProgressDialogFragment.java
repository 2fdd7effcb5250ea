/*
 * Wraps a ProgressDialog in a DialogFragment so its message survives recreation: newInstance
 * stores the message in the arguments, and onCreateDialog reads it, letting saved state override
 * it. onSaveInstanceState writes the message back only when it is non-empty.
 */
package com.peldenia.pt.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class ProgressDialogFragment extends DialogFragment {
	
	private ProgressDialog mProgressDialog;
	
    private static final String ARG_MESSAGE = "arg_message";
    
    private String mMessage;
    
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE, "");
        }
        if (savedInstanceState != null) {
        	// Saved state wins; if nothing was saved, getString returns null and no message is
        	// set.
        	mMessage = savedInstanceState.getString(ARG_MESSAGE);
        }
        
        mProgressDialog = new ProgressDialog(getActivity());
        // Touching outside the dialog cancels it.
        mProgressDialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(mMessage)) {
            mProgressDialog.setMessage(mMessage);
        }
        return mProgressDialog;
    }
    
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mMessage)) {
        	outState.putString(ARG_MESSAGE, mMessage);
        }
    }
}
