// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.sdk.AVVideoCtrl: only the callback
// types that the code names in an interface (none of their members is called).
package com.tencent.av.sdk;

public abstract class AVVideoCtrl {

    public interface CameraPreviewChangeCallback {
    }

    public interface EnableCameraCompleteCallback {
    }

    public interface SwitchCameraCompleteCallback {
    }
}
