/*
 * Forwards page start, resume, pause and custom events to the Umeng MobclickAgent through one
 * lazily created shared instance. Every method returns silently when the context is null, so such
 * calls are dropped instead of throwing.
 */
package com.peldenia.pt.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 * 页面的启动、恢复、暂停及自定义事件统一经此上报
 */
public class CountUtil {

    private static CountUtil instance;

    private CountUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CountUtil getInstance() {
        if (instance == null) {
            instance = new CountUtil();
        }
        return instance;
    }

    /**
     * 页面启动时统计(以页面类名为页面名)
     */
    public void OnStartCount(Context context) {
        if (context == null) {
            return;
        }
        // The page name is the simple class name of the context passed in, so an activity is
        // reported under its own class name.
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    public void OnResumeCount(Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public void OnPauseCount(Context context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    /**
     * 自定义事件统计
     */
    public void OnEventCount(Context context, String eventId) {
        if (context == null) {
            return;
        }
        // Only the context is null-checked; eventId is passed through exactly as given.
        MobclickAgent.onEvent(context, eventId);
    }
}
