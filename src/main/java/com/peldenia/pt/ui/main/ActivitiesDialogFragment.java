package com.peldenia.pt.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;

/**
 * Dialog offering the new-user reward. Accepting calls into the hosting activity, so it must only
 * be shown from MainActivity.
 */
public class ActivitiesDialogFragment  extends DialogFragment {

    public ActivitiesDialogFragment() {
        super();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets only the layout's own shape show. This relies on the fragment being shown as a
        // dialog; otherwise getDialog() returns null.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.activity_dialog, container, false);
        ImageView  mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView mBtnAccept = (ImageView) view.findViewById(R.id.btn_accept);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        // The host is cast to MainActivity, so any other host throws ClassCastException. The
        // reward request is started before the dialog closes.
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((MainActivity)getActivity()).acceptNewUserReward();
                dismiss();
            }
        });
        return view;
    }
}
