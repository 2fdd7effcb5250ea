/*
 * Contract for protocol units: encode turns the unit into wire bytes, and decode fills its fields
 * from received bytes.
 */
package com.torbevio.im.protocol;

public interface IPacket {

    /**
     * 编码packet层
     */
    byte[] encode();


    void decode(byte[] dataBuf);
}
