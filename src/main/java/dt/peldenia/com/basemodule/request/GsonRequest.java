/*
 * Volley request that sends form parameters and decodes the reply in two stages: the whole body
 * into a ResponseParams, then its data field into the type given at construction. The three
 * constructors differ only in how the method name is found and whether the parameters are a map or
 * any object. That name and the parameters are later passed together to the external
 * Request.getParams. Volley then calls parseNetworkResponse on a worker thread and deliverResponse
 * with the result, or deliverError on failure.
 */
package dt.peldenia.com.basemodule.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dt.peldenia.com.basemodule.pramas.RequestParams;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T extends ResponseParams> extends Request<T> {

	/** Charset for request. */
	protected static final String PROTOCOL_CHARSET = "utf-8";
	private String method;
	private Response.Listener<T> mListener;
	private Object mParams;
	private Type mType;
	private static final int SET_TIMEOUT = 30 * 1000;

	private static String TAG = GsonRequest.class.getSimpleName();

	public GsonRequest(int way, String url, Map<String, String> params, Type type,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(way, url, errorListener);
		// Kept as Object so the map and object constructors can share one field for getParams.
		mParams = params;
		mListener = listener;
		if (!TextUtils.isEmpty(url)) {
			// The method name is everything after the first "=" in the url, e.g. "api?m=login"
			// gives "login"; with no "=", indexOf returns -1, so the whole url becomes the name.
			method = url.substring(url.indexOf("=") + 1, url.length());
		}
		mType=type;

		// 30-second timeout and one retry, so a request is tried at most twice; Volley's backoff
		// multiplier lengthens the timeout for the retry.
		setRetryPolicy(new DefaultRetryPolicy(SET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
	}
	
	public GsonRequest(int way, String url, String method, Map<String, String> params, Type type,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(way, url, errorListener);
		this.method = method;
		mParams = params;
		mListener = listener;
		mType=type;
		setRetryPolicy(new DefaultRetryPolicy(SET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
	}
	
	public GsonRequest(int way, String url, String method, Object params, Type type,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(way, url, errorListener);
		this.method = method;
		mParams = params;
		mListener = listener;
		mType=type;
		setRetryPolicy(new DefaultRetryPolicy(SET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		new RequestParams(mParams);
		// The form body is built outside this class from the method name and the raw parameters.
		return com.norrivia.http.Request.getParams(method, mParams);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> rst;
		try {
			// Uses the charset named in the Content-Type header, falling back to UTF-8 when none
			// is given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));

			 LogDebug.d(method + ":" + jsonString);

			Gson gson = new Gson();
			// 先解析统一的外层结构，再按 mType 解析业务数据
			Type type = new TypeToken<ResponseParams>() {
			}.getType();
			// Gson always builds a plain ResponseParams here, so T is only satisfied when callers
			// use ResponseParams itself.
			T responseParams = gson.fromJson(jsonString, type);
			// mType decides what obj becomes, e.g. a list type yields obj as a List.
			responseParams.parseObj(mType);
			rst = Response.success(responseParams, HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			// Either failure turns into a ParseError, which Volley hands to the error listener
			// instead of deliverResponse.
			rst = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			rst = Response.error(new ParseError(e));
		}
		return rst;
	}

	@Override
	protected void deliverResponse(T response) {
		// 返回结果
		if (mListener != null) {
			// A request built with a null listener still runs, but its result is dropped.
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// request返回异常
		super.deliverError(error);
	}
}
