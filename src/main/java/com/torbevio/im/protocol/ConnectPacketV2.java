/*
 * Builds the version 2 login packet: a header whose length field is the token's length, followed
 * by the token text. The request computes the header from the uuid, the configured app id and the
 * content length. The packet keeps its own copy of the content for encode.
 */
package com.torbevio.im.protocol;

import com.torbevio.im.IMChatManager;

/**
 * 连接请求V2
 */
public class ConnectPacketV2 extends Packet {

    private static final String TAG = ConnectPacketV2.class.getSimpleName();

    private String content;

    /**
     * content must not be null, because ConnectRequestV2 calls length() on it before this
     * constructor body runs.
     */
    public ConnectPacketV2(String uuid, String content){
        super(new ConnectRequestV2(uuid, content));
        this.content = content;
    }

    @Override
    public byte[] encode() {
        if (getRequest() == null || getRequest().getHeader() == null) {
            throw new RuntimeException(TAG+"Request cannot be empty.");
        }

        PacketHeader header = getRequest().getHeader();
        // The output size is the 21-byte header plus content.length(); for example, a 32-character
        // token gives 53 bytes. Each of the three header.encode() calls here builds a fresh array.
        byte[] dstBuf = new byte[header.encode().length + getContent().length()];
        System.arraycopy(header.encode(), 0, dstBuf, 0, header.encode().length);
        System.arraycopy(content.getBytes(), 0, dstBuf, header.encode().length, getContent().length());
        return dstBuf;
    }

    @Override
    public void decode(byte[] dataBuf) {

    }

    public String getContent() {
        return content;
    }

    public static class ConnectRequestV2 extends Request {

        private String content;
        public ConnectRequestV2(String uuid, String token){
            PacketHeader header = PacketHeaderHelper.getInstance().getConnectReqHeaderV2(uuid, IMChatManager.getInstance().getImOptions().getAppId(), token.length());
            setHeader(header);

            this.content = token;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ConnectResponse extends Response{


    }
}
