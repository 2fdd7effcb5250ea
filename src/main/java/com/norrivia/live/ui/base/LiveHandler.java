/*
 * Handler bound to the main looper whatever thread builds it, delivering messages to the given
 * Callback.
 */
package com.norrivia.live.ui.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 推流事件的主线程 Handler，消息由 Callback 处理
 */
class LiveHandler extends Handler {

    LiveHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
