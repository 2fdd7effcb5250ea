/*
 * Wraps a payload as recdata on top of inherited request headers. It turns the whole object into
 * either a URL-encoded query string or an unencoded key-value map. Both outputs read the header
 * getters and take the recdata entry from a Gson serialization of this object.
 */
package com.peldenia.pt.entities.base;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams<T> extends BaseRequestParams {

    /**
     * Gson writes this field under the key recdata, which both outputs read, so renaming the field
     * changes the key they look up.
     */
    protected T recdata;

    public RequestParams(T rcdata) {
        this.recdata = rcdata;
    }

    public T getAttachmentData() {
        return recdata;
    }

    public void SetAttachmentData(T recddata) {
        this.recdata = recddata;
    }


    /**
     * Gson serializes inherited fields too and leaves out null ones. A JSONException on the result
     * is printed and null is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jobj = null;
        try {
            Gson gson = new Gson();
            jobj = new JSONObject(gson.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    public String toRequestParams() {
        StringBuilder params = new StringBuilder();

        // Each pair starts with "&", so the result begins with "&"; values are URL-encoded and
        // a null header prints as "null".
        params.append("&REQTIME=" + encodeValue(getReqtime()));
        params.append("&SIGN=" + encodeValue(getSign()));
        params.append("&VERSION=" + encodeValue(getVersion()));
        params.append("&TOKEN=" + encodeValue(getToken()));
        params.append("&PHONE=" + encodeValue(getPhone()));
        params.append("&CTYPE=" + encodeValue(getCtype()));
        JSONObject recdata = toJSONObject();
        try {
            // If recdata is null, Gson omits the key, getString throws, and the error is printed,
            // so RECDATA is left off the string.
            params.append("&RECDATA=" + encodeValue(recdata.getString("recdata")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this only satisfies the checked exception.
            throw new RuntimeException(e);
        }
    }


    /**
     * Stores method on this object before building the map, so later getMethod calls return it.
     * Unlike toRequestParams, values are not encoded and METHOD is included.
     */
    public Map<String, String> getRequestParams(String method) {
        this.setMethod(method);
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQTIME", getReqtime());
        params.put("SIGN", getSign());
        params.put("VERSION", getVersion());
        params.put("TOKEN", getToken());
        params.put("PHONE", getPhone());
        params.put("CTYPE", getCtype());
        params.put("METHOD", getMethod());
        JSONObject recdata = toJSONObject();
        try {
            // When recdata is null the key is missing from the JSON, so RECDATA is left out of the
            // map after the error is printed.
            params.put("RECDATA", recdata.getString("recdata"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
