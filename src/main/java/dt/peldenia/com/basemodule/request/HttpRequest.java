/*
 * Wraps GsonRequest for POST calls and forwards results to one ResponseListenter. The two inner
 * Volley listeners are shared by every request this instance posts, so each reply goes to
 * whichever listener the most recent post call stored.
 */
package dt.peldenia.com.basemodule.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import dt.peldenia.com.basemodule.pramas.ResponseParams;

import java.lang.reflect.Type;
import java.util.Map;

public class HttpRequest<T extends ResponseParams> {
	private ResponseListenter responseListenter;
	private Response.Listener<T> listener = new Response.Listener<T>() {
		@Override
		public void onResponse(T response) {
			// The code is compared as a string; a null response still reaches onSuccessResponse.
			if (response != null && "10007".equals(response.getCode())) {
				// token 失效时不回调
			} else {
				if (responseListenter != null) {
					responseListenter.onSuccessResponse(response);
				}
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (responseListenter != null) {
				responseListenter.onErrorResponse(error);
			}
		}
	};

	public void post(String uri, String method, Map<String, String> params, Type clazz, ResponseListenter<T> responseListenter, String tag) {

		// Overwrites the listener from any earlier post on this instance.
		this.responseListenter = responseListenter;

		GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.POST, uri, method, params, clazz, listener, errorListener);
		// The tag lets RequestQueueManager group or cancel requests that share it.
		RequestQueueManager.addRequest(gsonRequest, tag);

	}

}
