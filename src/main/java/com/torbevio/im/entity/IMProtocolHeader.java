package com.torbevio.im.entity;

import com.torbevio.im.protocol.PacketHeader;

/**
 * 收到的数据包的头部: 版本号、appId、命令和消息体长度, 以及带消息的整个数据包
 */
public class IMProtocolHeader extends PacketHeader {

    /**
     * The whole packet, header included; null for commands without a body.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
