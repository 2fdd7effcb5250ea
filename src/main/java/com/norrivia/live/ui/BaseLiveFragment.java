/*
 * Lets fragments show or hide the host activity's loading overlay by forwarding to
 * BaseLiveActivity; when the fragment is detached or its activity is another type, both calls do
 * nothing.
 */
package com.norrivia.live.ui;

import dt.peldenia.com.basemodule.base.BaseUIFragment;

public abstract class BaseLiveFragment extends BaseUIFragment {
    public final void showLoadingView() {
        if (getActivity() instanceof BaseLiveActivity) {
            final BaseLiveActivity liveActivity = (BaseLiveActivity) getActivity();
            if (liveActivity != null) {
                liveActivity.showLoadingView();
            }
        }
    }

    public final void hideLoadingView() {
        if (getActivity() instanceof BaseLiveActivity) {
            final BaseLiveActivity liveActivity = (BaseLiveActivity) getActivity();
            if (liveActivity != null) {
                liveActivity.hideLoadingView();
            }
        }
    }
}
