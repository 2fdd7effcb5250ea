/*
 * Event holding a message string, given to the constructor and replaceable later through setMsg.
 */
package com.peldenia.pt.new_virus.eventbus;

public class DataOver {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public DataOver(String msg) {
        this.msg = msg;
    }
}
