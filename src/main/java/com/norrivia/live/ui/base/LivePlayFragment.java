/*
 * Base for fragments that play a live stream. A subclass supplies the VideoView, and resetVideo
 * loads getStreamUrl into it, either at once or after a delay through postDelayed.
 */
package com.norrivia.live.ui.base;

import android.net.Uri;

import com.norrivia.live.LogUtils;
import com.norrivia.live.widget.media.VideoView;

public abstract class LivePlayFragment extends BaseLiveFragment {
    public static final String TAG = "LivePlayFragment";
    /**
     * One runnable serves every reset, and rest overwrites its view and URL before each run or
     * post.
     */
    private final RestVideoRunnable restVideoRunnable = new RestVideoRunnable();

    protected abstract VideoView getVideoView();

    protected final void resetVideo(long delayMillis) {
        resetVideo(false, delayMillis);
    }

    /**
     * When isUIThread is true, the reset runs synchronously and delayMillis is ignored.
     */
    protected final void resetVideo(boolean isUIThread, long delayMillis) {
        if (isUIThread) {
            restVideoRunnable.rest(getVideoView(), getStreamUrl()).run();
        } else {
            postDelayed(restVideoRunnable.rest(getVideoView(), getStreamUrl()), delayMillis);
        }
    }

    public static class RestVideoRunnable implements Runnable {
        private VideoView mVideoView;
        private String mStreamUrl;

        public RestVideoRunnable rest(VideoView videoView, String streamUrl) {
            mVideoView = videoView;
            mStreamUrl = streamUrl;
            return this;
        }

        @Override
        public void run() {
            LogUtils.log(TAG, "resetMediaPlayer");
            // Parses the current stream URL and hands it to the view as its new source.
            mVideoView.setVideoURI(Uri.parse(mStreamUrl));
            LogUtils.log(TAG, "resetMediaPlayer" + mVideoView.isPlaying());
        }
    }
}
