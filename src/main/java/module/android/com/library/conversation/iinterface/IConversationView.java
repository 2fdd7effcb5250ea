/*
 * Lets the controller pull the login params, the room entry parameter and the render surface from
 * the UI. It also lets the controller push back events for IM login, room entry and exit, users
 * joining, leaving or enabling video, and camera changes.
 */
package module.android.com.library.conversation.iinterface;

import android.view.SurfaceHolder;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

import module.android.com.library.conversation.Params;

/**
 * View 通知Controller更改业务逻辑
 */
public interface IConversationView {
    /**
     * Supplies the same Params type that the model takes in startAVContext and loginIM.
     */
    Params getParams();

    AVRoomMulti.EnterParam getEnterParam();

    SurfaceHolder getSurfaceHolder();

    /**
     * 返回true：View执行返回逻辑
     * 返回false：View不执行返回逻辑
     */
    boolean onBackPressed();

    void onLoginIMSuccess();

    void onLoginIMFailure();

    void onEnterRoomSuccess();

    void onEnterRoomFailure();

    void onExitRoom();

    void onUserEnter(String[] strings);

    void onUserExit(String[] strings);

    void onUserVideoEnable(String[] strings, AVView[] avViews);

    void updateVideoUnable(String[] strings);

    void onCurrentUserVideoEnable(boolean b);

    void onCameraChanged(boolean isFrontCamera);

    /**
     * 停止渲染
     */
    void stopRender();
}
