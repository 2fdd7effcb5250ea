/*
 * Holds one string behind a getter. Nothing in the class ever assigns it.
 */
package com.peldenia.pt.entities;

/**
 * 发起通话的返回
 */
public class VoiceCallBack {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
