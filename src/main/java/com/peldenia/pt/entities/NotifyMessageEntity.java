/*
 * Immutable record set once in the constructor; it does not override equals or hashCode, so
 * deduplication must compare getMsgId values rather than the objects.
 */
package com.peldenia.pt.entities;

/**
 * IM 通知消息（按 msgId 去重）
 */
public class NotifyMessageEntity {
    private String msgId;
    private String sessionId;
    private String type;

    public NotifyMessageEntity(String msgId, String sessionId, String type) {
        this.msgId = msgId;
        this.sessionId = sessionId;
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }
}
