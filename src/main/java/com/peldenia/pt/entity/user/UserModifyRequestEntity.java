/*
 * Holds a type string and a new value string; type can only be written, while value can be set and
 * read back.
 */
package com.peldenia.pt.entity.user;

/**
 * 修改个人信息请求
 */
public class UserModifyRequestEntity {
    private String type;
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
