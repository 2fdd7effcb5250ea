/*
 * Read-only result with three identifiers; uid and userid are separate fields and nothing here
 * relates them.
 */
package com.peldenia.pt.entities;

/**
 * 登录/绑定手机号返回
 */
public class LoginResponse {
    private String token;
    private String uid;
    private String userid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserid() {
        return userid;
    }
}
