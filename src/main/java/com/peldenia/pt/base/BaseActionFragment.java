/*
 * Support-library Fragment base that inflates the subclass layout given by getLayoutRes and keeps
 * the root view and the activity's support FragmentManager. onCreateView must run before
 * showProgressDialog, because it sets mFragmentManager. Only one progress dialog fragment at a
 * time is tracked, under a fixed tag, which both show and remove use.
 */
package com.peldenia.pt.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;

public abstract class BaseActionFragment extends dt.peldenia.com.basemodule.base.BaseFragment {
    /**
     * 进度条Tag
     */
    private static final String TAG_PROGRESS_DIALOG = "TAG_PROGRESS_DIALOG";

    protected View rootView;
    private ProgressDialogFragment mProgressDialogFragment = null;
    private FragmentManager mFragmentManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root view are not
        // applied against a container.
        rootView = inflater.inflate(getLayoutRes(), null);
        mFragmentManager = getActivity().getSupportFragmentManager();
        return rootView;
    }

    protected abstract int getLayoutRes();

    protected View findViewById(int resId) {
        // Returns null before onCreateView has set rootView.
        return rootView == null ? null : rootView.findViewById(resId);
    }

    /**
     * 开启进度条
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        if (getActivity() != null) {
            mProgressDialogFragment = ProgressDialogFragment.newInstance(message);
            // An earlier dialog under the same tag is removed before the new one is shown, so
            // repeated calls do not stack dialogs.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
            if (prev != null) {
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(prev).commit();
            }
            // If the fragment is a DialogFragment it is shown through VdsAgent.showDialogFragment;
            // otherwise show() is called directly.
            if (!(mProgressDialogFragment instanceof DialogFragment)) {
                mProgressDialogFragment.show(mFragmentManager, TAG_PROGRESS_DIALOG);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) mProgressDialogFragment, mFragmentManager, TAG_PROGRESS_DIALOG);
            }
        }
    }

    /**
     * 关闭进度条
     */
    public void removeProgressDialog() {
        // Does nothing when the fragment is detached, because getActivity() is then null.
        if (getActivity() != null) {
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
            if (prev != null) {
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(prev).commit();
            }
        }
    }
}
