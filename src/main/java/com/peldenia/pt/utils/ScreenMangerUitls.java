/*
 * Keeps the screen on with one static wake lock: keepScreenOn acquires a new bright-screen lock
 * and setScreenOff releases it; because the field holds only the latest lock, calls must
 * alternate.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.os.PowerManager;

public class ScreenMangerUitls {

	private static PowerManager.WakeLock wl;

	/**
	 * 保持屏幕唤醒状态
	 */
	public static void keepScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "KEEP");
		wl.acquire();
	}

	/** 设置屏幕可为睡眠状态*/
	public static void setScreenOff() {
		if(wl != null){
			wl.release();
			wl = null;
		}
	}
}
