/*
 * Response wrapper for the current status: a result code plus one numeric state and its title,
 * matching two of the fields an OnlineStatus carries. When unset, respState reads 0 and the
 * strings read null.
 */
package com.torbevio.im.entity;

/**
 * 获取当前在线状态实体
 */

public class StatusResponse {

    private int respState;
    private String respTitle;

    private String code;

    public int getRespState() {
        return respState;
    }

    public void setRespState(int respState) {
        this.respState = respState;
    }

    public String getRespTitle() {
        return respTitle;
    }

    public void setRespTitle(String respTitle) {
        this.respTitle = respTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
