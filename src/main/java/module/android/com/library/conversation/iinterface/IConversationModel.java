/*
 * Wraps the AV SDK behind one interface that covers the context lifecycle, room entry and exit, IM
 * login, and camera and microphone control. Most asynchronous results come back through the SDK
 * callback objects passed to each method, not through return values. The camera choice is kept as
 * an int index, set with setCurrentCamera and read with getCurrentCamera.
 */
package module.android.com.library.conversation.iinterface;

import android.content.Context;
import android.view.SurfaceHolder;

import com.tencent.TIMCallBack;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;

import module.android.com.library.conversation.Params;

/**
 * 此接口为AVSDK的封装:
 * Model 请参照AVSDK的开发文档说明
 */
public interface IConversationModel {

    /**
     * These are camera index constants of the int type that setCurrentCamera takes and
     * getCurrentCamera returns.
     */
    int FRONT_CAMERA = 0;
    int BACK_CAMERA = 1;
    int CAMERA_NONE = -1;

    void createAVContext(Context context);

    /**
     * Params supplies the app id, user id, account type and signature. The outcome arrives later
     * in avCallback, while the int is returned at once.
     */
    int startAVContext(Params params, AVCallback avCallback);

    int stopAVContext();

    void destroyAVContext();

    int enterRoom(AVRoomMulti.EnterParam enterParam, AVRoomMulti.EventListener eventListener);

    /**
     * 查询房间内其他人的视频画面
     */
    void requestViewList(String[] identifiers, AVView[] tvWidgets, int tiny,
                         AVRoomMulti.RequestViewListCompleteCallback callback);

    int exitRoom();

    void loginIM(Params params, TIMCallBack callBack);

    /**
     * 设置接口要渲染的SurfaceView
     *
     * @param holder surfaceHolder
     */
    void setSurfaceHolder(SurfaceHolder holder);

    /**
     * 初始化所有视频相关操作
     */
    void initVideo(AVVideoCtrl.CameraPreviewChangeCallback callback);

    /**
     * 开启视频
     */
    void enableVideo(AVVideoCtrl.EnableCameraCompleteCallback callback);

    /**
     * 结束视频操作
     */
    void unitVideo();

    /**
     * 切换摄像头-前置后置
     */
    void switchCamera(AVVideoCtrl.SwitchCameraCompleteCallback callback);

    /**
     * 设置当前的摄像头：前置或者后置
     *
     * @param cameraIndex 摄像头的ID
     */
    void setCurrentCamera(int cameraIndex);

    /**
     * 获取当前的摄像头
     */
    int getCurrentCamera();

    /**
     * 初始化音频
     */
    void initAudio();

    /**
     * 开关mic
     */
    void enableAudio(boolean isEnable);

    /**
     * 结束音频
     */
    void unitAudio();
}
