/*
 * Keeps the screen bright through one static wake lock, created on first use and reused
 * afterwards. Acquiring only when the lock is not held, and releasing only when it is, keeps its
 * reference count at one. A single setScreenOff therefore undoes any number of setScreenOn calls.
 */
package com.peldenia.pt.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * 录音期间保持屏幕常亮
 */
public class ScreenUtil {

    private static PowerManager.WakeLock sWakeLock;

    @SuppressWarnings("deprecation")
    public static void setScreenOn(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "pt:record");
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    public static void setScreenOff() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
