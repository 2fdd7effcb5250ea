/*
 * Plain mutable pair of strings describing one profile edit. Both start null until their setters
 * run, and the class is Serializable with no custom hooks.
 */
package com.peldenia.pt.entities;

import java.io.Serializable;

/**
 * 个人信息修改页传入的条目：state 为要修改的项目，date 为当前值
 */
public class UserSpaceInfoEntity implements Serializable {
    private String state;
    private String date;

    public String getState() {
        return state;
    }

    public String getDate() {
        return date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
