// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// a reference to a result that its holder closes when done with it.
package com.facebook.common.references;

import java.io.Closeable;

public class CloseableReference<T> implements Closeable {

    private T value;

    public CloseableReference(T value) {
        this.value = value;
    }

    /**
     * Null after close; Fresco's throws.
     */
    public synchronized T get() {
        return value;
    }

    @Override
    public synchronized void close() {
        value = null;
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
