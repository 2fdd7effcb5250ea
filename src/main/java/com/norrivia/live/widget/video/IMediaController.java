/*
 * The contract a video controller fulfils: display, fullscreen, player and container wiring,
 * preview and payment flags, and playback state. IContainerProvider supplies the host activity,
 * the video container, an extra view and a vertical height. States are the int constants 101 to
 * 108.
 */
package com.norrivia.live.widget.video;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IMediaController {

    /**
     * With SOURCE retention, VideoState exists only for static checks on annotated parameters. At
     * runtime any int can still be passed.
     */
    @IntDef({STATE_COMPLETED, STATE_ERROR, STATE_LOADING, STATE_PAUSE, STATE_PLAYING, STATE_PREPARED, STATE_PREPARING,
            STATE_UNINITIAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoState {
    }


    int STATE_UNINITIAL = 101;
    int STATE_PREPARING = 102;
    int STATE_PREPARED = 103;
    int STATE_PLAYING = 104;
    int STATE_PAUSE = 105;
    int STATE_LOADING = 106;
    int STATE_COMPLETED = 107;
    int STATE_ERROR = 108;

    interface IContainerProvider {
        View getVideoContainer();

        Activity getContext();

        View getExtraView();

        int getVerticalHeight();
    }


    void show();

    void show(int time);

    void hide();

    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);

    boolean isShowing();

    void setAnchorView(View view);

    void setMediaPlayer(IVideoPlayer player);

    void setContainerProvider(IContainerProvider provider);

    void setPreviewImageUrl(@Nullable String url);

    void setPay(boolean pay);

    /**
     * Expects one of the STATE_ constants declared above.
     */
    void setVideoState(@VideoState int videoState);

    void setOnFirstStartClickListener(View.OnClickListener listener);

    void setEnabled(boolean enable);

    void setEndTime(int endTime);

}
