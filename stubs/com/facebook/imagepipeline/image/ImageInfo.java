// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the size of a loaded image.
package com.facebook.imagepipeline.image;

public interface ImageInfo {

    int getWidth();

    int getHeight();
}
