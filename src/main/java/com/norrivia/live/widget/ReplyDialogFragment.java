/*
 * Shows a translucent full-screen dialog for typing a reply. newInstance stores a name and a
 * question id in the arguments. onViewCreated shows the name in a header and attaches the id to
 * the edit field as its tag. Tapping the send text passes the id and the content to ReplyListener,
 * and tapping the root view just closes the dialog. Both paths go through dismissDialog, which
 * clears the text, hides the keyboard after 80 ms and dismisses after 150 ms.
 */
package com.norrivia.live.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.peldenia.utils.InputMethodUtils;
import com.peldenia.utils.Text;

import dt.peldenia.com.basemodule.util.ToastUtils;

public class ReplyDialogFragment extends DialogFragment {

    private static final String DOCTOR_NAME = "DOCTOR_NAME";
    private static final String QID = "QID";

    private View rootView;
    private TextView mTextLeft;
    private TextView mTextRight;
    private EditText faq_reply_edit;

    private ReplyListener replyListener;

    public static ReplyDialogFragment newInstance(String docName, String qid) {
        ReplyDialogFragment fragment = new ReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DOCTOR_NAME, docName);
        bundle.putString(QID, qid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent no-title theme lets the inflated layout cover the screen with its own
        // background.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popupwindow_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_RESIZE makes the dialog window shrink to sit above the soft keyboard instead of
        // being covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        rootView = view.findViewById(R.id.root);
        mTextLeft = (TextView) view.findViewById(R.id.text_left);
        mTextRight = (TextView) view.findViewById(R.id.text_right);
        mTextRight.setOnClickListener(replyRightOnClickListener);

        faq_reply_edit = (EditText) view.findViewById(R.id.faq_reply_edit);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String docName = bundle.getString(DOCTOR_NAME);
            String qid = bundle.getString(QID);

            // An empty or null name uses "" as the format string, so the header is blank;
            // otherwise the name is inserted into the format.
            mTextLeft.setText(String.format(TextUtils.isEmpty(docName) ? "" : "回复 %s", docName));
            // The question id travels as the edit field's tag and is read back when the reply is
            // sent.
            faq_reply_edit.setTag(qid);
        }

        // A click on the fragment's root view dismisses the dialog without sending.
        view.setOnClickListener(rootOnClickListener);
    }

    private View.OnClickListener replyRightOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag is null when the fragment was created without arguments.
            String qid = (String) faq_reply_edit.getTag();
            // The content is read here, before dismissDialog clears the field. Text judged empty
            // shows a toast and leaves the dialog open.
            String content = Text.trimEnd(faq_reply_edit.getText().toString());
            if (Text.isEmpty(content)) {
                ToastUtils.makeText(getContext(), "输入的内容不能为空!");
            } else {
                dismissDialog(v);
                if (replyListener != null) {
                    replyListener.reply(qid, content);
                }
            }
        }
    };
    private View.OnClickListener rootOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            dismissDialog(v);
        }
    };

    /**
     * 关闭Dialog
     */
    private void dismissDialog(View view) {
        if (faq_reply_edit != null) {
            faq_reply_edit.setText("");
        }

        // The root background goes transparent at once, before the delayed keyboard hide and
        // dismiss.
        rootView.setBackgroundResource(R.color.transparent);
        // The keyboard is hidden at 80 ms and the dialog is dismissed at 150 ms, so hiding the
        // keyboard runs first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideSoftInput(faq_reply_edit);
            }
        }, 80);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 150);
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface ReplyListener {
        void reply(String qid, String content);
    }

}
