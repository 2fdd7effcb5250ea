package dt.peldenia.com.basemodule.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import dt.peldenia.com.basemodule.base.BaseApplication;

import java.io.File;

/**
 * 全局的 Volley 请求队列，请求按 tag 取消
 */
public class RequestQueueManager {

	private static RequestQueue mRequestQueue;

	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// HttpURLConnection (HurlStack)，不用已从系统中去掉的 Apache HttpClient
			File cacheDir = new File(BaseApplication.getInstance().getCacheDir(), "volley");
			mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		getRequestQueue().add(request);
	}

	public static void cancelAll(Object tag) {
		getRequestQueue().cancelAll(tag);
	}
}
