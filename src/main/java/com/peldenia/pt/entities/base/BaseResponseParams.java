/*
 * Reads a response envelope of sign, resptime, code, msg and a string data field, copying each
 * into this object, and can then turn data into a typed object with Gson. The two org.json
 * overloads return data as raw text. parseResponseData(String, Type) and parseRespData parse
 * through Gson and return null for an empty payload. The first catches bad envelope JSON and calls
 * LoginHelper.clearUserInfo on code 10007; the second lets envelope errors propagate. Every parse
 * overwrites the envelope fields, so one instance reflects only the last response it parsed.
 */
package com.peldenia.pt.entities.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.ui.login.LoginHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseParams<T> {

    protected String sign;

    protected String resptime;

    protected String code;

    protected String msg;

    protected String data;

    protected String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Reads the keys in order with getString, so a missing key throws after the earlier setters
     * have already run. The exception is printed and null is returned.
     */
    public String parseResponseData(JSONObject obj) {
        String data = null;
        try {
            setSign(obj.getString("sign"));
            setResptime(obj.getString("resptime"));
            setCode(obj.getString("code"));
            setMsg(obj.getString("msg"));
            setData(obj.getString("data"));
            data = this.getData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the same keys, but any JSONException, including text that is not JSON, reaches the
     * caller. Fields set before the failing key keep their new values.
     */
    public String parseResponseData(String jsonParams) throws JSONException {
        try {
            JSONObject obj = new JSONObject(jsonParams);
            setSign(obj.getString("sign"));
            setResptime(obj.getString("resptime"));
            setCode(obj.getString("code"));
            setMsg(obj.getString("msg"));
            setData(obj.getString("data"));
            return getData();
        } catch (JSONException e) {
            throw e;
        }
    }


    /**
     * The method's own T hides the class's T, so the result type comes from the caller's target,
     * not from this instance.
     */
    public <T> T parseResponseData(String jsonParams, Type type) {
        T obj = null;
        Gson gson = new Gson();
        // The envelope is read as a raw BaseResponseParams whose data field is a String, so the
        // payload is kept as text and parsed a second time below.
        TypeToken<BaseResponseParams> temptypeToken = new TypeToken<BaseResponseParams>() {
        };
        BaseResponseParams resultData;
        try {
            resultData = (BaseResponseParams) gson.fromJson(jsonParams, temptypeToken.getType());
            // Gson returns null for empty input, which ends the call here with null.
            if (resultData == null)
                return obj;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return obj;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return obj;
        }

        setSign(resultData.getSign());
        setResptime(resultData.getResptime());
        setCode(resultData.getCode());
        setMsg(resultData.getMsg());
        setData(resultData.getData());


        //返回码为10007时清除用户信息
        if ("10007".equals(resultData.getCode())) {
            // This check runs before the payload check, so it happens even when data is empty.
            LoginHelper.clearUserInfo(true);
        }

        String data = resultData.getData();

        // Null, an empty string, "{}" and "[]" all return null. A caller cannot tell them apart
        // from a failed parse; for example, data "{}" gives null.
        if (data == null || data.equals("{}") || data.equals("[]") || data.equals(""))
            return obj;
        try {
            // If the payload does not fit type, the error is printed and null is returned, while
            // the envelope fields stay set.
            obj = gson.fromJson(resultData.getData(), type);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Works like the Type overload above, but the envelope parse has no try. Malformed envelope
     * JSON therefore throws to the caller, and code 10007 triggers no clearing.
     */
    public <T> T parseRespData(String jsonParams, Type type) {
        T obj = null;
        Gson gson = new Gson();
        TypeToken<BaseResponseParams> temptypeToken = new TypeToken<BaseResponseParams>() {
        };
        BaseResponseParams resultData;
        resultData = (BaseResponseParams) gson.fromJson(jsonParams, temptypeToken.getType());
        if (resultData == null)
            return obj;

        setSign(resultData.getSign());
        setResptime(resultData.getResptime());
        setCode(resultData.getCode());
        setMsg(resultData.getMsg());
        setData(resultData.getData());


        String data = resultData.getData();
        if (data == null || data.equals("{}") || data.equals("[]") || data.equals(""))
            return obj;
        try {
            obj = gson.fromJson(resultData.getData(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return obj;
    }


    public <T> T parseResponseData(String jsonParams, Class<T> classOfT) {
        // The cast to Type selects the Type overload; without it, this more specific Class
        // overload would call itself.
        return parseResponseData(jsonParams, (Type) classOfT);
    }

    /**
     * Set only through the constructor and setObj; no parse method fills it.
     */
    protected T obj;

    public BaseResponseParams() {
    }


    public BaseResponseParams(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getResptime() {
        return resptime;
    }

    public void setResptime(String resptime) {
        this.resptime = resptime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
