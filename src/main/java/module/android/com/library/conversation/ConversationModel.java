/*
 * Implements IConversationModel without doing any audio or video work. Every context, room, IM,
 * surface and audio method is empty or returns 0, and none of the callbacks or listeners it
 * receives is ever invoked, so a caller waiting on one gets no call back. The only state is the
 * camera index in mCurrentCamera, which the video methods move between CAMERA_NONE, FRONT_CAMERA
 * and BACK_CAMERA.
 */
package module.android.com.library.conversation;

import android.content.Context;
import android.view.SurfaceHolder;

import com.tencent.TIMCallBack;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;

import module.android.com.library.conversation.iinterface.IConversationModel;

/**
 * 会诊室的音视频：进房、摄像头和麦克风的状态。音视频 SDK 在这里是替身（stubs/com/tencent/av），
 * 它没有音视频上下文，进房总是成功，不收发任何画面和声音
 */
public class ConversationModel implements IConversationModel {

    /**
     * Starts as CAMERA_NONE; the camera constants are taken from IConversationModel.
     */
    private int mCurrentCamera = CAMERA_NONE;

    @Override
    public void createAVContext(Context context) {
    }

    @Override
    public int startAVContext(Params params, AVCallback avCallback) {
        // Returns 0 without calling avCallback.
        return 0;
    }

    @Override
    public int stopAVContext() {
        return 0;
    }

    @Override
    public void destroyAVContext() {
    }

    @Override
    public int enterRoom(AVRoomMulti.EnterParam enterParam, AVRoomMulti.EventListener eventListener) {
        // Returns 0 without calling eventListener.
        return 0;
    }

    @Override
    public void requestViewList(String[] identifiers, AVView[] tvWidgets, int tiny,
                                AVRoomMulti.RequestViewListCompleteCallback callback) {
    }

    @Override
    public int exitRoom() {
        return 0;
    }

    @Override
    public void loginIM(Params params, TIMCallBack callBack) {
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    @Override
    public void initVideo(AVVideoCtrl.CameraPreviewChangeCallback callback) {
    }

    @Override
    public void enableVideo(AVVideoCtrl.EnableCameraCompleteCallback callback) {
        // Selects the front camera only when none is active; an already selected back camera
        // stays.
        if (mCurrentCamera == CAMERA_NONE) {
            mCurrentCamera = FRONT_CAMERA;
        }
    }

    @Override
    public void unitVideo() {
        // Resets to CAMERA_NONE, so the next enableVideo picks the front camera again.
        mCurrentCamera = CAMERA_NONE;
    }

    @Override
    public void switchCamera(AVVideoCtrl.SwitchCameraCompleteCallback callback) {
        // Any value other than FRONT_CAMERA, including CAMERA_NONE, switches to FRONT_CAMERA. The
        // callback is not called.
        mCurrentCamera = mCurrentCamera == FRONT_CAMERA ? BACK_CAMERA : FRONT_CAMERA;
    }

    @Override
    public void setCurrentCamera(int cameraIndex) {
        // Stores the index as given, without checking it.
        mCurrentCamera = cameraIndex;
    }

    @Override
    public int getCurrentCamera() {
        return mCurrentCamera;
    }

    @Override
    public void initAudio() {
    }

    @Override
    public void enableAudio(boolean isEnable) {
    }

    @Override
    public void unitAudio() {
    }
}
