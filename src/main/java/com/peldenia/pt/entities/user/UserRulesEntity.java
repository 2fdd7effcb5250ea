/*
 * Read-only holder of the agreement text in content.
 */
package com.peldenia.pt.entities.user;

/**
 * 用户协议
 */
public class UserRulesEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
