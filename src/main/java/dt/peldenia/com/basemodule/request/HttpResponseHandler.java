/*
 * Base callback object for Volley requests: pass its listener and errorListener fields to a
 * request, and override the hooks. Success goes through onSuccess(T), which reacts to a few server
 * codes before calling the tagged onSuccess; failure goes through onFailure, which shows a toast.
 * onFinish runs after either path, so subclasses can put cleanup there once.
 */
package dt.peldenia.com.basemodule.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.ToastUtils;

public class HttpResponseHandler<T extends ResponseParams> {
    public Response.Listener<T> listener = new Response.Listener<T>() {

        @Override
        public void onResponse(T response) {
            // onFinish runs after onSuccess even when the response is null.
            HttpResponseHandler.this.onSuccess(response);
            HttpResponseHandler.this.onFinish();
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            HttpResponseHandler.this.onFailure(error);
            HttpResponseHandler.this.onFinish();
        }

    };

    public void onStart() {

    }

    public void onFinish() {

    }

    /**
     * Subclasses override this to get the server code as the first argument; it does nothing by
     * default.
     */
    public void onSuccess(String tag, T responseParams) {

    }

    /**
     * Code "99999" shows a server error toast; "10007" and "10022" both report an expired token,
     * only the second passing the server's message along.
     */
    public void onSuccess(T response) {
        if (null != response) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            if (null != baseApplication) {
                if("99999".equals(response.getCode())){
                    ToastUtils.makeTextOnceShow(baseApplication, R.string.http_connect_server_error_msg);
                }else if ("10007".equals(response.getCode())) {
                    baseApplication.onTokenExpired("");

                } else if ("10022".equals(response.getCode())) {
                    baseApplication.onTokenExpired(response.getMsg());
                }
            }
            // Reached for every non-null response whatever its code, so subclasses see error and
            // token codes too.
            onSuccess(response.getCode(),response);
        }

    }

    public void onFailure(VolleyError error) {
        String error_msg = "";
        Log.e("HttpResponseHandler", "error=" + error.getMessage());
        BaseApplication baseApplication = BaseApplication.getInstance();
        if (null != baseApplication) {
            // No connection wins over the Volley error type, so a timeout while offline still
            // shows the no-internet text.
            if (!NetworkUtil.isNetWorkAvailable(baseApplication)) {
                error_msg = baseApplication.getResources().getString(R.string.no_internet);
            } else {
                error_msg = VolleyErrorHelper.getMessage(error, baseApplication);
            }

            // The shared toast means rapid failures replace one message instead of stacking
            // several.
            ToastUtils.makeTextOnceShow(baseApplication, error_msg);
        }
    }

}
