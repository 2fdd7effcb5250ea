/*
 * Response wrapper that pairs a result code with a list of OnlineStatus entries; both stay null
 * when they are absent from the parsed data.
 */
package com.torbevio.im.entity;

import java.util.List;

/**
 * 获取在线状态实体列表
 */

public class StatusListResponse {

    private List<OnlineStatus> r;
    private String code;

    public List<OnlineStatus> getR() {
        return r;
    }

    public void setR(List<OnlineStatus> r) {
        this.r = r;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
