/*
 * Bundles a user id, a long token, a client type and, optionally, a device identifier for an
 * automatic login request. Both constructors set the first three values. Only the four-argument
 * constructor sets the device identifier.
 */
package com.peldenia.pt.entities;

public class LoginAutoReqEntity {

    private String uid; //用户id
    private String token; //长token
    private String ctype; //客户端类型编号
    private String cidentifier; //设备唯一标识

    /**
     * Sets all four values at once.
     */
    public LoginAutoReqEntity(String uid, String token, String ctype, String cidentifier) {
        this.uid = uid;
        this.token = token;
        this.ctype = ctype;
        this.cidentifier = cidentifier;
    }

    /**
     * Leaves cidentifier null. A caller that needs it must call setCidentifier afterwards.
     */
    public LoginAutoReqEntity(String uid, String token, String ctype) {

        this.uid = uid;
        this.token = token;
        this.ctype = ctype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCidentifier() {
        return cidentifier;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }
}
