/*
 * Holds the activity that push prompts should appear on, in one lazily created shared instance.
 */
package com.peldenia.pt.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住当前接收推送提示的页面
 */
public class PushManager {

    private static PushManager instance;
    /**
     * A weak reference lets a stored activity be garbage collected after it is destroyed, after
     * which get() returns null.
     */
    private WeakReference<Activity> attached;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 让推送提示显示在该页面上(弱引用，页面销毁后自动失效)
     */
    public void attach(Activity activity) {
        // Each call replaces the previous activity, so only one is remembered.
        attached = new WeakReference<Activity>(activity);
    }
}
