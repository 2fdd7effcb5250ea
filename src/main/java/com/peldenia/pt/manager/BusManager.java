/*
 * Tracks created activities in a weak set and remembers the resumed one through a weak reference,
 * so neither keeps an activity alive. onActivityResumed records the current page. onActivityPaused
 * clears it only when the paused activity is the one still recorded.
 */
package com.peldenia.pt.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 页面总线：登记已创建的页面，并记住当前在前台的页面
 */
public class BusManager {

    private static final BusManager INSTANCE = new BusManager();

    private final Set<Activity> registered = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private WeakReference<Activity> resumed;

    public static BusManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        registered.add(activity);
    }

    public void onActivityCreated(Activity activity) {
        register(activity);
    }

    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<Activity>(activity);
    }

    public void onActivityPaused(Activity activity) {
        // The identity check means a late pause from an older page cannot erase a newer page that
        // has already resumed.
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }
}
