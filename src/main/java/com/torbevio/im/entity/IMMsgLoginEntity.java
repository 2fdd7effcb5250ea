/*
 * Holds the fields of a login response: a result code, a message, a token, and a host and port. It
 * also names the preference keys under which the token, host and port are persisted. There is no
 * validation, so an absent field stays null, or 0 for mcPort.
 */
package com.torbevio.im.entity;

/**
 * 用于解析:
 * {"code":"","msg":"","token":"","mcHost":"","mcPort":"",}
 */

public class IMMsgLoginEntity {

    private String code;
    private String msg;
    private String token;
    private String mcHost;
    /**
     * This is an int, although the documented sample shows the port quoted as a string, so the
     * parser must convert it.
     */
    private int mcPort;

    // 用作持久化的键
    public final static String PRFRESS_KEY_MS_TOKEN = "com.torbevio.im.ms.token";
    public final static String PRFRESS_KEY_MC_HOST = "com.torbevio.im.mc.host";
    public final static String PRFRESS_KEY_MC_PORT = "com.torbevio.im.mc.prot";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMcHost() {
        return mcHost;
    }

    public void setMcHost(String mcHost) {
        this.mcHost = mcHost;
    }

    public int getMcPort() {
        return mcPort;
    }

    public void setMcPort(int mcPort) {
        this.mcPort = mcPort;
    }

    @Override
    public String toString() {
        return "IMMsgLoginEntity{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", mcHost='" + mcHost + '\'' +
                ", mcPort=" + mcPort +
                '}';
    }
}
