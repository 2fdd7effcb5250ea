// Stand-in for the Xiaomi commonutils class com.xiaomi.channel.commonutils.misc.g that the vendored
// PackageProcessor uses as its main-thread handler: message 0 (before a task runs) calls the task's
// onPreExecute, message 1 (after it) its onPostExecute.
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class g extends Handler {

    g(PackageProcessor processor, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        PackageProcessor.Task task = (PackageProcessor.Task) msg.obj;
        if (msg.what == 0) {
            task.onPreExecute();
        } else if (msg.what == 1) {
            task.onPostExecute();
        }
    }
}
