/*
 * Plays a list of recorded videos supplied by the host activity, starting with the first item. It
 * switches items when the controller picks one or when a video finishes. The host must implement
 * ReViewInterface: it supplies the items and receives the bar show/hide and full-screen events
 * that the controller raises. The list adapter, and with it the video-change listener, exist only
 * when there are two or more items. Every item switch goes through one shared NextVideoRunnable,
 * which sets mCurrentItem, resets and restarts playback, then moves the highlighted row.
 */
package com.norrivia.live.ui.review;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrivia.live.LogUtils;
import com.norrivia.live.R;
import com.norrivia.live.entity.LiveReViewItem;
import com.norrivia.live.ui.base.IBarVisibility;
import com.norrivia.live.ui.base.LiveInterface;
import com.norrivia.live.ui.base.LivePlayFragment;
import com.norrivia.live.widget.media.AbsMediaController;
import com.norrivia.live.widget.media.OnFullScreenListener;
import com.norrivia.live.widget.media.ReViewMediaController;
import com.norrivia.live.widget.media.VideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ReViewLivePlayFragment extends LivePlayFragment {

    private VideoView mVideoView;
    private ReViewMediaController mMediaController;
    private ReViewInterface mReViewInterface;
    private ReViewMediaController.Adapter mAdapter;
    /**
     * Null when the host returns no items; getStreamUrl then falls back to the base class URL.
     */
    private LiveReViewItem mCurrentItem;

    public interface ReViewInterface extends LiveInterface, IBarVisibility, OnFullScreenListener {

        ArrayList<LiveReViewItem> getReViewItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ReViewInterface.
        mReViewInterface = (ReViewInterface) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<LiveReViewItem> items = mReViewInterface.getReViewItems();
        if (items != null && items.size() > 0) {
            mCurrentItem = items.get(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_review_play_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMediaController = (ReViewMediaController) view.findViewById(R.id.media_controller);
        mMediaController.setMediaControllerListener(mMediaControllerListener);
        mMediaController.setOnFullScreenListener(mFullScreenListener);
        // With zero or one item no adapter is created and mAdapter stays null, so the completion
        // listener must check it before use.
        if (mReViewInterface.getReViewItems() != null && mReViewInterface.getReViewItems().size() > 1) {
            mMediaController.setAdapter(mAdapter = new LiveReViewAdapter(mReViewInterface.getReViewItems(), getContext()));
            mMediaController.setVideoChangedListener(mVideoChangeListener);
        }
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(mPrepareListener);
        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mVideoView is already assigned when resetVideo is called.
        resetVideo(0L);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the controller each time the fragment resumes, not only after a video is prepared.
        mMediaController.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @NonNull
    @Override
    protected String getStreamUrl() {
        return mCurrentItem != null ? mCurrentItem.getStreamUrl() : super.getStreamUrl();
    }

    @Override
    protected VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Posted from onPrepared to show the controller once the player is ready.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            mMediaController.show();
        }
    };

    /**
     * One instance serves every switch and nextRunnable overwrites its fields. If it is posted
     * twice before running, both runs use the last position and flag.
     */
    private NextVideoRunnable mNextVideoRunnable = new NextVideoRunnable();

    private class NextVideoRunnable implements Runnable {

        private boolean autoStart;
        private int position;

        public NextVideoRunnable nextRunnable(int position, boolean autoStart) {
            this.position = position;
            this.autoStart = autoStart;
            return this;
        }

        @Override
        public void run() {
            // mCurrentItem must change before resetVideo, because getStreamUrl reads it. mAdapter
            // is used without a null check here; both paths that post this runnable only run when
            // an adapter exists.
            mCurrentItem = mReViewInterface.getReViewItems().get(position);
            resetVideo(0L);
            if (autoStart) {
                mVideoView.start();
            }
            mAdapter.setCurrentPosition(position);
        }
    }

    /**
     * Mirrors the controller's visibility onto the host's bars.
     */
    private AbsMediaController.MediaControllerListener mMediaControllerListener = new AbsMediaController.MediaControllerListener() {
        @Override
        public void onShow() {
            mReViewInterface.onBarShow();
        }

        @Override
        public void onHide() {
            mReViewInterface.onBarHide();
        }
    };

    private OnFullScreenListener mFullScreenListener = new OnFullScreenListener() {
        @Override
        public void onFullScreen(boolean full) {
            mReViewInterface.onFullScreen(full);
        }
    };

    private IMediaPlayer.OnPreparedListener mPrepareListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            LogUtils.log("LivePlayFragment", "onPrepared(" + iMediaPlayer + ")");
            postDelayed(showRunnable, 0L);
        }
    };

    private ReViewMediaController.OnVideoChangedListener mVideoChangeListener = new ReViewMediaController.OnVideoChangedListener() {
        @Override
        public void onChanged(int pos, int cur) {
            // Only cur, the newly chosen index, is used; pos is ignored, and the new video always
            // starts playing.
            postDelayed(mNextVideoRunnable.nextRunnable(cur, true), 0L);
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Move on to the next video, or rewind when the last one (or the only one) has finished
            if (mAdapter != null && mAdapter.getCurrentPosition() != mAdapter.getCount() - 1) {
                // With three items, finishing index 1 posts index 2 with autoStart true. Finishing
                // index 2 equals getCount() - 1, so it falls through to the rewind.
                postDelayed(mNextVideoRunnable.nextRunnable(mAdapter.getCurrentPosition() + 1, true), 0L);
            } else {
                // Only seeks to 0; start is not called on this path.
                mVideoView.seekTo(0);
            }

        }
    };
}
