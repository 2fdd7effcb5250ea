/*
 * Plays a live stream in a VideoView driven by a PartAPlayMediaController, with clarity switching,
 * audio focus handling and bar callbacks forwarded to the host activity. The host must implement
 * PartALivePlayInterface: onAttach casts the context to it, and onCreate and onViewCreated read
 * its clarity list. The stream URL comes from the selected Clarity, or from the base class when
 * none is selected. Playback is rebuilt through resetVideo on first activity creation, on errors
 * and on clarity changes. Audio focus is requested on prepare and released in onDestroyView.
 */
package com.norrivia.live.ui.part_a;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norrivia.live.LogUtils;
import com.norrivia.live.R;
import com.norrivia.live.entity.Clarity;
import com.norrivia.live.ui.base.IBarVisibility;
import com.norrivia.live.ui.base.LivePlayFragment;
import com.norrivia.live.util.Utils;
import com.norrivia.live.widget.media.AbsMediaController;
import com.norrivia.live.widget.media.OnFullScreenListener;
import com.norrivia.live.widget.media.PartAPlayMediaController;
import com.norrivia.live.widget.media.VideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PartALivePlayFragment extends LivePlayFragment {
    private static final String TAG = "PartALivePlayFragment";
    public static final String ARGS_LIVE_STATUS = "live_status";
    private PartALivePlayInterface liveInterface;
    /**
     * The clarity whose URL getStreamUrl returns; null means the base class URL is used.
     */
    private Clarity mDefaultClarity;
    private AudioManager mAudioManager;
    private PartAPlayMediaController mMediaController;
    /**
     * Raw status string from the fragment arguments; the value "4" hides the controller and
     * suppresses bar-hide callbacks.
     */
    private String liveStatus;
    private VideoView mVideoView;
    /**
     * Overlay shown while a clarity switch reloads the stream. Prepare and error callbacks hide it
     * again.
     */
    private View mClaritySwitchHint;
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(IMediaPlayer mp) {
            LogUtils.log(TAG, "onCompletion(" + mp + ")");
        }
    };
    /**
     * Hides the switch hint and passes 2000 to resetVideo to rebuild playback. It returns false,
     * so the player's own error handling is not marked as consumed.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtils.log(TAG, "onError(" + mp + ", " + Utils.getErrorCode(what) + "(" + what + "), " + extra + ")");
            mClaritySwitchHint.setVisibility(View.GONE);
            resetVideo(2000);
            return false;
        }
    };
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo(" + mp + ", " + Utils.getInfoCode(what) + "(" + what + "), " + extra + ")");
            return false;
        }
    };
    /**
     * Every kind of focus loss, including the duck-able one, pauses outright, and regaining focus
     * resumes only if the video is not already playing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            LogUtils.log(TAG, "onAudioFocusChange(" + Utils.getFocusChangeName(focusChange) + ")");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!mVideoView.isPlaying()) {
                        mVideoView.start();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mVideoView.pause();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts playback only when auto-start applies and audio focus is granted. A refused focus
     * request leaves the video prepared but stopped and shows a short toast.
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(IMediaPlayer mp) {
            LogUtils.log(TAG, "onPrepared(" + mp + ")");
            mClaritySwitchHint.setVisibility(View.GONE);
            if (isAutoStart()) {
                int ret = mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mVideoView.start();
                } else {
                    Toast.makeText(getContext(), "获取音频焦点失败！请先关闭使用音频的程序后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private OnFullScreenListener mFullScreenListener = new OnFullScreenListener() {
        @Override
        public void onFullScreen(boolean fullScreen) {
            liveInterface.onFullScreen(fullScreen);
        }
    };
    /**
     * Stores the new choice even when it is null, so getStreamUrl falls back to the base URL. A
     * reload and the hint happen only for a non-null clarity.
     */
    private PartAPlayMediaController.OnClarityChangedListener mClarityChangedListener = new PartAPlayMediaController.OnClarityChangedListener() {
        @Override
        public void onClarityChanged(Clarity oldClarity, Clarity newClarity) {
            mDefaultClarity = newClarity;
            if (null != newClarity) {
                resetVideo(0);
                mClaritySwitchHint.setVisibility(View.VISIBLE);
            }
        }
    };

    private AbsMediaController.MediaControllerListener mMediaControllerListener = new AbsMediaController.MediaControllerListener() {
        @Override
        public void onShow() {
            PartALivePlayFragment.this.liveInterface.onBarShow();
        }

        @Override
        public void onHide() {
            // With status "4" the host is never told to hide its bars, which matches the
            // controller being hidden for that status.
            if (!"4".equals(PartALivePlayFragment.this.liveStatus)) {
                PartALivePlayFragment.this.liveInterface.onBarHide();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A host that does not implement PartALivePlayInterface fails here with a
        // ClassCastException.
        liveInterface = (PartALivePlayInterface) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Clarity> clarities = liveInterface.getClarities();
        // If several clarities have a positive default code, the last one in the list wins.
        for (Clarity clarity : clarities) {
            if (clarity.getDefaultCode() > 0) {
                mDefaultClarity = clarity;
            }
        }
        Bundle args = getArguments();
        // Arguments are read only while liveStatus is still unset.
        if (liveStatus == null && args != null) {
            liveStatus = args.getString(ARGS_LIVE_STATUS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_play_fragment_part_a, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClaritySwitchHint = view.findViewById(R.id.clarity_switch_hint);
        mMediaController = (PartAPlayMediaController) view.findViewById(R.id.media_controller);
        mMediaController.setOnFullScreenClickListener(mFullScreenListener);
        // The adapter receives the host's list itself, the same one scanned in onCreate.
        mMediaController.setClarityGroupAdapter(new ClarityGroupAdapter(liveInterface.getClarities()));
        mMediaController.setClarityChangedListener(mClarityChangedListener);
        mMediaController.setMediaControllerListener(mMediaControllerListener);
        if ("4".equals(liveStatus)) {
            mMediaController.setVisibility(View.GONE);
        }
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setOnInfoListener(mInfoListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnCompletionListener(mCompletionListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First playback starts here rather than in onViewCreated, so every listener and the
        // controller are already attached to mVideoView.
        resetVideo(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMediaController.show();
    }

    @Override
    public void onDestroyView() {
        // Focus is abandoned before the base class tears the view down, so the focus listener
        // stops pausing or starting a VideoView that is going away.
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        super.onDestroyView();
    }

    @NonNull
    @Override
    protected String getStreamUrl() {
        return mDefaultClarity == null ? super.getStreamUrl() : mDefaultClarity.getStreamUrl();
    }

    @Override
    protected VideoView getVideoView() {
        return mVideoView;
    }

    public interface PartALivePlayInterface extends PartALiveInterface, IBarVisibility, OnFullScreenListener {
        ArrayList<Clarity> getClarities();

        @Override
        void onFullScreen(boolean fullScreen);

        @Override
        void onBarShow();

        @Override
        void onBarHide();
    }
}
