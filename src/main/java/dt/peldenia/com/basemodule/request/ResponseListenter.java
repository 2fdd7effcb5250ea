/*
 * Callback pair that HttpRequest calls with either the parsed reply or the Volley error.
 */
package dt.peldenia.com.basemodule.request;

import com.android.volley.VolleyError;

public interface ResponseListenter<T> {

	public void onSuccessResponse(T response);

	public void onErrorResponse(VolleyError error);

}
