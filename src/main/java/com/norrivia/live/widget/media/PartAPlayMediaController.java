/*
 * A player controller overlay whose only working controls are a picture-clarity picker and a
 * full-screen toggle. The base class inflates the layout through onCreateView and then calls
 * onViewCreated, which finds the clarity list, its label and the full-screen icon. The pause,
 * seek, rewind, fast-forward and progress hooks are empty, so the base listeners are never
 * attached to any view. Clarity state lives in the adapter's Clarity items, and mDefaultClarity
 * points at the one marked current.
 */
package com.norrivia.live.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.entity.Clarity;
import com.norrivia.live.widget.ClarityGroup;

public class PartAPlayMediaController extends AbsMediaController {

    private TextView mClarityTextView;
    private ImageView mFullScreenImageView;
    private OnClarityChangedListener mOnClarityChangedListener;
    private OnFullScreenListener mFullScreenListener;
    private boolean isFullScreen = false;
    private ClarityGroup mClarityGroup;
    private BaseAdapter mClarityGroupAdapter;
    private Clarity mDefaultClarity;

    /**
     * Each tap on the clarity label flips the clarity list between VISIBLE and GONE.
     */
    private View.OnClickListener mClarityListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (mClarityGroup.getVisibility() == GONE) {
                mClarityGroup.setVisibility(VISIBLE);
            } else {
                mClarityGroup.setVisibility(GONE);
            }
        }
    };

    /**
     * The flag changes only on clicks; device rotation changes the icon but not this flag, so the
     * two can differ.
     */
    private View.OnClickListener mFullScreenClickListener = new View.OnClickListener() {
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

    /**
     * Marks the tapped item current, clears the old one and reports the change. The group is
     * hidden after every tap, even when the same clarity is picked again.
     */
    private ClarityGroup.OnItemClickListener itemClickListener = new ClarityGroup.OnItemClickListener() {
        @Override
        public void onItemClick(ClarityGroup parent, View view, int position) {
            Clarity newClarity = (Clarity) mClarityGroupAdapter.getItem(position);
            // This is set before the identity check, so re-picking the current item leaves its
            // code at 1.
            newClarity.setDefaultCode(1);
            if (mDefaultClarity != newClarity) {
                if (mDefaultClarity != null) {
                    mDefaultClarity.setDefaultCode(0);
                }
                mClarityTextView.setText(newClarity.getName());
                mClarityGroupAdapter.notifyDataSetChanged();
                if (mOnClarityChangedListener != null) {
                    // The listener gets the old clarity before mDefaultClarity is replaced; it is
                    // null when no default was ever found.
                    mOnClarityChangedListener.onClarityChanged(mDefaultClarity, newClarity);
                }
                mDefaultClarity = newClarity;
            }
            parent.setVisibility(GONE);
        }
    };

    public PartAPlayMediaController(Context context) {
        super(context);
    }

    public PartAPlayMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartAPlayMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PartAPlayMediaController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the base class adds the returned view itself, with
        // MATCH_PARENT params.
        return inflater.inflate(R.layout.layout_media_controller_part_a_play, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        // 画质分组
        mClarityGroup = (ClarityGroup) view.findViewById(R.id.clarity_group);
        // The adapter may still be null here; setClarityGroupAdapter sets it on the group later if
        // it is called after the view exists.
        mClarityGroup.setAdapter(mClarityGroupAdapter);
        mClarityGroup.setOnItemClickListener(itemClickListener);

        // 画质布局
        mClarityTextView = (TextView) view.findViewById(R.id.clarity);
        mClarityTextView.setOnClickListener(mClarityListener);
        mClarityTextView.setText(mDefaultClarity != null ? mDefaultClarity.getName() : null);

        // 全屏布局
        mFullScreenImageView = (ImageView) view.findViewById(R.id.fullscreen);
        mFullScreenImageView.setOnClickListener(mFullScreenClickListener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape shows the narrow icon; every other orientation shows the full-screen icon.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mFullScreenImageView.setImageResource(R.drawable.icon_narrow);
                break;
            default:
                mFullScreenImageView.setImageResource(R.drawable.icon_fullscreen);
                break;
        }
    }

    @Override
    protected void setPauseListener(View.OnClickListener listener) {

    }

    @Override
    protected void updatePausePlay() {

    }

    @Override
    protected void setProgressSeekListener(SeekBar.OnSeekBarChangeListener listener) {

    }

    @Override
    protected void setRewListener(View.OnClickListener listener) {

    }

    @Override
    protected void setFfwdListener(View.OnClickListener listener) {

    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {
        // The base hide() returns early until mRoot exists, so mClarityGroup is already set when
        // this runs. Hiding the controller also closes the clarity list.
        mClarityGroup.setVisibility(GONE);
    }

    @Override
    protected void onDurationTimeChanged(String duration) {

    }

    @Override
    protected void onCurrentTimeChanged(String currentTime) {

    }

    @Override
    protected void onProgressChanged(long position, int percentage) {

    }

    /**
     * 设置监听是否全屏
     *
     * @param listener 监听
     */
    public void setOnFullScreenClickListener(OnFullScreenListener listener) {
        this.mFullScreenListener = listener;
    }

    /**
     * 设置画质分组适配器
     *
     * @param adapter 适配器
     */
    public void setClarityGroupAdapter(BaseAdapter adapter) {
        // The adapter must be non-null, since its count is read below. This method works whether
        // it runs before or after the view is created.
        this.mClarityGroupAdapter = adapter;
        if (mClarityGroup != null) {
            mClarityGroup.setAdapter(adapter);
        }
        // 设置默认画质
        for (int i = 0; i < adapter.getCount(); i++) {
            Clarity route = (Clarity) adapter.getItem(i);
            if (route.getDefaultCode() > 0) {
                mDefaultClarity = route;
            }
        }
        // The label is set here only once the view exists; otherwise onViewCreated sets it from
        // mDefaultClarity.
        if (mDefaultClarity != null && mClarityTextView != null) {
            mClarityTextView.setText(mDefaultClarity.getName());
        }
    }

    /**
     * 设置监听画质切换
     *
     * @param listener 监听器
     */
    public void setClarityChangedListener(OnClarityChangedListener listener) {
        this.mOnClarityChangedListener = listener;
    }

    /**
     * Called only when the picked clarity differs from the current one, with old first and new
     * second.
     */
    public interface OnClarityChangedListener {
        void onClarityChanged(Clarity oldClarity, Clarity newClarity);
    }
}
