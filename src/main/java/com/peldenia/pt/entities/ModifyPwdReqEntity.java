/*
 * Write-only request with three password fields; nothing here encodes the values or compares
 * newpwd with sureppwd.
 */
package com.peldenia.pt.entities;

/**
 * 修改密码请求（均为 MD5 大写）
 */
public class ModifyPwdReqEntity {
    private String oldpwd;
    private String newpwd;
    private String sureppwd;

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setSureppwd(String sureppwd) {
        this.sureppwd = sureppwd;
    }
}
