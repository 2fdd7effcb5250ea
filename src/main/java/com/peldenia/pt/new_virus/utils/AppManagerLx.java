/*
 * Lazily created singleton that collects activities so they can all be finished at once; the stack
 * grows only through addActivity and is emptied by finishAllActivity.
 */
package com.peldenia.pt.new_virus.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 检测流程的页面栈: 进入取样、检测时关掉前面的页面。
 */
public class AppManagerLx {

    private static AppManagerLx instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManagerLx getInstance() {
        if (instance == null) {
            instance = new AppManagerLx();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Activities already finishing are skipped, so finish is not called on them a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public int getActivitySize() {
        return activityStack.size();
    }
}
