/*
 * Plays the address from getStreamUrl() onto a surface supplied by the subclass, and ties the
 * player's life to that surface. Creating the surface starts a fresh player, and destroying the
 * surface or the fragment's view stops and releases it. When the decoder reports the video's width
 * and height, they are passed to resetVideoView so the subclass can resize its view.
 */
package com.norrivia.live.ui.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放直播流：子类提供画面的 SurfaceHolder，画面大小由子类按视频宽高调整
 */
public abstract class BaseLivePlayFragment extends BaseLiveFragment {

    /**
     * Null whenever nothing is playing; stopPlay is where it is stopped, released and cleared.
     */
    private IMediaPlayer mMediaPlayer;

    protected abstract SurfaceHolder getVideoViewSurfaceHolder();

    protected abstract void resetVideoView(int videoWidth, int videoHeight);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback begins only from the surface callback, because startPlay needs a live holder
        // for setDisplay.
        getVideoViewSurfaceHolder().addCallback(surfaceCallback);
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startPlay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopPlay();
        }
    };

    private void startPlay(SurfaceHolder holder) {
        // Releasing any earlier player first means a repeated surfaceCreated never leaves two
        // players running.
        stopPlay();
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The player starts here as soon as preparation finishes; nothing else in this
                // class starts it.
                mp.start();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // Only the decoded width and height are forwarded; the sample aspect ratio
                // (sarNum/sarDen) is dropped.
                resetVideoView(width, height);
            }
        });
        mMediaPlayer.setDataSource(getContext(), Uri.parse(getStreamUrl()));
        mMediaPlayer.setDisplay(holder);
        mMediaPlayer.prepareAsync();
    }

    private void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the player before the base class tears down the view, even if surfaceDestroyed has
        // not run yet.
        stopPlay();
        super.onDestroyView();
    }
}
