// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the bytes of an encoded image as they were fetched.
package com.facebook.common.memory;

public interface PooledByteBuffer {

    int size();

    byte read(int offset);
}
