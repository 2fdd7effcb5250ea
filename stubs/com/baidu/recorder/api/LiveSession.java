// Stand-in for the Baidu LSS recorder (com.baidu.recorder.api.LiveSession). It has no encoder and no
// RTMP client, so it records and sends nothing: preparing reports error -1 (prepare failed) to the
// listener on the main thread, and starting or stopping a stream answers false.
package com.baidu.recorder.api;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class LiveSession {

    private final LiveConfig mConfig;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SessionStateListener mListener;
    private SurfaceHolder mPreviewHolder;

    protected LiveSession(Context context, LiveConfig config) {
        mConfig = config;
    }

    public void setStateListener(SessionStateListener listener) {
        mListener = listener;
    }

    public void bindPreviewDisplay(SurfaceHolder holder) {
        mPreviewHolder = holder;
    }

    public void prepareSessionAsync() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSessionError(-1);
                }
            }
        });
    }

    public boolean startRtmpSession(String url) {
        return false;
    }

    public boolean stopRtmpSession() {
        return false;
    }

    public void destroyRtmpSession() {
        mMainHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mPreviewHolder = null;
    }

    public int getAdaptedVideoWidth() {
        // This gives the configured size as it was set, while the recorder gives a size adapted to
        // what the camera supports.
        return mConfig.videoWidth;
    }

    public int getAdaptedVideoHeight() {
        return mConfig.videoHeight;
    }

    public boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void switchCamera(int cameraId) {
        mConfig.cameraId = cameraId;
    }
}
