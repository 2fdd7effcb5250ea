/*
 * Plain data holder for one conversation's summary: its ID, last message with preview text and
 * sender name, unread count, raw and local timestamps and a display time string. It has no logic,
 * so callers must keep the fields consistent with one another.
 */
package com.torbevio.im.entity;

/**
 * 会话信息<br>
 * 一个会话的最后一条消息、未读数和时间，由{@link com.torbevio.im.IMMessageManager}从本地消息生成。
 */
public class SessionEntity {

    // 会话ID
    private String sessionId;

    // 最后一条消息的概述
    private CharSequence lastMessageOverview;

    // 最后一条消息的发送者名
    private String lastSendUserName;

    // 最后一条消息
    private MessageEntity message;

    // 未读消息数
    private int unreadMessageCount;

    // 最后一条消息的时间
    private long time;

    // 友好型时间显示
    private String timeDesc;

    // 最后一条消息的本地更新时间
    private long localTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Typed as CharSequence rather than String, so the preview can be any character sequence,
     * including styled text.
     */
    public CharSequence getLastMessageOverview() {
        return lastMessageOverview;
    }

    public void setLastMessageOverview(CharSequence lastMessageOverview) {
        this.lastMessageOverview = lastMessageOverview;
    }

    public String getLastSendUserName() {
        return lastSendUserName;
    }

    public void setLastSendUserName(String lastSendUserName) {
        this.lastSendUserName = lastSendUserName;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * The raw timestamp; timeDesc is set separately and is not recomputed when this value changes.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    /**
     * localTime has a setter but no getter, so it is read back only through toString.
     */
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    @Override
    public String toString() {
        // The message field is left out, so the full MessageEntity is never printed here.
        return "SessionEntity{" +
                "sessionId='" + sessionId + '\'' +
                ", lastMessageOverview=" + lastMessageOverview +
                ", lastSendUserName='" + lastSendUserName + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", time=" + time +
                ", timeDesc='" + timeDesc + '\'' +
                ", localTime=" + localTime +
                '}';
    }
}
