/*
 * Drives the controls overlaid on a replay video: it inflates a layout holding a pause button,
 * position and duration labels, a seek bar, a fullscreen button and a list of videos framed by a
 * header and a footer. onViewCreated looks up those views and attaches listeners, and the base
 * class then pushes time, progress and play state through the on* and update hooks.
 * setPauseListener and setProgressSeekListener use views found in onViewCreated, so they only work
 * after it has run. Taps on the list and the fullscreen button are reported outward through
 * OnVideoChangedListener and OnFullScreenListener.
 */
package com.norrivia.live.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;

public class ReViewMediaController extends AbsMediaController {

    private ImageButton mPauseImageButton;
    private TextView mPositionTextView;
    private SeekBar mProgressSeekBar;
    private TextView mDurationTextView;
    private ImageButton mFullScreenImageButton;
    private ListView mListView;
    /**
     * The adapter is kept here so it can be attached whenever the list exists, whether setAdapter
     * is called before or after onViewCreated.
     */
    private Adapter mAdapter;

    public ReViewMediaController(Context context) {
        super(context);
    }

    public ReViewMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReViewMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReViewMediaController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onCurrentTimeChanged(String time) {
        mPositionTextView.setText(time);
    }

    @Override
    protected void onDurationTimeChanged(String time) {
        mDurationTextView.setText(time);
    }

    /**
     * The long progress is narrowed to int for the seek bar, and bufferingPercent is drawn as the
     * secondary track.
     */
    @Override
    protected void onProgressChanged(long progress, int bufferingPercent) {
        mProgressSeekBar.setProgress((int) progress);
        mProgressSeekBar.setSecondaryProgress(bufferingPercent);
    }

    /**
     * The icon is only refreshed while the controller is showing, and it follows
     * mPlayer.isPlaying() at the moment of the call.
     */
    @Override
    protected void updatePausePlay() {
        if (mPauseImageButton != null && isShowing()) {
            if (mPlayer.isPlaying()) {
                mPauseImageButton.setImageResource(R.drawable.ic_video_pause);
            } else {
                mPauseImageButton.setImageResource(R.drawable.ic_video_play);
            }
        }
    }

    @Override
    protected void onViewCreated(View view) {

        mPauseImageButton = (ImageButton) view.findViewById(R.id.pause);
        mPositionTextView = (TextView) view.findViewById(R.id.position);
        mProgressSeekBar = (SeekBar) view.findViewById(R.id.progress);
        mDurationTextView = (TextView) view.findViewById(R.id.duration);
        mFullScreenImageButton = (ImageButton) view.findViewById(R.id.fullscreen);
        mFullScreenImageButton.setOnClickListener(mFullScreenClickListener);
        mListView = (ListView) view.findViewById(R.id.video_fragment);
        mListView.setOnItemClickListener(mItemListener);
        // Header and footer go in before setAdapter, because older platform ListViews reject
        // header views added after an adapter is set. The header also shifts every item's click
        // position up by one.
        mListView.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_review_video_item_header, mListView, false));
        mListView.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.layout_review_video_item_footer, mListView, false));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("MediaController", "onScrollStateChanged: " + scrollState);
                // Touch scrolling and flinging call show(0L) to keep the controls up. Once
                // scrolling goes idle, show() is called with no time argument.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // keep the controller visible while the list is being scrolled
                        show(0L);
                        break;
                    case SCROLL_STATE_IDLE:
                    default:
                        show();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_live_review_media_controller, container, false);
    }

    @Override
    protected void setRewListener(View.OnClickListener listener) {

    }

    /**
     * This must run after onViewCreated, since the button is looked up there.
     */
    @Override
    protected void setPauseListener(View.OnClickListener listener) {
        mPauseImageButton.setOnClickListener(listener);
    }

    @Override
    protected void setFfwdListener(View.OnClickListener listener) {

    }

    @Override
    protected void setProgressSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        mProgressSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Landscape gets the narrow icon. Portrait and any other orientation get the fullscreen icon.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_LANDSCAPE:
                mFullScreenImageButton.setImageResource(R.drawable.icon_narrow);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                mFullScreenImageButton.setImageResource(R.drawable.icon_fullscreen);
                break;
        }
    }

    /**
     * This flips on every fullscreen tap and is not tied to the orientation. Because it starts
     * false, the first tap reports true.
     */
    private boolean isFullScreen = false;

    private View.OnClickListener mFullScreenClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            isFullScreen = !isFullScreen;
            if (mFullScreenListener != null) {
                mFullScreenListener.onFullScreen(isFullScreen);
            }
        }

    };

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.mFullScreenListener = listener;
    }

    private OnFullScreenListener mFullScreenListener;

    /**
     * If the list already exists, the new adapter is attached right away. Otherwise onViewCreated
     * attaches it later.
     */
    public void setAdapter(Adapter listAdapter) {
        mAdapter = listAdapter;
        if (mListView != null) {
            mListView.setAdapter(listAdapter);
        }
    }

    /**
     * The click is reported only for a real item that is not the current video. With 3 items and
     * current position 1: position 3 maps to index 2 and reports onChanged(1, 2); position 2 maps
     * to index 1, the current one, and is ignored; position 4 is the footer, which is past
     * getCount(), and is ignored.
     */
    private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // position 0 is the header view, so list items are offset by one
            if (position > 0 && position <= mAdapter
                    .getCount() && position - 1 != mAdapter.getCurrentPosition() && mVideoChangedListener != null) {
                mVideoChangedListener.onChanged(mAdapter.getCurrentPosition(), position - 1);
            }
        }

    };

    /**
     * Inside this class the current position is only read, to skip clicks on the video already
     * playing. Keeping it up to date is the adapter owner's job.
     */
    public interface Adapter extends ListAdapter {
        int getCurrentPosition();

        void setCurrentPosition(int pos);
    }

    /**
     * Both positions are adapter indices with the header already subtracted.
     */
    public interface OnVideoChangedListener {
        void onChanged(int oldPos, int newPos);
    }

    private OnVideoChangedListener mVideoChangedListener;

    public void setVideoChangedListener(OnVideoChangedListener listener) {
        this.mVideoChangedListener = listener;
    }
}
