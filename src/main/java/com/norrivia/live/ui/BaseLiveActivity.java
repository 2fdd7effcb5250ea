/*
 * Adds a shared loading overlay to activities built on BaseUIActivity. The overlay view is created
 * lazily and cached. showLoadingView attaches it to the root view so that it fills the root,
 * starting below the action bar view when there is one, and hideLoadingView detaches it. Both
 * methods check the overlay's parent first, so repeated show or hide calls do nothing.
 */
package com.norrivia.live.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrivia.live.R;

import dt.peldenia.com.basemodule.base.BaseUIActivity;

public abstract class BaseLiveActivity extends BaseUIActivity {
    private View loadingView;

    public View getLoadingView() {
        // The overlay is created on first use; if setLoadingView returns null, the next call tries
        // again.
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    protected View setLoadingView() {
        View view = getLayoutInflater().inflate(R.layout.view_loading, null);
        // Returning true consumes every touch, so views under the overlay get no input while it is
        // shown.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    public final void showLoadingView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getMyActionBarView() == null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }
        if (getMyRootView() != null && getLoadingView() != null &&
                getLoadingView().getParent() == null) {
            getMyRootView().addView(getLoadingView(), params);
        }
    }

    public final void hideLoadingView() {
        if (getMyRootView() != null && getLoadingView() != null &&
                getLoadingView().getParent() != null) {
            getMyRootView().removeView(getLoadingView());
        }
    }
}
