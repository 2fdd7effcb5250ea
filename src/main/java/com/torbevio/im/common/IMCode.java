/*
 * Holds the string constants of the IM HTTP protocol: the result codes the server returns, and the
 * short keys used to build requests and read responses. Every code is kept as text rather than a
 * number, so a match depends on the exact characters, leading zeros included.
 */
package com.torbevio.im.common;

public final class IMCode {
    //网络错误
    public static final String MSG_NETWORK_ERROR = "-400";
    //分页消息索引
    public static final String MSG_CODE_NDX = "1";
    /**
     * Success is the three-character text "000"; a comparison against "0" or the integer 0 would
     * not match it.
     */
    public static final String MSG_CODE_SUCCESS = "000";

    //99999  系统错误
    private static final String MSG_CODE_SERVER_ERROR = "99999";

    //参数为空
    private static final String MSG_CODE_PARAMS_NULL = "10001";
    //参数格式不一致
    private static final String MSG_CODE_PARAMS_INCORRECT = "10006";
    //用户不存在
    private static final String MSG_CODE_USER_NOT_EXIST = "10005";

    private static final String MSG_CODE_PUSH_ERROR = "222";

    /**
     * Public, like MSG_CODE_WITH_DRAW_FAIL, while the other server error codes above are private
     * and so cannot be referenced outside this class.
     */
    public static final String MSG_CODE_AUTHENTICATION_FAIL = "10007";
    public static final String MSG_CODE_WITH_DRAW_FAIL = "10010";

    //请求参数相关
    public final static String REQ_KEY_T1 = "t1";
    public final static String REQ_KEY_T2 = "t2";
    public final static String REQ_KEY_VI = "vi";
    public final static String REQ_KEY_MAXVI = "maxvi";
    public final static String REQ_KEY_P = "p";
    public final static String REQ_KEY_ID = "id";
    //1医生 2,患者
    public final static String REQ_KEY_PT = "pt";
    public final static String REQ_KEY_UI = "ui";
    public final static String REQ_KEY_GI = "gi";

    public final static String REQ_KEY_RI = "ri";
    public final static String REQ_KEY_PD = "pd";
    public final static String REQ_KEY_PN = "pn";
    public final static String REQ_KEY_AI = "ai";

    public final static String REQ_KEY_MF = "mf";
    public final static String REQ_KEY_OI = "oi";
    public final static String REQ_KEY_PZ = "pz";
    public final static String REQ_KEY_PL = "pl";
    public final static String REQ_KEY_PI = "pi";

    public final static String REQ_KEY_SVI = "svi";
    public final static String REQ_KEY_RESP_TITLE = "respTitle";
    public final static String REQ_KEY_RESP_CONTENT = "respContents";

    public final static String REQ_KEY_RESP_STATE = "respState";
    //当前IM监听版本
    public final static String REQ_KEY_VERSION = "version";
    public static final String REQ_KEY_TOKEN = "token";
    /**
     * Same text as REQ_KEY_TOKEN, so the token uses one key both in requests and in responses.
     */
    public static final String RESP_KEY_TOKENN = "token";
    public static final String REQ_KEY_V = "v";
    public static final String REQ_KEY_AV = "av";

    // 响应参数相关
    public final static String RESP_KEY_CODE = "code";
    public final static String RESP_KEY_MSG = "msg";
    public final static String RESP_KEY_POLL_R = "r";
    /**
     * The response index is read under "v", the same text as REQ_KEY_V, while the request-side
     * index keys are "vi" and "maxvi".
     */
    public final static String RESP_KEY_INDEX = "v";
    public final static String RESP_KEY_D = "d";
    public final static String RESP_KEY_READ_DATA = "data";
    /**
     * Shares the text "id" with REQ_KEY_ID.
     */
    public final static String RESP_KEY_MSG_ID = "id";
    public final static String RESP_KEY_READ_STATUS = "rd";


}
