/*
 * Abstract base that keeps the Request a packet was built from; subclasses supply the IPacket
 * methods.
 */
package com.torbevio.im.protocol;

/**
 * 封包: 一个请求(包头)加上编码方式, 由发送队列调用encode()写入socket
 */
public abstract class Packet implements IPacket {

    // 封包的请求实体
    protected Request mRequest;

    public Packet(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }
}
