/*
 * Checks the byte layout from PacketHeader.encode: 21 bytes, made of one byte each for version,
 * app and command, then the 16-byte uuid, then two length bytes with the value 8 landing in the
 * last byte. The constructor refuses an unknown command and a uuid that is not 16 bytes long.
 */
package com.torbevio.im.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketHeaderTest {

    @Test
    public void heartBeatHeaderIsVersionAppCommandUuidAndLength() {
        // The uuid bytes run from 1 to 16, so a shifted or partial copy would fail the comparison.
        byte[] uuid = new byte[16];
        for (int i = 0; i < 16; i++) {
            uuid[i] = (byte) (i + 1);
        }
        byte[] bytes = new PacketHeader(1, 7, 0, uuid, 0).encode();

        assertEquals(21, bytes.length);
        assertEquals(1, bytes[0]);
        assertEquals(7, bytes[1]);
        assertEquals(0, bytes[2]);
        byte[] sent = new byte[16];
        System.arraycopy(bytes, 3, sent, 0, 16);
        assertArrayEquals(uuid, sent);
        assertEquals(0, bytes[19]);
        assertEquals(0, bytes[20]);

        // With command 17 and length 8, the command lands in byte 2 and the length in byte 20.
        byte[] ack = new PacketHeader(1, 7, 17, uuid, 8).encode();
        assertEquals(17, ack[2]);
        assertEquals(8, ack[20]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCommandIsRefused() {
        // Command 5 is refused.
        new PacketHeader(1, 7, 5, new byte[16], 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void uuidMustHoldSixteenBytes() {
        new PacketHeader(1, 7, 0, new byte[8], 0);
    }
}
