/*
 * Turns Volley errors into user-facing text from string resources. getMessage gives the
 * server-down text for a timeout and the generic error text for every other input, including null
 * or non-Volley objects. handleServerError looks deeper, reading the error's HTTP status and body.
 */
package dt.peldenia.com.basemodule.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dt.peldenia.com.basemodule.R;

import java.util.HashMap;
import java.util.Map;

public class VolleyErrorHelper {
	/**
	 * 请求失败的错误提示
	 */
	public static String getMessage(Object error, Context context) {

		// Checked first because it is the only case with its own text.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.generic_server_down);
		} else if (isServerProblem(error)) {
			return context.getResources().getString(R.string.generic_error);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.generic_error);
		}
		return context.getResources().getString(R.string.generic_error);

	}

	/**
	 * 网络故障：网络连接问题,网络没有连接
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * 服务器故障：认证失败,服务器错误
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * 处理服务器错误,尝试从服务器响应中提取特定错误消息
	 */
	private static String handleServerError(Object err, Context context) {
		// The argument must be a VolleyError, or the cast throws ClassCastException.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;

		String result = null;
		if (response != null) {

			// Only 404, 422 and 401 are assumed to carry a JSON reason; any other status gives the
			// server-down text.
			switch (response.statusCode) {
				case 404:
				case 422:
				case 401:
					try {
						// 服务器可能会响应一个JSON的错误原因
						Gson gson = new Gson();
						// Decoded with the platform default charset; a body such as {"error":"bad
						// token"} returns "bad token", while a non-string value throws and falls
						// back to the error's own message.
						Map<String, String> result_map = gson.fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
						}.getType());
						if (result_map != null && result_map.containsKey("error")) {
							result = result_map.get("error");
						} else {
							result = error.getMessage();
						}

					} catch (Exception e) {
						e.printStackTrace();
						result = error.getMessage();
					}

					break;
				default:
					result = context.getResources().getString(R.string.generic_server_down);

			}
		} else {
			// No network response means the request never got an HTTP reply, so only the generic
			// text fits.
			result = context.getResources().getString(R.string.generic_error);
		}

		return result;

	}

}
