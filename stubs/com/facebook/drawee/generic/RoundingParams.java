// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// how a hierarchy rounds its image.
package com.facebook.drawee.generic;

/**
 * Only circle; no radii.
 */
public class RoundingParams {

    private boolean roundAsCircle;

    public static RoundingParams asCircle() {
        RoundingParams params = new RoundingParams();
        params.roundAsCircle = true;
        return params;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }
}
