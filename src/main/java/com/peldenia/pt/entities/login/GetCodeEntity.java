/*
 * Request body of two strings, uid and vcode, both settable and readable; nothing here validates
 * or trims either value.
 */
package com.peldenia.pt.entities.login;

/**
 * 找回密码时校验验证码的请求
 */
public class GetCodeEntity {
    private String uid;
    private String vcode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
