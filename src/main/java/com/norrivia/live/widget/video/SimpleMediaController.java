/*
 * Draws a playback control overlay on top of a video view and drives an IVideoPlayer from taps,
 * seek-bar drags and media keys. A Handler on the creating thread runs three message loops: an
 * auto-hide timer, a once-per-second progress refresh while the bar is shown and playing, and, for
 * paid videos, a once-per-second check that pauses playback past the 180-second free limit.
 * currentState decides which overlay (preview, loading, error, replay) is visible and whether the
 * bar is enabled, and updateVideoState applies it after each change. Full-screen switching resizes
 * the provider's container, rotates the activity and adjusts system bars and margins.
 */
package com.norrivia.live.widget.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

/**
 * desc: 封装视频播放控制View
 */
public class SimpleMediaController extends FrameLayout implements IMediaController {
    private static final String TAG = SimpleMediaController.class.getSimpleName();

    /**
     * Milliseconds the bar stays visible after show() before a FADE_OUT message hides it.
     */
    private static final int sDefaultTimeout = 3000;//自动隐藏播控条的时间
    /**
     * Free preview limit in milliseconds (180000), compared against the player position for paid
     * videos; playback is paused and seeks are clamped at this point.
     */
    private static final int sDefaultFreeTime = 180 * 1000; // 180 seconds 免费时间
    /**
     * Fallback portrait container height in pixels, used when the provider reports a vertical
     * height of 0.
     */
    private static final int sDefaultVerticalHeight = 300; // vertical play height

    /**
     * Handler message codes; FADE_OUT is delayed by the show timeout, while the other two
     * reschedule themselves every second.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int HANDLE_FREE_TIME = 3;

    /**
     * Supplies the activity, video container and optional extra view that full-screen switching
     * resizes and shows or hides; every use checks it for null first.
     */
    private IMediaController.IContainerProvider containerProvider;
    private IVideoPlayer mPlayer;
    private Handler mHandler;

    private ImageView mFullScreenImage;
    private ImageView mPauseImage;
    private SeekBar mSeekBar;
    private TextView mEndTimeText, mCurrentTimeText;
    private ImageView mPreviewStartView;
    private ProgressBar mLoadingView;
    private View mAnchor, mReplayView, mErrorView, mControllerLayout, mPauseView, mFullScreenView;
    private View mPreviewLayout;
    private SimpleDraweeView mPreviewImageView;
    private TextView mPreviewFreeLabel, mBottomFreeLabel;

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * True while mControllerLayout is visible; gates the progress loop and lets show() skip setup
     * when the bar is already shown.
     */
    private boolean mShowing;
    /**
     * Set while the user drags the seek bar, so setProgress and the progress loop stop overwriting
     * the thumb position.
     */
    private boolean mDragging;

    /**
     * One of the STATE_ constants; setVideoState, the click and seek handlers and doPauseResume
     * change it, and each of them follows the change with updateVideoState.
     */
    private int currentState;
    private int endTime;
    private boolean isPay;

