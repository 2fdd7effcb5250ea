/*
 * Pushes camera and microphone to an RTMP stream URL through a recorder LiveSession and drives
 * that session from its events. The session is built in onActivityCreated from the host's
 * LiveConfig and the saved camera facing, then prepared asynchronously. Listener callbacks and
 * error codes become messages on mHandler, whose callback routes them to the handle methods. Those
 * methods update the ready, connecting and started flags and start, stop, restart or release the
 * session; a restart stops first and starts again in handleSessionStopped. Subclasses supply the
 * preview surface, resize it, and may override handlers or auto-start.
 */
package com.norrivia.live.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.recorder.api.LiveSession;
import com.baidu.recorder.api.LiveSessionHW;
import com.baidu.recorder.api.LiveSessionSW;
import com.baidu.recorder.api.SessionStateListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.live.LogUtils;
import com.norrivia.live.entity.LiveConfig;
import com.norrivia.utils.MD5Util;

import java.util.Locale;

public abstract class BaseLivePushFragment extends BaseLiveFragment {

    private static final String TAG = "BaseLivePushFragment";

    /**
     * Positive event codes share the message code space with the negative session error codes that
     * onSessionError forwards, so new events must stay non-negative.
     */
    private static final int UI_EVENT_RECORDER_CONNECTING = 0;
    private static final int UI_EVENT_RECORDER_CONNECTED = 1;
    private static final int UI_EVENT_SESSION_PREPARED = 2;
    private static final int UI_EVENT_RECORDER_STARTED = 3;
    private static final int UI_EVENT_RECORDER_STOPPED = 4;
    private static final int UI_EVENT_RESIZE_CAMERA_PREVIEW = 9;
    private static final int UI_EVENT_RECONNECT_SERVER = 6;

    /**
     * Formatted with the MD5 of the stream URL to build a per-stream preferences key for the last
     * used camera facing.
     */
    protected static final String CAMERA_FACING_FORMAT = "%s_camera_facing";

    /**
     * Private and only ever incremented, so once it passes 4 every further weak-connection warning
     * triggers a toast and a restart.
     */
    private int mWeakConnectionHintCount;
    /**
     * Reset to 0 only after the toast in handleReconnectionServer, so the toast repeats every
     * seventh reconnect.
     */
    private int mRestartCount;

    private int mCurrentCamera;

