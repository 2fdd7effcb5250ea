// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the size an image is decoded down to.
package com.facebook.imagepipeline.common;

public class ResizeOptions {

    public final int width;
    public final int height;

    /**
     * Fresco rejects non-positive sizes.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
