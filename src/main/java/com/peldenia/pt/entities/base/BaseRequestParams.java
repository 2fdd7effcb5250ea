/*
 * Shared request parameters. Only method has a setter. The other six fields have getters alone and
 * stay null unless something outside the class assigns them. Nothing here computes the request
 * time or the sign value.
 */
package com.peldenia.pt.entities.base;

/**
 * 请求公共参数
 */
public class BaseRequestParams {
    private String method;
    private String reqtime;
    private String sign;
    private String version;
    private String token;
    private String phone;
    private String ctype;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getReqtime() {
        return reqtime;
    }

    public String getSign() {
        return sign;
    }

    public String getVersion() {
        return version;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getCtype() {
        return ctype;
    }
}
