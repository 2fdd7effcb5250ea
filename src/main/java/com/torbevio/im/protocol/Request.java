/*
 * Base class for outgoing protocol requests. It holds the PacketHeader that packets such as
 * ConnectPacket encode, and subclasses set it in their constructors. Ack adds nothing of its own.
 */
package com.torbevio.im.protocol;

public class Request {

    // 封包的头部实体
    protected PacketHeader mHeader;


    public PacketHeader getHeader() {
        return mHeader;
    }

    public void setHeader(PacketHeader header) {
        mHeader = header;
    }

    /**
     * 当前消息请求数据没有Ack信息.
     */
    public static class Ack extends Request{
        
    }
}
