// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// collects a controller's request and listener. The old controller is only a hint to reuse
// it; a new one is built each time.
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;

public abstract class AbstractDraweeControllerBuilder<BUILDER extends AbstractDraweeControllerBuilder<BUILDER, REQUEST, IMAGE, INFO>, REQUEST, IMAGE, INFO> {

    protected REQUEST imageRequest;
    protected ControllerListener<? super INFO> controllerListener;

    public BUILDER setImageRequest(REQUEST imageRequest) {
        this.imageRequest = imageRequest;
        return getThis();
    }

    public BUILDER setOldController(DraweeController oldController) {
        return getThis();
    }

    /** Images are decoded as still bitmaps, so there is no animation to play. */
    public BUILDER setAutoPlayAnimations(boolean autoPlayAnimations) {
        return getThis();
    }

    public BUILDER setControllerListener(ControllerListener<? super INFO> controllerListener) {
        this.controllerListener = controllerListener;
        return getThis();
    }

    public abstract DraweeController build();

    @SuppressWarnings("unchecked")
    protected final BUILDER getThis() {
        return (BUILDER) this;
    }
}
