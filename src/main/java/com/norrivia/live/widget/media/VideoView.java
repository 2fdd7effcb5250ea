/*
 * A SurfaceView that owns an ijkplayer instance for one URI and exposes it to a controller through
 * MediaPlayerControl. A player is built by openVideo whenever a URI is set or the surface appears
 * without one. It is released when the surface is destroyed, so it is rebuilt from the stored URI
 * when the surface comes back. Listeners and the play-on-ready flag are kept in fields, so each
 * new player picks them up. The controller is re-attached after every open, and its enabled state
 * follows whether a player exists.
 */
package com.norrivia.live.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播、回放的播放画面：ijkplayer 播放到 SurfaceView 上，控制条通过 MediaPlayerControl 操作它
 */
public class VideoView extends SurfaceView implements IMediaController.MediaPlayerControl {

    /**
     * Kept after release so the player can be rebuilt when the surface is recreated.
     */
    private Uri mUri;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private IMediaController mMediaController;
    /**
     * Records the latest start or pause request, so a start made before preparation takes effect
     * in onPrepared.
     */
    private boolean mStartWhenPrepared;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                // An existing player just gets the new display; otherwise a player is built now if
                // a URI is known.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                // Dropping the player here means every return of the surface starts again from
                // preparation, not from the old position.
                release();
            }
        });
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // Releases any current player so that only one exists per view.
        release();
        openVideo();
    }

    private void openVideo() {
        // With no URI yet, nothing is built; setVideoURI will open it later.
        if (mUri == null) {
            return;
        }
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The caller's prepared listener is read at prepare time, so a listener set after
                // opening is still honoured.
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setDataSource(getContext(), mUri);
        // Without a surface the display is attached later in surfaceCreated.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        mMediaPlayer.prepareAsync();
        // Re-attaching enables the controller now that a player exists.
        attachMediaController();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setMediaController(IMediaController controller) {
        // The old controller is hidden before being replaced so it does not stay on screen.
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Anchors to the parent view when there is one, otherwise to this view.
            View anchorView = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchorView);
            mMediaController.setEnabled(mMediaPlayer != null);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
        // Applied to the current player too; the stored value covers players created later.
        if (mMediaPlayer != null) mMediaPlayer.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
        if (mMediaPlayer != null) mMediaPlayer.setOnInfoListener(l);
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        // Set even with no player, so the next prepared player starts on its own.
        mStartWhenPrepared = true;
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        // Cleared so that a player prepared later does not start by itself.
        mStartWhenPrepared = false;
    }

    @Override
    public int getDuration() {
        // -1 means no player; a prepared player reports its own duration.
        return mMediaPlayer == null ? -1 : (int) mMediaPlayer.getDuration();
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
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering progress is not tracked; it always reports 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
