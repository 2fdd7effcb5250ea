/*
 * Shows the camera preview and start controls for pushing a live stream, with the session itself
 * run by BaseLivePushFragment. The host must implement PartALivePushInterface, which supplies the
 * LiveConfig, the live status and a force-start flag. A shared-preferences flag keyed by the MD5
 * of the stream URL records that a session was started for that URL. Once the flag is set, the
 * start button stays hidden and isAutoStart reports true. The preview SurfaceView is sized to the
 * video aspect ratio, with its width and height swapped for landscape configs.
 */
package com.norrivia.live.ui.part_a;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norrivia.live.LogUtils;
import com.norrivia.live.R;
import com.norrivia.live.entity.LiveConfig;
import com.norrivia.live.ui.base.BaseLivePushFragment;
import com.norrivia.utils.MD5Util;

public class PartALivePushFragment extends BaseLivePushFragment {
    private static final String TAG = "PartALivePushFragment";
    /**
     * Start button; it is gone once a session has been started for this URL or when the live
     * status is 4.
     */
    private View btnStart;
    private PartALivePushInterface livePushInterface;
    private SurfaceView mSurfaceView;
    private View.OnClickListener cameraSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchCamera();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            livePushInterface = (PartALivePushInterface) context;
        } catch (ClassCastException e) {
            // Wraps the cast failure so the message names both the host class and the required
            // interface.
            throw new IllegalArgumentException(String.format("%s must be implements %s!", context.getClass().getName(), PartALivePushInterface.class.getName()), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_live_push_fragment_part_a, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        LiveConfig config = livePushInterface.getConfig();
        if (config.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // The box is the screen width by a 16:9 height, so a 1080-pixel-wide screen gives 1080
            // x 608, since 607.5 + 0.5 is truncated to 608. Landscape configs swap the video width
            // and height.
            ViewUtils.resetViewSize(mSurfaceView, config.getVideoWidth(), config.getVideoHeight(), metrics.widthPixels, (int) (metrics.widthPixels * 9f/16f + 0.5f), true);
        } else {
            ViewUtils.resetViewSize(mSurfaceView, config.getVideoHeight(), config.getVideoWidth(), metrics.widthPixels, (int) (metrics.widthPixels * 9f/16f + 0.5f), true);
        }
        view.findViewById(R.id.btn_camera).setOnClickListener(cameraSwitchClickListener);
        btnStart = view.findViewById(R.id.btn_start);
        // The button is wired only if no session has been recorded for this URL and the status is
        // not 4; otherwise it is hidden and never clickable.
        if (!getSharedPreferences().getBoolean(MD5Util.MD5(getStreamUrl()), false) && livePushInterface.getLiveStatus() != 4) {
            btnStart.setOnClickListener(startClickListener);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the session, records the per-URL flag, hides the button and then notifies the host,
     * in that order.
     */
    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startRTMPSession();
            getSharedPreferences().edit().putBoolean(MD5Util.MD5(getStreamUrl()), true).apply();
            view.setVisibility(View.GONE);
            livePushInterface.onStartSession();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected void startRTMPSession() {
        // Sets the per-URL flag on the first start, however the session was triggered, so the
        // button also disappears when the session is started automatically.
        if (!getSharedPreferences().getBoolean(MD5Util.MD5(getStreamUrl()), false)) {
            getSharedPreferences().edit().putBoolean(MD5Util.MD5(getStreamUrl()), true).apply();
            btnStart.setVisibility(View.GONE);
        }
        super.startRTMPSession();
    }

    @Override
    protected boolean isAutoStart() {
        // True once a session was recorded for this URL, when the host forces a start, or when the
        // live status is 4.
        return getSharedPreferences().getBoolean(MD5Util.MD5(getStreamUrl()), false) || livePushInterface.forceStart() || livePushInterface.getLiveStatus() == 4;
    }

    @Override
    protected SurfaceHolder getVideoViewSurfaceHolder() {
        return mSurfaceView.getHolder();
    }

    @Override
    protected void resetVideoView(int width, int height) {
        LogUtils.log(TAG, String.format("resetVideoView(%s,%s)", width, height));
        // getView is null before onCreateView and after the view is destroyed; resizing is skipped
        // in those cases.
        View view = getView();
        if (null != view) {
            // The fit box is the fragment's current root size, not the 16:9 box used in
            // onViewCreated.
            int maxWidth = view.getWidth();
            int maxHeight = view.getHeight();
            LiveConfig config = livePushInterface.getConfig();
            if (config.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                ViewUtils.resetViewSize(mSurfaceView, width, height, maxWidth, maxHeight, true);
            } else {
                ViewUtils.resetViewSize(mSurfaceView, height, width, maxWidth, maxHeight, true);
            }
        }
    }

    public interface PartALivePushInterface extends PartALiveInterface,LivePushInterface{
    }
}
