/*
 * Callback that receives the new full-screen state each time it is toggled.
 */
package com.norrivia.live.widget.media;

public interface OnFullScreenListener {
    void onFullScreen(boolean isFullScreen);
}
