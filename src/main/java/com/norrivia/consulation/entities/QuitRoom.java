/*
 * Immutable event value pairing a session id with a message type; both are set once in the
 * constructor and only read afterwards.
 */
package com.norrivia.consulation.entities;

/**
 * RxBus 事件：会诊群组的某类消息到达，会诊室据此退出
 */
public class QuitRoom {

    private final String sessionId;
    private final String msgType;

    public QuitRoom(String sessionId, String msgType) {
        this.sessionId = sessionId;
        this.msgType = msgType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgType() {
        return msgType;
    }
}
