// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// is told when a controller submits its request, when the image is set and when it fails.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Fresco's interface also has onRelease.
 */
public interface ControllerListener<INFO> {

    void onSubmit(String id, Object callerContext);

    void onIntermediateImageSet(String id, INFO imageInfo);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onFailure(String id, Throwable throwable);
}