    private String previewImageUrl;
    private View.OnClickListener mOnFirstStartClickListener;
    /**
     * Cached by updateVideoState; show() returns early when it is false, so the bar cannot appear
     * during preview or preparing.
     */
    private boolean controllerBarEnable;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public SimpleMediaController(Context context) {
        super(context);
        init();
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        initHandler();
        // Start in the preview state so the preview layout with its start button is what
        // updateVideoState shows first.
        currentState = STATE_UNINITIAL; // preview state
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Runs once here so the overlays and the enabled flag match the initial state before any
        // setter is called.
        updateVideoState();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // returned view is this controller.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout, this, true);
        mPreviewLayout = view.findViewById(R.id.media_controller_preview_root);
        mPreviewImageView = (SimpleDraweeView) view.findViewById(R.id.media_controller_pre_image);
        mPreviewStartView = (ImageView) view.findViewById(R.id.media_controller_pre_start);
        mPreviewFreeLabel = (TextView) view.findViewById(R.id.media_controller_pre_free_label);
        mLoadingView = (ProgressBar) view.findViewById(R.id.media_controller_pb_loading);
        mReplayView = view.findViewById(R.id.media_controller_btn_replay);
        mErrorView = view.findViewById(R.id.media_controller_error);
        mControllerLayout = view.findViewById(R.id.media_controller_rl_root);
        mPauseView = view.findViewById(R.id.media_controller_layout_pause);
        mFullScreenView = view.findViewById(R.id.media_controller_layout_fullscreen);
        mPauseImage = (ImageView) view.findViewById(R.id.media_controller_ib_pause);
        mFullScreenImage = (ImageView) view.findViewById(R.id.media_controller_ib_fullscreen);
        mSeekBar = (SeekBar) view.findViewById(R.id.media_controller_seekbar);
        mCurrentTimeText = (TextView) view.findViewById(R.id.media_controller_tv_currtime);
        mEndTimeText = (TextView) view.findViewById(R.id.media_controller_tv_endtime);
        mBottomFreeLabel = (TextView) view.findViewById(R.id.media_controller_bottom_free_label);

        mPreviewStartView.setOnClickListener(firstStartClickLisener);
        mPauseView.setOnClickListener(pauseClickLisener);
        mReplayView.setOnClickListener(replayClickLisener);
        mErrorView.setOnClickListener(errorClickLisener);
        mFullScreenView.setOnClickListener(fullScreenClickLisener);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the constructing thread, so messages are
        // handled where the view was created, normally the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FADE_OUT:
                        hide();
                        break;
                    case SHOW_PROGRESS:
                        setProgress();
                        // Reschedules only while the bar is showing, not being dragged and
                        // playing; otherwise the loop stops until show() or onStopTrackingTouch
                        // sends a new SHOW_PROGRESS.
                        if (!mDragging && mShowing && mPlayer.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            sendMessageDelayed(msg, 1000);
                        }
                        break;
                    case HANDLE_FREE_TIME:
                        // Past the free limit, a playing paid video is toggled to paused through
                        // doPauseResume, so the icon and state update as well.
                        if (getProgress() > sDefaultFreeTime && (mPlayer != null) && (mPlayer.isPlaying())) {
                            doPauseResume();
                        }
                        // This check reschedules itself every second whatever the state; pending
                        // HANDLE_FREE_TIME messages are removed only when updateVideoState runs
                        // with isPay false.
                        msg = obtainMessage(HANDLE_FREE_TIME);
                        sendMessageDelayed(msg, 1000);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void setAnchorView(View view) {
        // Re-anchoring to the same view does nothing; a new view must be a ViewGroup, since it is
        // cast and this controller is added to it as a full-size child.
        if (view != mAnchor) {
            mAnchor = view;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            ((ViewGroup) view).addView(this, lp);
        }
    }

    @Override
    public void setMediaPlayer(IVideoPlayer player) {
        mPlayer = player;
        // Refreshes the play/pause icon to match whether the new player is already playing.
        updatePausePlay();
    }

    @Override
    public void setContainerProvider(IMediaController.IContainerProvider provider) {
        containerProvider = provider;
    }

    @Override
    public void setVideoState(int state) {
        // Only an actual change triggers updateVideoState, so repeating the same state does not
        // re-post the free-time check or reload the preview image.
        if (currentState != state) {
            currentState = state;
            updateVideoState();
        }
    }

    @Override
    public void setPreviewImageUrl(String url) {
        previewImageUrl = url;
        // The image is loaded only in the STATE_UNINITIAL branch of updateVideoState, so a URL set
        // in another state is stored for the next return to preview.
        if (currentState == STATE_UNINITIAL) {
            updateVideoState();
        }
    }

    @Override
    public void setOnFirstStartClickListener(View.OnClickListener l) {
        mOnFirstStartClickListener = l;
    }

    @Override
    public void setEndTime(int endTime) {
        this.endTime = endTime;
        // endTime is in milliseconds, like player positions, and is formatted by stringForTime.
        mEndTimeText.setText(stringForTime(endTime));
    }

    @Override
    public void setPay(boolean pay) {
        this.isPay = pay;
        // Toggles the free-preview labels at once; the free-time polling only starts at the next
        // updateVideoState.
        updateFreePayState();
    }

    private void setProgress() {
        // Skipped during a drag so the thumb follows the finger instead of the player.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (mSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // The 0–100 buffer percentage is scaled by 10 to the same 0–1000 scale, so 40% becomes
            // 400.
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        if (mCurrentTimeText != null)
            mCurrentTimeText.setText(stringForTime(position));
    }

    private int getProgress() {
        // Returns 0 when no player is set, so the free-time checks treat that case as within the
        // free period.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the progress loop after reattaching, since onDetachedFromWindow removed it;
        // removing first avoids running two loops.
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling progress loop while detached; FADE_OUT and HANDLE_FREE_TIME
        // messages stay queued.
        mHandler.removeMessages(SHOW_PROGRESS);
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the pause button follows the enabled flag; the seek bar and full-screen button stay
        // clickable.
        mPauseView.setEnabled(enabled);
        mPauseView.setClickable(enabled);
    }

    private String stringForTime(int timeMs) {
        // Zero and negative times both show 00:00.
        if (timeMs <= 0) {
            return "00:00";
        }
        // Example: 3725000 ms gives 3725 s, so 5 s, 2 min, 1 h and "1:02:05"; 65000 ms has no
        // hours and gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The shared builder must be cleared because the Formatter appends to it on every call.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void doPauseResume() {
        // Pausing sets STATE_PAUSE; resuming sets STATE_PLAYING even when a paid video past the
        // free limit only shows the pay notice instead of starting.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            currentState = STATE_PAUSE;
        } else {
            if (isPay && getProgress() > sDefaultFreeTime) {
                showPayNotice();
            } else {
                mPlayer.start();
            }
            currentState = STATE_PLAYING;
        }
        updatePausePlay();
        updateVideoState();

        // Refreshes the icon again after 100 ms, in case isPlaying did not yet reflect start() or
        // pause() when updatePausePlay first ran.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePausePlay();
            }
        }, 100);
    }

    private final OnClickListener firstStartClickLisener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The preview start button only forwards to the caller's listener; starting the player
            // is left to that listener.
            if (mOnFirstStartClickListener != null) {
                mOnFirstStartClickListener.onClick(v);
            }
        }
    };

    private final OnClickListener pauseClickLisener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            // Shows the bar and restarts its 3-second auto-hide timer after each toggle.
            show();
        }
    };

    private final OnClickListener replayClickLisener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPlayer != null) {
                // Replay rewinds to 0 and starts, then updateVideoState hides the replay overlay
                // through the STATE_PLAYING branch.
                mPlayer.seekTo(0);
                mPlayer.start();
                currentState = STATE_PLAYING;
                updateVideoState();
            }
        }
    };

    private void updatePausePlay() {
        if (mPauseImage == null)
            return;

        // The icon shows pause while playing and play otherwise, including when no player is set.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPauseImage.setBackgroundResource(R.drawable.ic_video_pause);
        } else {
            mPauseImage.setBackgroundResource(R.drawable.ic_video_play);
        }
    }

    private void updateVideoState() {

        // The bar is disabled in preview and while preparing; every other state, including error
        // and completed, enables it.
        controllerBarEnable = (currentState != STATE_UNINITIAL &&
                currentState != STATE_PREPARING);
        setEnabled(controllerBarEnable);
        // Free to start, pay to view
        if (isPay) {
            // Posts an immediate free-time check on each call for paid videos; for other videos
            // any pending check is cleared.
            mHandler.sendEmptyMessage(HANDLE_FREE_TIME);
        } else {
            mHandler.removeMessages(HANDLE_FREE_TIME);
        }

        switch (currentState) {

            case STATE_UNINITIAL: // preview
                mPreviewLayout.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mReplayView.setVisibility(View.GONE);

                // Reloads previewImageUrl into the preview image through the Fresco helper each
                // time this branch runs.
                FrescoImageLoader.displayImagePublic(mPreviewImageView, previewImageUrl);
                updateFreePayState();
                break;
            case STATE_PREPARING:
            case STATE_LOADING: // loading
                mPreviewLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mReplayView.setVisibility(View.GONE);
                break;
            case STATE_PREPARED:
            case STATE_PLAYING:
            case STATE_PAUSE:
                mPreviewLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mReplayView.setVisibility(View.GONE);
                break;
            case STATE_COMPLETED: // play complete
                mPreviewLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mReplayView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR: // error
                mPreviewLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mReplayView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateFreePayState() {
        if (isPay) {
            mPreviewFreeLabel.setVisibility(View.VISIBLE);
            mBottomFreeLabel.setVisibility(View.VISIBLE);
        } else {
            mPreviewFreeLabel.setVisibility(View.GONE);
            mBottomFreeLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    private final OnClickListener errorClickLisener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };


    private final OnClickListener fullScreenClickLisener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            toggleFullScreen();
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the bar up for the whole drag; onStopTrackingTouch replaces
            // it with the default timeout through show().
            show(60 * 60 * 1000);
            mDragging = true;
            // Stops the progress loop so periodic updates do not fight the drag.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Any user drag marks the state as playing and refreshes the overlays, which hides a
            // replay or error overlay.
            currentState = STATE_PLAYING;
            updateVideoState();
            long duration = mPlayer.getDuration();
            // Maps the 0–1000 bar value back to milliseconds: progress 500 of a 600000 ms video
            // gives 300000. For a paid video that exceeds 180000, so the seek goes to the free
            // limit while the time label shows 05:00.
            long newposition = (duration * progress) / 1000L;
            if (isPay && newposition > sDefaultFreeTime) {
                mPlayer.seekTo(sDefaultFreeTime);
            } else {
                mPlayer.seekTo((int) newposition);
            }

            if (mCurrentTimeText != null)
                mCurrentTimeText.setText(stringForTime((int) newposition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clears the drag flag before setProgress, which returns early while dragging.
            mDragging = false;
            setProgress();
            show();
            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };


    private void showPayNotice() {
        // Shows the pay notice as a toast through ToastUtils.makeTextOnceShow.
        ToastUtils.makeTextOnceShow(getContext(), "付费观看全片");
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        // Refreshes state first so controllerBarEnable is current before deciding whether to show.
        updateVideoState();
        if (!controllerBarEnable) {
            return;
        }

        // Setup runs only on the hidden-to-shown transition and only once an anchor is set; the
        // progress loop and timeout are restarted on every call.
        if (!mShowing && mAnchor != null) {
            setProgress();
            if (mPauseView != null) {
                mPauseView.requestFocus();
            }

            mControllerLayout.setVisibility(View.VISIBLE);
            mShowing = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        showStateBarAndNavigationBar(true);
        showExtraView(true);

        // A timeout of 0 leaves the bar up until hide() is called; any other value replaces a
        // pending FADE_OUT with a new one.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public void hide() {
        // System bars and the extra view are updated even when no anchor is set.
        showStateBarAndNavigationBar(false);
        showExtraView(false);
        if (mAnchor == null) {
            return;
        }

        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mControllerLayout.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN pins the bar open, ACTION_UP starts the default timeout and ACTION_CANCEL
        // hides it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
        // Returning true consumes every touch, so the rest of the gesture keeps arriving at this
        // view.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a key press acts; repeats and ACTION_UP of the keys
        // handled here are consumed without effect.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Headset hook, play/pause and space toggle playback through doPauseResume, including its
        // paid-limit check.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
                if (mPauseView != null) {
                    mPauseView.requestFocus();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // Play and pause/stop keys act only when they change the playing state, and call the
            // player directly rather than through doPauseResume.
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
            // Volume, mute and camera keys go to the normal dispatch without showing the bar.
            result = super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the bar and return true, so they are consumed here.
            if (uniqueDown) {
                hide();
            }
        } else {
            // Any other key shows the bar and is then dispatched normally.
            show(sDefaultTimeout);
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void toggleFullScreen() {
        // Portrait switches to full screen; any other orientation switches back to portrait.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(true); // to full screen
        } else {
            setFullScreen(false); // to portrait screen
        }
    }

    @Override
    public boolean isFullScreen() {
        // Full screen is inferred from orientation alone, so landscape counts as full screen
        // whatever size the container has.
        return getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Returns without action when already in the requested mode or when the provider, its
        // container or its activity is missing.
        if (isFullScreen() == fullScreen
                || containerProvider == null
                || containerProvider.getVideoContainer() == null
                || containerProvider.getContext() == null) {
            return;
        }
        int naviHeight = getNavigationBarHeight(getContext());
        if (fullScreen) {
            ViewGroup.LayoutParams lp = containerProvider.getVideoContainer().getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            containerProvider.getVideoContainer().setLayoutParams(lp);
            // Requesting landscape leads to a configuration change, which onConfigurationChanged
            // uses to hide the system bars.
            containerProvider.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hide();

            boolean hasNavBar = hasNavBar(getContext());
            if (hasNavBar) {
                // A right margin the size of the navigation bar dimension keeps the controls from
                // sitting under the bar.
                setMargins(mControllerLayout, 0, 0, naviHeight, 0); // Avoid NavigationBar
            }

            // Dismiss extra view
            if (containerProvider.getExtraView() != null) {
                if (hasNavBar) {
                    setMargins(containerProvider.getExtraView(), 0, 0, naviHeight, 0);
                }
                // The extra view starts hidden in full screen; showExtraView shows it again
                // together with the bar.
                containerProvider.getExtraView().setVisibility(GONE);
            }
        } else {
            int vHeight = containerProvider.getVerticalHeight();
            // A provider height of 0 falls back to 300 pixels.
            if (vHeight == 0) {
                vHeight = sDefaultVerticalHeight;
            }
            ViewGroup.LayoutParams lp = containerProvider.getVideoContainer().getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = vHeight;
            containerProvider.getVideoContainer().setLayoutParams(lp);
            containerProvider.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Clears the navigation-bar margin added on entering full screen.
            setMargins(mControllerLayout, 0, 0, 0, 0);

            // Reset extra view margins
            if (containerProvider.getExtraView() != null) {
                setMargins(containerProvider.getExtraView(), 0, 0, 0, 0);
            }
        }
    }

    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's config_showNavigationBar flag; when it exists, the
        // qemu.hw.mainkeys system property can override it, "1" meaning no bar and "0" meaning a
        // bar.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (resourceId != 0) {
            hasNavBar = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNavBar = true;
            }
        } else {
            // Without the flag, a device with no permanent menu key is assumed to have a
            // navigation bar.
            hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavBar;
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // SystemProperties is a hidden class, so it is reached by reflection; any failure leaves
        // the override null, which hasNavBar treats as no override.
        if (Build.VERSION.SDK_INT >= 19) {
            Class c = null;
            try {
                c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                sNavBarOverride = null;
            }
        }
        return sNavBarOverride;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies system bar flags after rotation: visible in portrait, immersive in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStateBarAndNavigationBar(true);
        } else {
            showStateBarAndNavigationBar(false);
        }
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params are not MarginLayoutParams are left unchanged; otherwise the
        // existing params object is modified in place.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
        }
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Returns 0 when the framework has no config_showNavigationBar flag; otherwise returns the
        // navigation_bar_width dimension in pixels.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            int resourcesId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
            return resources.getDimensionPixelSize(resourcesId);
        }
        return 0;
    }

    private void showStateBarAndNavigationBar(boolean show) {
        // The system UI flags below are applied only on Jelly Bean (API 16) and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (containerProvider != null && containerProvider.getContext() != null) {
            View decorView = containerProvider.getContext().getWindow().getDecorView();
            if (isFullScreen()) {
                if (show) {
                    // With the bar shown in full screen, the layout flags keep content laid out
                    // behind the system bars; hiding the bar adds immersive-sticky, full-screen
                    // and hide-navigation, so the bars vanish and return only briefly on a swipe.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            } else {
                // Outside full screen all flags are cleared so the status and navigation bars show
                // normally.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void showExtraView(boolean show) {
        if (containerProvider == null || containerProvider.getExtraView() == null) {
            return;
        }
        // In full screen the extra view follows the bar; in portrait it is always visible.
        if (isFullScreen()) {
            if (show) {
                containerProvider.getExtraView().setVisibility(View.VISIBLE);
            } else {
                containerProvider.getExtraView().setVisibility(View.GONE);
            }
        } else {
            containerProvider.getExtraView().setVisibility(View.VISIBLE);
        }
    }

}
