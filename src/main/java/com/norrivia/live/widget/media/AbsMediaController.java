package com.norrivia.live.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Formatter;
import java.util.Locale;

/**
 * Base for player control overlays. Subclasses supply the layout and widgets through the abstract
 * hooks. This class keeps the show/hide state, the auto-hide timer and the once-per-second
 * progress refresh.
 */
public abstract class AbsMediaController extends FrameLayout implements IMediaController {

    /**
     * Auto-hide delay in milliseconds, used by show() and by every user interaction.
     */
    private static final int sDefaultTimeout = 3000;

    MediaPlayerControl mPlayer;

    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    /**
     * Starts true because the inflated root is visible. The first show() therefore does not touch
     * visibility; it only arms the progress and fade timers.
     */
    private boolean mShowing = true;
    private boolean mDragging;

    private View mRoot;
    private View mAnchor;

    private MediaControllerListener mediaControllerListener;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            Log.d("AbsMediaController", "run: ");
            long pos = setProgress();
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                // Reschedules at the next whole second of playback: at pos 12,345 ms the next run
                // is 655 ms later. The loop stops while dragging, hidden or paused, and show() or
                // onStopTrackingTouch restarts it.
                postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The root view consumes every touch. A down while showing hides the controls, so a
            // tap on the overlay dismisses it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mShowing) {
                    hide();
                }
            }
            return true;
        }
    };

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            doPauseResume();
            show(sDefaultTimeout);
        }
    };


    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // 3600000 ms is one hour, which keeps the controls up for the whole drag.
            show(3600000);

            mDragging = true;

            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            // we will post one of these messages to the queue again and
            // this ensures that there will be exactly one message queued up.
            removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mPlayer.getDuration();
            // The seek bar is read on a 0..1000 scale: progress 250 of a 200,000 ms duration gives
            // 50,000 ms. The long multiply before dividing keeps int range and precision.
            long newposition = (duration * progress) / 1000L;
            mPlayer.seekTo((int) newposition);

            onCurrentTimeChanged(stringForTime(newposition));
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            post(mShowProgress);
        }
    };


    private final View.OnClickListener mRewListener = new View.OnClickListener() {
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int pos = mPlayer.getCurrentPosition();
            pos -= 5000; // milliseconds
            mPlayer.seekTo(pos);
            setProgress();

            show(sDefaultTimeout);
        }
    };

    private final View.OnClickListener mFfwdListener = new View.OnClickListener() {
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int pos = mPlayer.getCurrentPosition();
            pos += 15000; // milliseconds
            mPlayer.seekTo(pos);
            setProgress();

            show(sDefaultTimeout);
        }
    };


    public AbsMediaController(Context context) {
        super(context);
        init();
    }

    public AbsMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AbsMediaController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called by every constructor. The builder and formatter are shared by all stringForTime calls
     * and are not thread-safe.
     */
    private void init() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Set the MediaPlayer instance.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Set the view to which this MediaController is anchored. The anchor view is the bounds for a MediaController's
     * window container.
     */
    public void setAnchorView(View view) {
        Log.d("MediaController", "setAnchorView: mAnchor=" + mAnchor + ", mRoot=" + mRoot + ", mShowing=" + mShowing + ",  mPlayer=" + mPlayer);

        // Only the first call builds the controller view (mRoot is null). Later calls just replace
        // the anchor.
        mAnchor = view;
        if (mRoot == null) {
            LayoutParams frameParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Drops any children declared in XML so that only the generated controller view is
            // inside this frame.
            removeAllViews();
            View v = makeControllerView();
            v.setOnTouchListener(mTouchListener);
            addView(v, frameParams);
        }
    }

    protected final View makeControllerView() {
        // mRoot is assigned before onViewCreated. The listeners are handed over afterwards, so
        // subclass widget fields already exist when the setters run.
        mRoot = onCreateView(LayoutInflater.from(getContext()), this);

        onViewCreated(mRoot);

        setPauseListener(mPauseListener);
        setProgressSeekListener(mSeekListener);
        setRewListener(mRewListener);
        setFfwdListener(mFfwdListener);

        return mRoot;
    }

    /**
     * Show the controller on screen. It will go away automatically after 3 seconds of inactivity.
     */
    public final void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller until hide() is called.
     */
    public final void show(long timeout) {
        Log.d("MediaController", "show: mAnchor=" + mAnchor + ", mRoot=" + mRoot + ", mShowing=" + mShowing + ",  mPlayer=" + mPlayer);

        // Visibility changes only once an anchor and a root exist. Without them the timers and
        // callbacks below still run.
        if (!mShowing && mAnchor != null && mRoot != null) {
            setProgress();

            mShowing = true;
            mRoot.setVisibility(VISIBLE);
        }
        updatePausePlay();

        // cause the progress bar to be updated even if mShowing was already true.
        // This happens, for example, if we're paused with the progress bar showing the user hits play.
        post(mShowProgress);

        // Removing first leaves at most one pending fade. A timeout of 0 leaves none, so the
        // controls stay until hide().
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }

        if (mediaControllerListener != null) {
            mediaControllerListener.onShow();
        }

        onShow();
    }

    public final boolean isShowing() {
        return mShowing;
    }

    /**
     * Remove the controller immediately.
     */
    public void hide() {
        Log.d("MediaController", "hide: mAnchor=" + mAnchor + ", mRoot=" + mRoot + ", mShowing=" + mShowing);
        // Without an anchor or root, hide() returns early, before clearing the progress callback
        // and before notifying listeners or onHide().
        if (mAnchor == null || mRoot == null)
            return;

        if (mShowing) {
            try {
                removeCallbacks(mShowProgress);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            mShowing = false;
            mRoot.setVisibility(GONE);
        }

        if (mediaControllerListener != null) {
            mediaControllerListener.onHide();
        }

        onHide();
    }

    /**
     * 将毫秒转为时间戳
     *
     * @param timeMs 毫秒
     * @return 时间戳
     */
    private String stringForTime(long timeMs) {
        // Example: 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". The hour field
        // appears only when it is non-zero.
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Formatter appends to the shared builder, so it must be cleared before each use.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 设置进度
     *
     * @return 播放时长
     */
    private long setProgress() {
        Log.d("MediaController", "setProgress: mAnchor=" + mAnchor + ", mRoot=" + mRoot + ", mShowing=" + mShowing + ",  mPlayer=" + mPlayer);

        // && binds tighter than ||. The method returns 0 with no player, or while dragging once
        // the root exists.
        if (mPlayer == null || mDragging && mRoot != null) {
            return 0;
        }

        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        int pos = 0;
        if (duration != 0) {
            // Maps position onto the same 0..1000 scale: 30,000 of 120,000 ms gives 250. A
            // duration of 0 leaves the bar at 0 instead of dividing by zero.
            pos = (int) ((1000L * position) / duration);
        }
        // The buffer percentage of 0..100 is scaled by 10 to that 0..1000 range.
        int percent = mPlayer.getBufferPercentage() * 10;
        onProgressChanged(pos, percent);

        onCurrentTimeChanged(stringForTime(position));
        onDurationTimeChanged(stringForTime(duration));

        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Holding a finger keeps the controls up indefinitely, lifting restarts the
                // auto-hide countdown, and cancel hides at once.
                show(0); // show until hide is called
                break;
            case MotionEvent.ACTION_UP:
                show(sDefaultTimeout); // start timeout
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        // Returns false so the trackball event still reaches other handlers.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Play, pause and back keys are consumed here and never reach super. Volume and camera
        // keys pass through without showing the controls. Any other key shows them and passes
        // through.
        boolean result = true;
        int keyCode = event.getKeyCode();
        // Reacts only to the first down of a press; auto-repeats and ups are ignored.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                show(sDefaultTimeout);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
                show(sDefaultTimeout);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // don't show the controls for volume adjustment
            result = super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
        } else {
            show(sDefaultTimeout);
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Requires setMediaPlayer to have been called first.
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * set MediaController listener
     */
    public void setMediaControllerListener(MediaControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    /**
     * Create a MediaController view. This is a heavy-weight operation, do not invoke this method multiple times.
     */
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * This method will call after {@link #onCreateView} invoked.
     */
    protected abstract void onViewCreated(View view);

    /**
     * Listen the pause/start button's click event.
     *
     * @param listener pause/start button listener
     */
    protected abstract void setPauseListener(View.OnClickListener listener);

    /**
     * Update the status of pause/start button.
     */
    protected abstract void updatePausePlay();

    /**
     * Listen the progress change event.
     *
     * @param listener progress change listener
     */
    protected abstract void setProgressSeekListener(SeekBar.OnSeekBarChangeListener listener);

    /**
     * Listen the rew button's click event.
     *
     * @param listener rew button listener
     */
    protected abstract void setRewListener(View.OnClickListener listener);

    /**
     * Listen the fast forward button's click event.
     *
     * @param listener fast forward button listener
     */
    protected abstract void setFfwdListener(View.OnClickListener listener);

    /**
     * Listen the show event
     */
    protected abstract void onShow();

    /**
     * Listen the hide event
     */
    protected abstract void onHide();


    /**
     * Listen the duration time change event.
     *
     * @param duration duration
     */
    protected abstract void onDurationTimeChanged(String duration);

    /**
     * Listen the current time change event.
     *
     * @param currentTime current time
     */
    protected abstract void onCurrentTimeChanged(String currentTime);

    /**
     * Listen the progress change event.
     *
     * @param position   current position
     * @param percentage buffer percentage
     */
    protected abstract void onProgressChanged(long position, int percentage);

    public interface MediaControllerListener {
        void onShow();

        void onHide();
    }

}
