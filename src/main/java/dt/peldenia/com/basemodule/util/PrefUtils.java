/*
 * Thin static wrappers that read and write single values in the application's default
 * SharedPreferences. Each write opens its own editor and calls commit, so the value is written
 * synchronously and the returned boolean tells whether it succeeded. Each read returns the
 * supplied default when the key is missing.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写（应用默认的 SharedPreferences 文件）
 */
public class PrefUtils {

	protected static SharedPreferences getPreferences(Context context) {
		// Using the application context means the passed Activity or Service is not held, and
		// every caller shares the same default preferences file.
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static boolean putString(Context context, String key, String value) {
		// commit blocks the calling thread until the write finishes, unlike apply.
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// Returns null for a key that was never stored.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		return getPreferences(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static boolean remove(Context context, String key) {
		return getPreferences(context).edit().remove(key).commit();
	}
}
