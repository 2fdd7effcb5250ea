/*
 * Builds the heartbeat packet: a header with no body that carries the heartbeat command, the uuid
 * digest and the configured app id. encode returns the 21 header bytes, and decode ignores its
 * input. The structure mirrors ConnectPacket and differs only in the helper method that builds the
 * header.
 */
package com.torbevio.im.protocol;

import com.torbevio.im.IMChatManager;

/**
 * IM的心跳包
 */
public class HeartBeatPacket extends Packet {

    private static final String TAG = HeartBeatPacket.class.getSimpleName();

    public HeartBeatPacket(String uuid){
        super(new HeartBeatRequest(uuid));
    }



    @Override
    public byte[] encode() {
        // encode throws rather than producing an empty packet when no header has been set.
        if (getRequest() == null || getRequest().getHeader() == null){
            throw new RuntimeException(TAG+"Request cannot be empty.");
        }
        return getRequest().getHeader().encode();
    }

    @Override
    public void decode(byte[] dataBuf) {

    }

    public static class HeartBeatRequest extends Request{

        public HeartBeatRequest(String uuid){
            PacketHeader header = PacketHeaderHelper.getInstance().getHeartBeatReqHeader(uuid, IMChatManager.getInstance().getImOptions().getAppId());
            setHeader(header);
        }
    }

    public static class HeartBeatResponse extends Response{


    }
}
