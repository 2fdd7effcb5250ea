/*
 * Base class for incoming protocol responses, holding a PacketHeader. Notify and the packet
 * classes' response subclasses add no fields of their own.
 */
package com.torbevio.im.protocol;

public class Response {

    // 封装包的头部实体
    protected PacketHeader mHeader;


    public PacketHeader getHeader() {
        return mHeader;
    }

    public void setHeader(PacketHeader header) {
        mHeader = header;
    }

    /**
     * 当前消息返回数据没有Notify通知信息.
     */
    public static class Notify extends Response{
        
    }

}
