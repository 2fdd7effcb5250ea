/*
 * Models the fixed header that starts each IM packet and converts it to and from bytes. The
 * constructors that take field values validate them with checkLegal and throw
 * IllegalArgumentException on an unset or unknown field. The setters and the no-argument
 * constructor skip that check. encode emits a 21-byte array, and decode reads back only the first
 * three bytes.
 */
package com.torbevio.im.protocol;

import com.torbevio.im.common.ProtocolConstant;

import java.nio.ByteBuffer;

/**
 * 封包头部
 */
public class PacketHeader implements IPacket {

    private static final String TAG = PacketHeader.class.getSimpleName();

    /**
     * 用户ID 占16个字节
     */
    private byte[] uuid;

    /**
     * 数据内容长度
     */
    private int length = -1;

    // 当前包的容量
    private int capacity = 0;

    /**
     * 版本号 占一个字节
     */
    private int version = -1;

    /**
     * appId
     */
    private int appid = -1;

    /**
     * 命令
     */
    private int cmd = -1;


    public PacketHeader(){}

    public PacketHeader(int version, int appid, int cmd){
        this.version = version;
        this.appid = appid;
        this.cmd = cmd;
        checkLegal();
    }

    public PacketHeader(int version, int appid, int cmd, int length){
        this.version = version;
        this.appid = appid;
        this.cmd = cmd;
        this.length = length;
        checkLegal();
    }

    public PacketHeader(int version, int appid, int cmd, byte[] uuid, int length){
        this.version = version;
        this.appid = appid;
        this.cmd = cmd;
        this.uuid = uuid;
        this.length = length;
        checkLegal();
    }

    /**
     * 将包头编码为固定21字节的数据
     */
    @Override
    public byte[] encode(){

        // The layout is version, appid and cmd at one byte each, then 16 uuid bytes, then a 2-byte
        // length: 1+1+1+16+2 = 21. Values above 255 keep only their low 8 bits when cast to byte.
        byte[] dataBuf = new byte[21];
        ByteBuffer byteBuffer = ByteBuffer.wrap(dataBuf);
        byteBuffer.put((byte) version);
        byteBuffer.put((byte) appid);
        byteBuffer.put((byte) cmd);
        // Without a uuid, the length lands at offsets 3 and 4 instead of 19 and 20, and the
        // remaining bytes stay zero.
        if (uuid != null) {
            byteBuffer.put(uuid);
        }
        // 当length 为-1的时候不存入数据.
        if (length != -1) {
            // ByteBuffer is big-endian by default, so a length of 8 is written as 0x00 0x08. The
            // char cast keeps only the low 16 bits, so 70000 would be written as 4464.
            byteBuffer.putChar((char) length);
        }
        return dataBuf;
    }

    /**
     * 解析版本号、appid和命令
     */
    @Override
    public void decode(byte[] dataBuf) {
        // Java bytes are signed, so 0xFF decodes to -1, the same value used as the unset marker.
        // Null input leaves every field unchanged, and uuid and length are never read back.
        if (dataBuf !=null) {
            this.version = dataBuf[0];
            this.appid = dataBuf[1];
            this.cmd = dataBuf[2];
        }
    }

    /**
     * 校验数据的正确性
     * @throws RuntimeException
     */
    private void checkLegal() throws RuntimeException{
        // -1 is the unset marker for these three fields. cmd must also be one of the seven known
        // commands listed below.
        if (this.version == -1 || this.appid == -1 || this.cmd == -1){
            throw new IllegalArgumentException("The version or appid or cmd value is illegal.");
        }

        if (this.cmd != ProtocolConstant.command.CMD_HEART_BEAT && this.cmd != ProtocolConstant.command.CMD_CLASS_MSG
                && this.cmd != ProtocolConstant.command.CMD_COMMON_MSG && this.cmd != ProtocolConstant.command.CMD_CUSTOM_MSG
                && this.cmd != ProtocolConstant.command.CMD_CONNECT_MSG && this.cmd != ProtocolConstant.command.CMD_CONNECT_RESP_MSG
                && this.cmd != ProtocolConstant.command.CMD_KICKOFF_MSG){
            throw new IllegalArgumentException("Illegal command.");
        }

        // The uuid is optional, but when present it must fill exactly the 16-byte slot that encode
        // reserves.
        if (this.uuid != null && this.uuid.length != 16){
            throw new IllegalArgumentException("UUID cannot be empty, and the length of 16 .");
        }

        if (this.length < 0){
            throw new IllegalArgumentException("Length is the only positive integer");
        }

    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public byte[] getUuid() {
        return uuid;
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
