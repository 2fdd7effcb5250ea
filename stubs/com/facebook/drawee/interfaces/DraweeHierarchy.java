// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// how a DraweeView shows its image, its placeholder and its failure image.
package com.facebook.drawee.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface DraweeHierarchy {

    /** Shows on the view the loaded image, else the failure image when the load failed, else the placeholder. */
    void show(ImageView view, Bitmap image, boolean failed);
}
