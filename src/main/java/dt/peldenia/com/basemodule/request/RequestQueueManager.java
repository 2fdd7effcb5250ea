package dt.peldenia.com.basemodule.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dt.peldenia.com.basemodule.base.BaseApplication;

/**
 * 全局的 Volley 请求队列，请求按 tag 取消
 */
public class RequestQueueManager {

	private static RequestQueue mRequestQueue;

	/**
	 * Created on first use with the application context; synchronized so concurrent first calls
	 * build only one queue.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
		}
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		// A null tag leaves the request untagged, so no cancelAll call can reach it.
		if (tag != null) {
			request.setTag(tag);
		}
		getRequestQueue().add(request);
	}

	/**
	 * Volley's cancelAll throws IllegalArgumentException for a null tag.
	 */
	public static void cancelAll(Object tag) {
		getRequestQueue().cancelAll(tag);
	}
}
