/*
 * Holds an int session id, readable and settable, plus an upload URL with only a getter.
 */
package com.peldenia.pt.new_virus.bean;

public class CityBluetoothBean {

    private int sessionId;
    private String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
