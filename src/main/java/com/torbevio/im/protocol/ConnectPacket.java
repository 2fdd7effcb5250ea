/*
 * Builds the login packet, which is a header with no body. The request builds that header from the
 * uuid and the app id in IMChatManager's options, and encode returns only the header bytes. decode
 * does nothing, so this class does not parse connect replies.
 */
package com.torbevio.im.protocol;

import com.torbevio.im.IMChatManager;

/**
 * 连接请求
 */
public class ConnectPacket extends Packet {

    private static final String TAG = ConnectPacket.class.getSimpleName();

    public ConnectPacket(String uuid){
        // The app id is read from IMChatManager when the packet is constructed, not when it is
        // encoded.
        super(new ConnectRequest(uuid));
    }



    @Override
    public byte[] encode() {
        if (getRequest() == null || getRequest().getHeader() == null){
            throw new RuntimeException(TAG+"Request cannot be empty.");
        }
        return getRequest().getHeader().encode();
    }

    @Override
    public void decode(byte[] dataBuf) {

    }

    public static class ConnectRequest extends Request {

        public ConnectRequest(String uuid){
            //仅发送登录包头
            PacketHeader header = PacketHeaderHelper.getInstance().getConnectReqHeader(uuid, IMChatManager.getInstance().getImOptions().getAppId());
            setHeader(header);
        }
    }

    public static class ConnectResponse extends Response{


    }
}
