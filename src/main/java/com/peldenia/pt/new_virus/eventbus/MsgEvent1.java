/*
 * Immutable event holding an int message fixed at construction and read through getMsg.
 */
package com.peldenia.pt.new_virus.eventbus;

/**
 * EventBus调用示例
 */
public class MsgEvent1 {
    private int msg;

    public MsgEvent1(int msg){
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
