// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the hierarchy of a DraweeView inflated from a layout.
package com.facebook.drawee.generic;

import android.content.Context;
import android.util.AttributeSet;

public class GenericDraweeHierarchyInflater {

    /**
     * Layout attributes are ignored.
     */
    public static GenericDraweeHierarchy inflateHierarchy(Context context, AttributeSet attrs) {
        return new GenericDraweeHierarchy(context.getResources());
    }
}
