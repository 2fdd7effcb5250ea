package com.torbevio.im;

import com.torbevio.im.common.IMCode;

/**
 * IM消息服务器(MS)发送、撤回消息的返回: {code, msg, id, d, v}
 */
public class IMResponse {

    private String code;

    private String msg;

    /**
     * 消息id
     */
    private String id;

    /**
     * 服务器推送时间
     */
    private long d;

    /**
     * 消息索引
     */
    private long v;

    /**
     * Success is the string "000".
     */
    public boolean checkResponseSuccess() {
        return IMCode.MSG_CODE_SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public long getD() {
        return d;
    }

    public long getV() {
        return v;
    }

    @Override
    public String toString() {
        return "IMResponse{code='" + code + "', msg='" + msg + "', id='" + id + "', d=" + d + ", v=" + v + "}";
    }
}
