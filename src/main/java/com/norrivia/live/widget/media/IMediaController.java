package com.norrivia.live.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Mirrors the public show, hide and anchor methods of android.widget.MediaController.
 */
public interface IMediaController {

    /**
     * An interface to the MediaPlayer's methods needed by the MediaController.
     */
    interface MediaPlayerControl extends MediaController.MediaPlayerControl {

    }

    /**
     * Set the MediaPlayer instance.
     */
    void setMediaPlayer(MediaPlayerControl player);

    /**
     * Set the view to which this MediaController is anchored. The anchor view is the bounds for a MediaController's
     * window container.
     */
    void setAnchorView(View view);

    /**
     * Return if the controller opened.
     */
    boolean isShowing();

    /**
     * Show the controller on screen. It will go away automatically after 3 seconds of inactivity.
     */
    void show();

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller until hide() is called.
     */
    void show(long timeout);

    /**
     * Remove the controller immediately.
     */
    void hide();

    /**
     * 设置是否可用
     *
     * @param enabled 是否可用
     */
    void setEnabled(boolean enabled);
}
