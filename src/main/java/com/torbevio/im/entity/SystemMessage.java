/*
 * Holds the text of one system notice row in a chat list.
 */
package com.torbevio.im.entity;

/**
 * 聊天列表中的系统提示行
 */
public class SystemMessage {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
