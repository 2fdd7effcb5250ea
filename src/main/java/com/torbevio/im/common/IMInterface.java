/*
 * Builds the full URLs of the IM HTTP endpoints by appending fixed, versioned paths to the
 * message-service host supplied by Config.
 */
package com.torbevio.im.common;

/**请求地址
 */
public class IMInterface {
    /**
     * Evaluated once, when the class is first initialised, so every constant here keeps the host
     * ConfigApp held at that moment; if the host is null, concat throws and class initialisation
     * fails.
     */
    public static final String MSG_LOGIN_SERVER_URL = Config.getMSServerHost().concat("/v1.0/msguser/login");

    public static final String MSG_PUSH0x20_URL = Config.getMSServerHost().concat("/v1.0/msgdata/push0x20");

    public static final String MSG_POLL_URL = Config.getMSServerHost().concat("/v1.0/msgdata/poll");


    public static final String MSG_BACKVERSION_URL = Config.getMSServerHost().concat("/v1.0/msguser/backversion");

    public static final String MSG_CONSULTATION_URL = Config.getMSServerHost().concat("/v1.0/group/consultation/join");

    public static final String MSG_CREATE_CONSULTATION_URL = Config.getMSServerHost().concat("/v1.0/group/consultation/create");

    public static final String MSG_QUERY_CV_URL = Config.getMSServerHost().concat("/v1.0/query/cv");

    public static final String MSG_QUERY_CV_ORDER_URL = Config.getMSServerHost().concat("/v1.0/query/cv/order");

    /*
    * 查询在线状态列表接口
    * */
    public static final String MSG_GET_STATUS_LIST = Config.getMSServerHost().concat("/v1.0/msgresp/list");

    /*
    * 查询在线状态
    * */
    public static final String MSG_GET_ONLINE_STATUS = Config.getMSServerHost().concat("/v1.0/msgresp/getState");

    /*
    * 设置在线状态
    * */
    public static final String MSG_SET_ONLINE_STATUS = Config.getMSServerHost().concat("/v1.0/msgresp/setState");

    /*
    * 进退群同步
    * */
    public static final String MSG_GROUP_ENTER = Config.getMSServerHost().concat("/v1.0/group/members/enter");

    public static final String MSG_GROUP_SYN = Config.getMSServerHost().concat("/v1.0/group/syn");

    public static final String MSG_GROUP_QUIT = Config.getMSServerHost().concat("/v1.0/group/members/quit");

    /**
     * Unlike MSG_LOGIN_SERVER_URL, this reads the host on every call, so it reflects a host set
     * after the class was loaded; both give the same path.
     */
    public static String getLoginUrl() {
        return Config.getMSServerHost().concat("/v1.0/msguser/login");
    }
}
