/*
 * Classifies the device's connectivity as none, Wi-Fi or other. getNetWorkType first asks
 * isNetWorkAvailable about the active network and only then checks the Wi-Fi network's state,
 * returning one of the three int constants below.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkUtil {

    /**
     * 当前没有可用网络
     */
    public  static final int NO_NETWORK = 0;
    /**
     * 当前网络是wifi
     */
    public  static final int WIFI = 1;
    /**
     * 当前网络不是wifi,而是2/3g
     */
    public  static final int NO_WIFI = 2;

    /**
     * 获取网络连接状态
     * @param context
     * @return NO_NETWORK/WIFI/NO_WIFI
     */
    public static int getNetWorkType(Context context) {
    	if(!isNetWorkAvailable(context))
    		return NO_NETWORK;
    	// cm is non-null here, because isNetWorkAvailable returns false when the service is
    	// missing.
    	ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any available active network while the Wi-Fi entry is neither connected nor connecting
		// counts as NO_WIFI, whatever its actual type.
		if(!cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()){
			return NO_WIFI;
		}
		return WIFI;
    }


    /**
     * 检查是否有可用的网络
     * @param context
     * @return
     */
    public static boolean isNetWorkAvailable(Context context) {

        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                isAvailable = true;
            }
        }

        return isAvailable;
    }
}
