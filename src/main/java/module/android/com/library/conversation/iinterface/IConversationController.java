package module.android.com.library.conversation.iinterface;

/**
 * Controller 通知View更改UI
 */
public interface IConversationController {

    /**
     * 通过UI View的反馈，可以控制Model的行为
     *
     * @param view view
     */
    void setIConversationView(IConversationView view);

    /**
     * 离开房间
     */
    void exit();

    /**
     * 结束通话
     */
    void finishConversation();

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 麦克风开关
     */
    void enableMicroPhone(boolean isEnable);
}
