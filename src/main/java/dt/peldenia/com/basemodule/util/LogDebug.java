package dt.peldenia.com.basemodule.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogDebug {

	private static final String TAG = "LogDebug";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
