/*
 * Holds a single attentid string behind a plain getter and setter.
 */
package com.peldenia.pt.entity.user;

public class AddAttention {

    private String attentid;

    public String getAttentid() {
        return attentid;
    }

    public void setAttentid(String attentid) {
        this.attentid = attentid;
    }
}
