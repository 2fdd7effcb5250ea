/*
 * Lets a caller register one reusable broadcast receiver for a chosen list of IM actions and route
 * each received intent to a single listener. registerIMReceiver sets the listener and registers
 * the receiver on the given context; unRegisterIMReceiver removes it from that same context. Only
 * the most recent listener is kept.
 */
package com.torbevio.im.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbevio.im.utils.LogUtil;

import java.util.List;

public class IMServiceHelper {

    private static final String TAG = IMServiceHelper.class.getSimpleName();
    /**
     * Passing this value leaves the IntentFilter at its default priority; any other value is set
     * as the filter priority, up to INTENT_MAX_PRIORITY.
     */
    public static final int INTENT_NO_PRIORITY = -1;
    public static final int INTENT_MAX_PRIORITY = Integer.MAX_VALUE;
    private OnIMServiceListener mListener;

    private BroadcastReceiver imBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i(TAG, "Received action : [" + action + "]");
            LogUtil.logFile(TAG, "Received action : [" + action + "]");
            // The third argument is this same receiver instance, and the callback is skipped when
            // no listener has been set.
            if (mListener != null) {
                mListener.onAction(action, intent, this);
            }
        }

    };

    public void registerIMReceiver(Context ctx, List<String> actions, int intentPriority, OnIMServiceListener listener) {
        LogUtil.i(TAG, "registerIMReceiver...");
        LogUtil.logFile(TAG, "registerIMReceiver...");
        // The listener is replaced even when actions is null or empty, but in that case nothing is
        // registered, so it will never be called.
        mListener = listener;
        if (actions != null && actions.size() > 0) {
            IntentFilter intentFilter = new IntentFilter();
            if (intentPriority != INTENT_NO_PRIORITY) {
                intentFilter.setPriority(intentPriority);
            }
            for (String action : actions) {
                intentFilter.addAction(action);
            }
            ctx.registerReceiver(imBroadcastReceiver, intentFilter);
        }
    }

    public void unRegisterIMReceiver(Context ctx) {
        LogUtil.i(TAG, "unRegisterIMReceiver...");
        LogUtil.logFile(TAG, "unRegisterIMReceiver...");
        // Exceptions are caught and logged, so calling this when the receiver was never registered
        // on ctx, or was already removed, does not throw.
        try {
            ctx.unregisterReceiver(imBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    public interface OnIMServiceConnectListener {

        void onServiceConnected(ComponentName name);

        void onServiceDisconnected(ComponentName name);

    }

    /**
     * Called on the receiver's thread for each broadcast whose action matches the registered list.
     */
    public interface OnIMServiceListener {

        void onAction(String action, Intent intent, BroadcastReceiver receiver);

    }

}
