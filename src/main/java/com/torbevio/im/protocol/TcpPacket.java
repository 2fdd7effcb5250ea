package com.torbevio.im.protocol;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * 从socket收到的一个完整数据包
 *
 * 服务端包头部数据格式:
 *
 *  消息版本号（1个字节）| 应用id(1字节) | 操作指令（1个字节）| 数据长度 (2字节)
 *
 * data holds the whole packet, header included, so the body starts at offset 5.
 */
public class TcpPacket {

    // 包头长度
    private static final int HEADER_LENGTH = 5;

    private SocketAddress address;

    private byte[] data;

    public TcpPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 版本号 第1个字节
     */
    public int getVersion() {
        return data[0] & 0xff;
    }

    /**
     * appId 第2个字节
     */
    public int getAppId() {
        return data[1] & 0xff;
    }

    /**
     * 命令 第3个字节
     */
    public int getCmd() {
        return data[2] & 0xff;
    }

    /**
     * 消息体长度 第4~5字节, 无符号
     */
    public int getContentLength() {
        return ByteBuffer.wrap(data, 3, 2).getChar();
    }
}
