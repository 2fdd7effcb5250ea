/*
 * One guide page that shows imageRes[position]. Only the last page's image responds to taps, and
 * it forwards them to the host activity. onAttach requires the host to implement the nested
 * OnClickListener and throws otherwise. The lifecycle overrides report pause, resume and
 * visibility changes to VdsAgent.
 */
package com.peldenia.pt.ui.login2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * 引导页面
 */
@Instrumented
public class WelcomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int  position;
    private ImageView imageView;
    private int[] imageRes;
    private Button button;
    private OnClickListener mListener;
    /**
     * The index and the array are stored in the arguments bundle instead of fields, so they come
     * back in onCreate when the system rebuilds the fragment through the empty constructor.
     */
    public static WelcomeFragment newInstance(int position,int[] imageRes) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putIntArray(ARG_PARAM2, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM1);
            imageRes = getArguments().getIntArray(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_welcome, container, false);
        initView(view);
        return view;
    }

    /**
     * Requires the arguments set by newInstance, with position inside imageRes.
     */
    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.welcome_background);
        button = (Button) view.findViewById(R.id.welcome_jump);
        imageView.setImageResource(imageRes[position]);
        // This holds only on the final page. For example, with three images and position 2, the
        // length 3 equals 2 + 1.
        if(imageRes.length == position+1){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // mListener is set in onAttach and cleared in onDetach, so it is non-null
                    // while the view can receive taps.
                    mListener.onClick(v);
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnClickListener) {
            mListener = (OnClickListener) activity;
        } else {
            // Failing here at attach time surfaces a host that does not implement the callback
            // before any tap can reach mListener.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnClickListener{
        @Instrumented
        void onClick(View v);
    }

}
