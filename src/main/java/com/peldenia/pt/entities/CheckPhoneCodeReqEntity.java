/*
 * Write-only request body: it has setters but no getters, so its four fields can only be read by
 * reflection; ctype is set apart from the other three.
 */
package com.peldenia.pt.entities;

/**
 * 注册请求：手机号、验证码、密码
 */
public class CheckPhoneCodeReqEntity {
    private String uid;
    private String vcode;
    private String pwd;
    private String ctype;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }
}
