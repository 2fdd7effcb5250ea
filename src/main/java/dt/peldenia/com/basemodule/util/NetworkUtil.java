package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkUtil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null; then every check below reports that there is no
		// network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo ni = getActiveNetworkInfo(context);
		// isAvailable can be true before a connection is up; use isConnected to know data can
		// flow.
		return ni != null && ni.isAvailable();
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo ni = getActiveNetworkInfo(context);
		return ni != null && ni.isConnected();
	}

	/**
	 * 当前连接是否是wifi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo ni = getActiveNetworkInfo(context);
		// Only TYPE_WIFI counts; every other connected type reports false.
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
