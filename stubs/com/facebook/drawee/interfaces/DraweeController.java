// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// loads an image into the DraweeView it is set on.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.DraweeView;

public interface DraweeController {

    /** Starts the load for this view; the image is set only while the view still holds this controller. */
    void onAttach(DraweeView<?> view);
}
