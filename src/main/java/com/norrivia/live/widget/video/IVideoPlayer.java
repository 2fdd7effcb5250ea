/*
 * Playback operations that a video controller calls, implemented by IjkVideoView.
 */
package com.norrivia.live.widget.video;

/**
 * 视频控制条操作的播放器
 */
public interface IVideoPlayer {

    void start();

    void pause();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    int getBufferPercentage();
}
