// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// reads a PooledByteBuffer from its start.
package com.facebook.common.memory;

import java.io.InputStream;

public class PooledByteBufferInputStream extends InputStream {

    private final PooledByteBuffer buffer;
    private int offset;

    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * No mark or reset here, unlike Fresco's stream, which supports both.
     */
    @Override
    public int read() {
        return offset < buffer.size() ? buffer.read(offset++) & 0xff : -1;
    }

    @Override
    public int available() {
        return buffer.size() - offset;
    }
}
