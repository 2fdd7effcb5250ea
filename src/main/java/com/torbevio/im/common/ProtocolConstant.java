package com.torbevio.im.common;

/**
 * 协议相关常量
 */
public final class ProtocolConstant {

    /**
     * 当前IM 接口协议
     */
    public final static int PROTOCOL_VERSION = 1;

    /**
     * ATT所有类型可选的空体长度
     */
    public final static int EMPTY_LENGTH = 0;

    //长链服务器端口号
    public final static int MC_SOCKET_PORT = 9966;


    /**
     * 消息操作命令编码 [按位表示，具体修改请确认是否支持位操作]
     */
    public static final class command {
        
        /**
         * 心跳维持
         */
        public static final int CMD_HEART_BEAT = 0;
        
        /**
         * 客户端登录连接请求
         */
        public static final int CMD_CONNECT_MSG = 1 ;
        
        /**
         * 服务端登录连接请求应答
         */
        public static final int CMD_CONNECT_RESP_MSG = 2 ;
        
        /**
         * 客户端踢出消息
         */
        public static final int CMD_KICKOFF_MSG = 3 ;
        
        /**
         * 登录失败消息
         */
        public static final int CMD_CONNECT_FAIL = 4 ;
        
        /**
         * 普通消息
         */
        public static final int CMD_COMMON_MSG = 1 << 4 ; //16
        
        /**
         * 系统消息
         */
        public static final int CMD_CLASS_MSG = (1 << 4) + 1; //17
        
        /**
         * 收到消息获取反馈
         */
        public static final int CMD_CUSTOM_MSG = 1 << 5 ; //32
        
    }
}
