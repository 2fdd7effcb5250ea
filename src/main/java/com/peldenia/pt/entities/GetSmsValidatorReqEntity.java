/*
 * Request body filled all at once by the constructor; only type can be changed afterwards, so one
 * object can be reused for another kind of code without rebuilding it.
 */
package com.peldenia.pt.entities;

/**
 * 获取短信验证码请求
 */
public class GetSmsValidatorReqEntity {
    private String uid;    // 手机号
    private String type;    // register / returnpwd / thirdlogin
    private String usertype;    // patient

    public GetSmsValidatorReqEntity(String uid, String type, String usertype) {
        this.uid = uid;
        this.type = type;
        this.usertype = usertype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