    private final Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // All session events and errors arrive here as message codes, so every flag change
            // below happens on mHandler's thread in queued order.
            switch (msg.what) {
                case UI_EVENT_RECORDER_CONNECTING:
                    handleSessionConnecting();
                    break;
                case UI_EVENT_SESSION_PREPARED:
                    handleSessionPrepared();
                    break;
                case UI_EVENT_RESIZE_CAMERA_PREVIEW:
                    handleResizeCameraPreView();
                    break;
                case UI_EVENT_RECORDER_STARTED:
                    handleSessionStarted();
                    break;
                case UI_EVENT_RECORDER_STOPPED:
                    handleSessionStopped();
                    break;
                case UI_EVENT_RECONNECT_SERVER:
                    handleReconnectionServer();
                    break;
                // negative codes are session error codes passed through from onSessionError
                case -1:
                    handleSessionPrepareFailed();
                    break;
                case -2:
                    handleConnectToServerFailed();
                    break;
                case -3:
                    handleDisconnectFromServerFailed();
                    break;
                case -4:
                    handleOpenMicFailed();
                    break;
                case -5:
                    handleOpenCameraFailed();
                    break;
                case -104:
                case -32:
                    handleServerError();
                    break;
                case -35:
                    handleWeakConnection();
                    break;
                case -110:
                    handleConnectionTimeout();
                    break;
                case -6:
                    handleUnknownStreamingError();
                    break;
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            return true;
        }
    };

    /**
     * Separate from the base class handler; this one is cleared in stopRTMPSession, not in
     * onDestroyView.
     */
    private final Handler mHandler = new LiveHandler(mHandlerCallback);

    private final SessionStateListener sessionStateListener = new SessionStateListener() {


        @Override
        public final void onSessionPrepared(int i) {
            // A result of 0 means success; any other result is only logged and no event is sent.
            if (i == 0) {
                dispatchEvent(UI_EVENT_SESSION_PREPARED);
            } else {
                LogUtils.log(TAG, "Prepare Streaming failed!");
            }
        }


        @Override
        public final void onSessionStarted(int i) {
            if (i == 0) {
                dispatchEvent(UI_EVENT_RECORDER_STARTED);
            } else {
                LogUtils.log(TAG, "Starting Streaming failed!");
            }
        }


        @Override
        public final void onSessionStopped(int i) {
            if (i == 0) {
                dispatchEvent(UI_EVENT_RECORDER_STOPPED);
            } else {
                LogUtils.log(TAG, "Stopping Streaming failed!");
            }
        }


        @Override
        public final void onSessionError(int i) {
            // The raw error code becomes the message code and is matched by the negative cases in
            // mHandlerCallback; codes with no case are dropped.
            dispatchEvent(i);
        }
    };

    private LiveSession mLiveSession;

    /**
     * Set when preparation succeeds and cleared when the session is released; both
     * startRTMPSession and a pending restart require it.
     */
    private boolean isSessionReady = false;
    /**
     * True from a start or stop request until the session reports started or stopped, or a connect
     * or disconnect error arrives.
     */
    private boolean isConnecting = false;
    private boolean isSessionStarted = false;

    /**
     * Set by the base onSwitchCamera so switchCamera can verify that an override called super.
     */
    private boolean called = false;
    /**
     * Makes the next stopped event start streaming again instead of releasing the session.
     */
    private boolean needRestartAfterStopped;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is the stream URL's MD5 inserted into CAMERA_FACING_FORMAT; with nothing saved,
        // config camera 0 selects the front camera and any other value the back.
        mCurrentCamera = getSharedPreferences().getInt(String.format(Locale.CHINA, CAMERA_FACING_FORMAT, MD5Util.MD5(getStreamUrl())),
                getConfig().getCamera() == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after onCreateView and onViewCreated, so getVideoViewSurfaceHolder can
        // return the subclass's view surface.
        initRTMPSession();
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
        stopRTMPSession();
        super.onDestroy();
    }

    protected void initRTMPSession() {
        LogUtils.log(TAG, "Calling initRTMPSession...");

        LiveConfig config = getConfig();
        // Orientation 1 means landscape; every other value is treated as portrait.
        boolean isLandscape = config.getOrientation() == 1;

        // Fully qualified because the app's own LiveConfig is imported under the same simple name.
        com.baidu.recorder.api.LiveConfig conf = new com.baidu.recorder.api.LiveConfig.Builder()
                .setCameraId(getCurrentCamera())
                .setCameraOrientation(isLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT)     //相机方向
                .setVideoWidth(config.getVideoWidth())                    // 视频宽
                .setVideoHeight(config.getVideoHeight())                 // 视频高
                .setVideoFPS(config.getFps())                           //视频帧率
                .setInitVideoBitrate(config.getVideoBitrate())       //视频的码率
                .setAudioBitrate(config.getAudioBitrate())                     //音频的码率
                .setAudioSampleRate(44100)    // 音频采样率
                .setGopLengthInSeconds(2)             //Gop 长度 单位秒
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //硬编
            mLiveSession = new LiveSessionHW(getContext(), conf);
        } else {
            //软编
            mLiveSession = new LiveSessionSW(getContext(), conf);
        }
        mLiveSession.setStateListener(sessionStateListener);
        // The surface is bound before preparation starts; the prepare result arrives later through
        // onSessionPrepared as UI_EVENT_SESSION_PREPARED.
        mLiveSession.bindPreviewDisplay(getVideoViewSurfaceHolder());
        mLiveSession.prepareSessionAsync();
    }

    protected abstract SurfaceHolder getVideoViewSurfaceHolder();

    protected abstract void resetVideoView(int width, int height);

    private void dispatchEvent(int eventCode) {
        dispatchEventDelayed(eventCode, 0);
    }

    private void dispatchEventDelayed(int eventCode, long delayMillis) {
        // Even with zero delay the event is queued rather than handled inline, so listener
        // callbacks return before any handler runs.
        mHandler.sendEmptyMessageDelayed(eventCode, delayMillis);
    }

    protected void startRTMPSession() {
        LogUtils.log(TAG, "startRTMPSession()");
        String streamUrl = getStreamUrl();
        // Needs a prepared session and a non-empty URL; otherwise the call only logs the state and
        // does nothing.
        if (isSessionReady && !TextUtils.isEmpty(streamUrl)) {
            // An idle session gets a start request; one already connecting or streaming gets a
            // stop request instead. Both paths then mark the session connecting, and the boolean
            // results are only logged.
            if (!isConnecting && !isSessionStarted) {
                if (mLiveSession.startRtmpSession(streamUrl)) {
                    LogUtils.log(TAG, "Starting Streaming in right state!");
                } else {
                    LogUtils.log(TAG, "Starting Streaming in wrong state!");
                }
                dispatchEvent(UI_EVENT_RECORDER_CONNECTING);
            } else {
                if (mLiveSession.stopRtmpSession()) {
                    Log.i(TAG, "Stopping Streaming in right state!");
                } else {
                    Log.e(TAG, "Stopping Streaming in wrong state!");
                }
                dispatchEvent(UI_EVENT_RECORDER_CONNECTING);
            }
        } else {
            LogUtils.log(TAG, String.format("isSessionReady=%s, streamUrl=%s", isSessionReady, streamUrl));
        }
    }

    protected void stopRTMPSession() {
        // Also drops queued reconnects, delayed restarts and error events, so no pending handler
        // can start the session again after this call.
        mHandler.removeCallbacksAndMessages(null);
        // A started session is only stopped here; release then happens in handleSessionStopped. An
        // idle session, prepared or still preparing, is released immediately.
        if (isSessionStarted) {
            mLiveSession.stopRtmpSession();
        } else if (mLiveSession != null) {
            LogUtils.log(TAG, "destroyRtmpSession");
            mLiveSession.destroyRtmpSession();
            mLiveSession = null;
            isSessionReady = false;
        }
    }

    private void restartRTMPSession() {
        // The flag is set even when no stop is issued, so whichever stopped event comes next
        // consumes it.
        needRestartAfterStopped = true;
        if (isSessionReady && mLiveSession != null) {
            mLiveSession.stopRtmpSession();
        }
    }

    protected void handleSessionConnecting() {
        isConnecting = true;
    }

    protected void handleSessionPrepared() {
        LogUtils.log(TAG, "handleSessionPrepared()");
        // The session is already released if stopRTMPSession ran while preparation was pending.
        if (mLiveSession == null) {
            return;
        }
        isSessionReady = true;
        int realWidth = mLiveSession.getAdaptedVideoWidth();
        int realHeight = mLiveSession.getAdaptedVideoHeight();
        // The session may adapt the requested size; for example, asking for 1280x720 and getting
        // 960x540 queues a resize that passes 960x540 to resetVideoView.
        if (realHeight != getConfig().getVideoHeight() || realWidth != getConfig().getVideoWidth()) {
            dispatchEvent(UI_EVENT_RESIZE_CAMERA_PREVIEW);
        }
        if (isAutoStart()) {
            startRTMPSession();
        }
    }

    protected void handleSessionStarted() {
        LogUtils.log(TAG, "handleSessionStarted()");
        isConnecting = false;
        isSessionStarted = true;
        dispatchEvent(UI_EVENT_RECORDER_CONNECTED);
    }

    protected void handleSessionStopped() {
        LogUtils.log(TAG, "handleSessionStopped()");
        isConnecting = false;
        isSessionStarted = false;
        // After a restart request both flags were just cleared, so startRTMPSession takes its
        // start branch; otherwise this stop ends the session and releases it, completing a stop
        // begun in stopRTMPSession.
        if (needRestartAfterStopped && isSessionReady) {
            needRestartAfterStopped = false;
            startRTMPSession();
        } else {
            LogUtils.log(TAG, "Stopping Streaming succeeded!");
            needRestartAfterStopped = false;
            if (isSessionReady) {
                mLiveSession.destroyRtmpSession();
                mLiveSession = null;
                isSessionReady = false;
            }
        }
    }

    protected void handleResizeCameraPreView() {
        LogUtils.log(TAG, "handleResizeCameraPreView", mLiveSession.getAdaptedVideoWidth(), mLiveSession.getAdaptedVideoHeight());
        // Subclasses receive the adapted size the session encodes, not the configured one.
        resetVideoView(mLiveSession.getAdaptedVideoWidth(), mLiveSession.getAdaptedVideoHeight());
    }

    protected void handleSessionPrepareFailed() {
        Toast toast = Toast.makeText(getContext(), "初始化失败，请退出重试！", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        LogUtils.log(TAG, "handleSessionPrepareFailed()");
        // Preparation failure is fatal: the host activity is finished after the toast.
        getActivity().finish();
    }

    protected void handleConnectToServerFailed() {
        LogUtils.log(TAG, "Error occurred while connecting to server!");
        isConnecting = false;
        // Both flags are cleared so the delayed retry goes through the start branch of
        // startRTMPSession.
        isSessionStarted = false;
        dispatchEventDelayed(UI_EVENT_RECONNECT_SERVER, 2 * 1000);
    }

    protected void handleReconnectionServer() {
        LogUtils.log(TAG, "Reconnecting to server... url=" + getStreamUrl());
        // Post-increment compares the old value: calls one to six see 0 to 5 and pass, the seventh
        // sees 6, shows the toast and resets the count to 0.
        if (mRestartCount++ > 5) {
            Toast toast = Toast.makeText(getContext(), "网络不稳定，正在重连！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            mRestartCount = 0;
        }
        // Retries whatever the count; the toast only informs the user.
        startRTMPSession();
    }

    protected void handleServerError() {
        LogUtils.log(TAG, "handleServerError()");
        Toast toast = Toast.makeText(getContext(), "服务器错误，正在重试！", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        // Restarts by stopping first; streaming resumes in handleSessionStopped.
        restartRTMPSession();
    }

    protected void handleConnectionTimeout() {
        LogUtils.log(TAG, "handleConnectionTimeout()");
        restartRTMPSession();
    }

    protected void handleWeakConnection() {
        LogUtils.log(TAG, "handleWeakConnection()");
        // Pre-increment makes the fifth warning the first to pass, and because the counter is not
        // reset, every later warning also shows a toast and restarts.
        if (++mWeakConnectionHintCount > 4) {
            Toast toast = Toast.makeText(getContext(), "当前网络不稳定", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            restartRTMPSession();
        }
    }

    protected void handleUnknownStreamingError() {
        LogUtils.log(TAG, "handleUnknownStreamingError()");
        // Posted on mHandler so the clearing in stopRTMPSession also cancels this delayed restart.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartRTMPSession();
            }
        }, 1000);
    }

    protected void handleDisconnectFromServerFailed() {
        LogUtils.log(TAG, "handleDisconnectFromServerFailed()");
        isConnecting = false;
        // A failed disconnect is treated as a stop, so a pending restart or the release in
        // handleSessionStopped still happens.
        dispatchEvent(UI_EVENT_RECORDER_STOPPED);
    }

    protected void handleOpenCameraFailed() {
        LogUtils.log(TAG, "handleOpenCameraFailed()");
        Toast toast = Toast.makeText(getActivity(), "摄像头打开失败！请确认您已开启相关硬件使用权限！", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        // Camera failure is fatal and closes the host activity, as a microphone failure does
        // below.
        getActivity().finish();
    }

    protected void handleOpenMicFailed() {
        LogUtils.log(TAG, "handleOpenMicFailed()");
        Toast toast = Toast.makeText(getContext(), "麦克风打开失败！请确认您已开启相关硬件使用权限后重试！", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        getActivity().finish();
    }

    protected final void switchCamera() {
        // No session means nothing to switch, for example after it has been released.
        if (mLiveSession == null) {
            return;
        }
        if (mLiveSession.canSwitchCamera()) {
            called = false;
            // onSwitchCamera must run first because it updates mCurrentCamera, which switchCamera
            // reads just below; an override that skips super makes this throw.
            onSwitchCamera();
            if (called) {
                mLiveSession.switchCamera(getCurrentCamera());
            } else {
                throw new RuntimeException("Fragment " + this + " did not call through to super.onSwitchCamera()");
            }
        } else {
            // The facing is left unchanged and only a toast is shown.
            Toast toast = Toast.makeText(getContext(), "抱歉！该分辨率下不支持切换摄像头！", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    protected final int getCurrentCamera() {
        return mCurrentCamera;
    }

    protected void onSwitchCamera() {
        called = true;
        // Toggles the facing; any value other than back becomes back.
        if (mCurrentCamera == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        // Saved under the same per-stream key read in onCreate, so the choice is restored the next
        // time this stream URL is used.
        getSharedPreferences().edit().
                putInt(String.format(Locale.CHINA, CAMERA_FACING_FORMAT, MD5Util.MD5(getStreamUrl())), mCurrentCamera).
                apply();
    }


    public interface LivePushInterface extends LiveInterface {

        void onStartSession();

        boolean forceStart();

        int getLiveStatus();

    }

}
