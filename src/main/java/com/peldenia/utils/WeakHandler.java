package com.peldenia.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler；页面销毁时由持有者 removeCallbacksAndMessages(null)
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
