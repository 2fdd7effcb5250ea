/*
 * Write-only request with the account uid, the verification code and the new password; nothing
 * here validates or encodes them.
 */
package com.peldenia.pt.entities;

/**
 * 重置密码请求
 */
public class PasswordRetrieveEntity {
    private String uid;
    private String vcode;
    private String pwd;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
