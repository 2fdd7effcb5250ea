/*
 * Base fragment for live screens. On attach it opens the private "live_config" preferences and
 * requires the host context to implement LiveInterface, which supplies the stream URL and config
 * through null-checked accessors. A handler runs delayed work and is cleared when the view is
 * destroyed, and lifecycle and visibility changes are also reported to VdsAgent.
 */
package com.norrivia.live.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.entity.LiveConfig;
import com.peldenia.utils.Preconditions;

@Instrumented
public abstract class BaseLiveFragment extends Fragment {

    protected static final String LIVE_CONFIG = "live_config";
    /**
     * Bound to the looper of the thread that constructs the fragment; only postDelayed puts work
     * on it.
     */
    private Handler mHandler = new Handler();
    private SharedPreferences sharedPreferences;
    private LiveInterface liveInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences(LIVE_CONFIG, 0);
        try {
            liveInterface = (LiveInterface) context;
        } catch (ClassCastException e) {
            // The cast failure is rethrown naming both the host class and the required interface,
            // so a host that lacks the interface fails at attach time rather than on first use.
            throw new IllegalArgumentException(String.format("%s must implement %s",
                    context.getClass().getName(), LiveInterface.class.getName()), e);
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable and message, so work posted through
        // postDelayed cannot run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NonNull
    protected String getStreamUrl() {
        return Preconditions.checkNotNull(liveInterface.getStreamUrl());
    }

    @NonNull
    protected final LiveConfig getConfig() {
        return Preconditions.checkNotNull(liveInterface.getConfig());
    }

    /**
     * Returning true lets BaseLivePushFragment start streaming as soon as its session is prepared;
     * override it to return false to start manually.
     */
    protected boolean isAutoStart() {
        return true;
    }

    /**
     * Causes the Runnable r to be added to the action queue.
     */
    protected final void postDelayed(Runnable r, long delayMillis) {
        // Runs after delayMillis unless onDestroyView removes it first.
        mHandler.postDelayed(r, delayMillis);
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

}
