/*
 * FrameLayout that holds a SurfaceView and an ijkplayer, and reports each playback state change to
 * an IMediaController. setVideoPathAndPlay replaces any player and prepares the new one. The
 * controller then sees PREPARING, then PREPARED and PLAYING once ready, or COMPLETED or ERROR from
 * the listeners. Unlike the surface-driven player, losing the surface only forgets the holder and
 * keeps the player; release must be called to free it.
 */
package com.norrivia.live.widget.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 录播视频的播放画面：ijkplayer 播放到 SurfaceView 上，播放状态报给控制条
 */
public class IjkVideoView extends FrameLayout implements IVideoPlayer {

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private IMediaController mMediaController;
    private String mPath;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSurfaceView = new SurfaceView(context);
        // The surface fills the frame, so the controller anchored to this view covers the video.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    // A player created before the surface appeared gets its display attached here.
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is not released here; it keeps its state until release is called.
                mSurfaceHolder = null;
            }
        });
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            // Resets the controller to uninitialised even if a video is already playing.
            controller.setVideoState(IMediaController.STATE_UNINITIAL);
        }
    }

    /**
     * 设置视频地址并开始播放
     */
    public void setVideoPathAndPlay(String path) {
        mPath = path;
        // false keeps the controller's state, since PREPARING is reported at the end of this
        // method.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                setVideoState(IMediaController.STATE_PREPARED);
                // Plays automatically once prepared, and reports PREPARED and then PLAYING around
                // the start call.
                mp.start();
                setVideoState(IMediaController.STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setVideoState(IMediaController.STATE_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                setVideoState(IMediaController.STATE_ERROR);
                // Returns true after reporting ERROR to the controller.
                return true;
            }
        });
        mMediaPlayer.setDataSource(getContext(), Uri.parse(path));
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        mMediaPlayer.prepareAsync();
        setVideoState(IMediaController.STATE_PREPARING);
    }

    public String getVideoPath() {
        return mPath;
    }

    private void setVideoState(int state) {
        if (mMediaController != null) {
            mMediaController.setVideoState(state);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            // State is reported only when a player exists, so the controller never shows PLAYING
            // without one.
            mMediaPlayer.start();
            setVideoState(IMediaController.STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            setVideoState(IMediaController.STATE_PAUSE);
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Stops without releasing or changing the controller state; release is still needed to
            // free the player.
            mMediaPlayer.stop();
        }
    }

    /**
     * @param clearState 是否把控制条恢复到未初始化状态
     */
    public void release(boolean clearState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (clearState) {
            // Only with clearState true does the controller go back to uninitialised, as for a
            // fresh controller.
            setVideoState(IMediaController.STATE_UNINITIAL);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // 0 with no player, where VideoView reports -1.
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }
}
