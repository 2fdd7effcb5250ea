/*
 * Read-only registration result carrying token, uid, userid and logintime as strings; uid and
 * userid are separate fields and neither is derived from the other.
 */
package com.peldenia.pt.entities.login;

/**
 * 注册返回
 */
public class RegistResponseEntity {
    private String token;
    private String uid;
    private String userid;
    private String logintime;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserid() {
        return userid;
    }

    public String getLogintime() {
        return logintime;
    }
}
