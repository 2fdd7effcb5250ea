/*
 * Extends User with two private strings, validtoken and lastlogintime, each behind a plain getter
 * and setter; all other state comes from User.
 */
package com.peldenia.pt.entity.login;

/**
 * 自动登陆
 */
public class  AutoLogin extends User {

    private  String   validtoken;   //	String	动态令牌
    private  String   lastlogintime;	//上次登录时间

    public String getValidtoken() {
        return validtoken;
    }

    public void setValidtoken(String validtoken) {
        this.validtoken = validtoken;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

}
