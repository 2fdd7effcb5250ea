/*
 * Holds two int values with getters only; unset fields read as 0.
 */
package com.norrivia.consulation.entities;

/**
 * 会诊室的房间号和状态（cgetroomnumandstatus 的回答）
 */
public class Conversation {

    private int roomnum;
    private int status;

    public int getRoomnum() {
        return roomnum;
    }

    public int getStatus() {
        return status;
    }
}
