/*
 * Shows a dialog with an optional title, message and up to two buttons, built from four strings
 * given to newInstance. onCreate reads those strings from the arguments, or from saved state after
 * recreation, and onViewCreated shows only the parts whose text is non-empty. Click listeners and
 * the cancelable flag live in fields; onViewCreated is the only place that attaches listeners, so
 * they must be set before the view is created, and they are not saved across recreation.
 */
package com.peldenia.pt.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.pt.R;

public class PromptDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_POSITIVE = "arg_positive";
    private static final String ARG_NEGATIVE = "arg_negative";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String POSITIVE_VALUE = "确认";
    private static final String NEGATIVE_VALUE = "取消";

    private TextView mPromptDialogTitle;
    private Button mPromptDialogNegativeButton;
    private Button mPromptDialogPositiveButton;
    private LinearLayout mPromptDialogContent;

    private String title;
    private String message;
    private String positive;
    private String negative;

    private View.OnClickListener mOnPositiveClickListener;
    private View.OnClickListener mOnNegativeClickListener;
    /**
     * Starts false, so the dialog cannot be cancelled by back press or outside touch unless
     * setCancelable(true) is called.
     */
    private boolean cancelable = false;

    /**
     * Any of the four strings may be null or empty; that part is then left as the layout defines
     * it, or with no message view.
     */
    public static PromptDialogFragment newInstance(String title, String message, String positive, String negative) {
        PromptDialogFragment promptDialogFragment = new PromptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_MESSAGE, message);
        bundle.putString(ARG_POSITIVE, positive);
        bundle.putString(ARG_NEGATIVE, negative);
        promptDialogFragment.setArguments(bundle);
        return promptDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The empty default covers a missing key; a key stored with null still yields null,
            // which TextUtils.isEmpty treats the same.
            title = getArguments().getString(ARG_TITLE, "");
            message = getArguments().getString(ARG_MESSAGE, "");
            positive = getArguments().getString(ARG_POSITIVE, "");
            negative = getArguments().getString(ARG_NEGATIVE, "");
        }

        // Saved state wins over the arguments. onSaveInstanceState writes only non-empty strings,
        // so an unsaved key comes back null, which is treated the same as empty.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(ARG_TITLE);
            message = savedInstanceState.getString(ARG_MESSAGE);
            positive = savedInstanceState.getString(ARG_POSITIVE);
            negative = savedInstanceState.getString(ARG_NEGATIVE);
            // Reads the flag the base class restored, so the value applied later in onViewCreated
            // survives recreation.
            cancelable = isCancelable();
        }

        int style = STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds the views; filling them waits for onViewCreated, once onCreate has settled
        // the strings.
        View v = inflater.inflate(R.layout.prompt_dialog_view, container, false);
        mPromptDialogTitle = (TextView) v.findViewById(R.id.prompt_dialog_title);
        mPromptDialogContent = (LinearLayout) v.findViewById(R.id.prompt_dialog_content);
        mPromptDialogNegativeButton = (Button) v.findViewById(R.id.prompt_dialog_negative_button);
        mPromptDialogPositiveButton = (Button) v.findViewById(R.id.prompt_dialog_positive_button);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            mPromptDialogTitle.setVisibility(View.VISIBLE);
            mPromptDialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            // A new TextView is added each time the view is created, inside the content container
            // from the layout.
            TextView messageTextView = new TextView(getActivity());
            messageTextView.setText(message);
            mPromptDialogContent.addView(messageTextView);
        }

        if (!TextUtils.isEmpty(positive)) {
            mPromptDialogPositiveButton.setVisibility(View.VISIBLE);
            mPromptDialogPositiveButton.setText(positive);
            // A visible button with no listener set gets no click handler here.
            if (mOnPositiveClickListener != null) {
                mPromptDialogPositiveButton.setOnClickListener(mOnPositiveClickListener);
            }
        }

        if (!TextUtils.isEmpty(negative)) {
            mPromptDialogNegativeButton.setVisibility(View.VISIBLE);
            mPromptDialogNegativeButton.setText(negative);
            if (mOnNegativeClickListener != null) {
                mPromptDialogNegativeButton.setOnClickListener(mOnNegativeClickListener);
            }
        }
        // Reapplies the stored flag through the override, keeping the field and the base class in
        // step.
        setCancelable(cancelable);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Example: a title of "" is not written, restores as null in onCreate, and stays hidden as
        // before.
        if (!TextUtils.isEmpty(title)) {
            outState.putString(ARG_TITLE, title);
        }

        if (!TextUtils.isEmpty(message)) {
            outState.putString(ARG_MESSAGE, message);
        }

        if (!TextUtils.isEmpty(positive)) {
            outState.putString(ARG_POSITIVE, positive);
        }
        if (!TextUtils.isEmpty(negative)) {
            outState.putString(ARG_NEGATIVE, negative);
        }
    }

    /**
     * Takes effect only if called before onViewCreated runs, and must be set again after the
     * fragment is recreated.
     */
    public void setOnPositiveClickListener(View.OnClickListener onClickListener) {
        this.mOnPositiveClickListener = onClickListener;
    }

    public void setOnNegativeClickListener(View.OnClickListener onClickListener) {
        this.mOnNegativeClickListener = onClickListener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // This records the flag, which onViewCreated passes back through this same method, and
        // applies it to the dialog.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }
}
