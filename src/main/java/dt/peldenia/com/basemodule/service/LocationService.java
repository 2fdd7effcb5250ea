package dt.peldenia.com.basemodule.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位 LocationClient 的封装，定位结果分发给注册的监听器
 */
public class LocationService {

	private LocationClient client;
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();

	public LocationService(Context context) {
		client = new LocationClient(context);
		// Only this one listener is registered with the client; it passes each location on to
		// every entry in listeners.
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				List<BDAbstractLocationListener> current;
				synchronized (listeners) {
					// The copy is taken under the lock, so another thread registering or
					// unregistering cannot change the list during dispatch.
					current = new ArrayList<BDAbstractLocationListener>(listeners);
				}
				// 监听器在回调中可能注销自己，所以遍历副本
				for (BDAbstractLocationListener listener : current) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/**
	 * Returns false only for null; a listener that is already registered is not added twice, yet
	 * true is still returned.
	 */
	public boolean registerListener(BDAbstractLocationListener listener) {
		if (listener == null) {
			return false;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		return true;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * A null option is ignored and the client keeps the options it already has.
	 */
	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		client.setLocOption(option);
		return true;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
