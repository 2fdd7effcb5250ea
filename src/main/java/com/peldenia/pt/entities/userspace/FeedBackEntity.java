/*
 * Write-only feedback request with content, contactway and cellphone; each setter just stores its
 * string, with no validation or trimming.
 */
package com.peldenia.pt.entities.userspace;

/**
 * 意见反馈
 */
public class FeedBackEntity {
    private String content;
    private String contactway;
    private String cellphone;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContactway(String contactway) {
        this.contactway = contactway;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
}
