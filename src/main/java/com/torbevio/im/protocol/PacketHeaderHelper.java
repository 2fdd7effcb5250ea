/*
 * Factory for the request headers the IM protocol sends. Each method hashes the user id string
 * with MD5Util.md5Byte into the header's uuid slot. It pairs that digest with the protocol
 * version, the given app id and a fixed command, and sets a body length. The single instance is
 * created on the first getInstance call and holds no state.
 */
package com.torbevio.im.protocol;

import com.torbevio.im.common.ProtocolConstant;
import com.torbevio.im.utils.MD5Util;

/**
 * IM协议的头部实体的辅助类
 *
 * SDK包头部封装 | SDK业务数据封装
 *
 *
 * 包 头部数据格式:
 *
 *  消息版本号（1个字节）| 应用id(1字节) | 操作指令（1个字节）| 用户登录id (16字节)| 数据长度 (2字节，占两个字节)
 */
public class PacketHeaderHelper {

    private static PacketHeaderHelper mInstance = null;

    private PacketHeaderHelper(){}

    public static PacketHeaderHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PacketHeaderHelper();
        }
        return mInstance;
    }

    /**
     * 获取连接(登陆)请求包头部
     */
    public PacketHeader getConnectReqHeader(String uuid,int appid){
        // The uuid is never sent as text; its digest fills the 16-byte uuid slot, and PacketHeader
        // throws if the digest has any other length.
        byte[] md5 = MD5Util.md5Byte(uuid);
        // 版本1, 指令1: 登陆请求
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_CONNECT_MSG, md5, ProtocolConstant.EMPTY_LENGTH);
    }

    /**
     * 连接V2的包头信息
     * @param uuid
     * @param appid
     */
    public PacketHeader getConnectReqHeaderV2(String uuid,int appid,int dataLength){

        byte[] md5 = MD5Util.md5Byte(uuid);
        // dataLength becomes the header's length field. ConnectRequestV2 passes the token's
        // character count here, which is the number of bytes ConnectPacketV2 appends after the
        // header.
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_CONNECT_MSG, md5, dataLength);
    }

    /**
     * 获取心跳包请求的包头部
     */
    public PacketHeader getHeartBeatReqHeader(String uuid,int appid){
        byte[] md5 = MD5Util.md5Byte(uuid);
        // 指令0: 心跳请求
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_HEART_BEAT, md5, ProtocolConstant.EMPTY_LENGTH);
    }


    /**
     * 获取普通消息确认的包请求头
     */
    public PacketHeader getCommonMsgAckHeader(String uuid,int appid){
        byte[] md5 = MD5Util.md5Byte(uuid);
        // 指令16: 普通消息确认
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_COMMON_MSG, md5, ProtocolConstant.EMPTY_LENGTH);
    }

    /**
     * 获取课程消息确认的包请求头
     */
    public PacketHeader getClassMsgAckHeader(String uuid,int appid){
        byte[] md5 = MD5Util.md5Byte(uuid);
        // 指令17: 课程消息确认
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_CLASS_MSG, md5, 8);
    }


    /**
     * 获取自定义消息确认的包请求头
     */
    public PacketHeader getCustomMsgAckHeader(String uuid,int appid){
        byte[] md5 = MD5Util.md5Byte(uuid);
        // 指令32: 自定义消息确认
        return new PacketHeader(ProtocolConstant.PROTOCOL_VERSION,appid,ProtocolConstant.command.CMD_CUSTOM_MSG, md5, ProtocolConstant.EMPTY_LENGTH);
    }
}
