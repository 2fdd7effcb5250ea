/*
 * Hosts the consultation room and drives the audio and video session through a ConversationModel.
 * onCreate only adds a ConversationFragment, built from this Intent's extras, into a bare
 * FrameLayout. When the view side hands itself over through setIConversationView, the room is
 * entered. Entering logs in, starts the AV context, joins the room, then turns on audio and the
 * front camera. Camera switching, the microphone and the ordered teardown in finishConversation
 * are also run from here, with each model step followed by a callback to the view.
 */
package com.norrivia.consulation.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.norrivia.base.ui.BaseActivity;

import module.android.com.library.conversation.ConversationModel;
import module.android.com.library.conversation.iinterface.IConversationController;
import module.android.com.library.conversation.iinterface.IConversationModel;
import module.android.com.library.conversation.iinterface.IConversationView;

/**
 * 会诊室：放 ConversationFragment（参数即本页 Intent 的 extras），由它取进房参数，
 * 本页负责进房、摄像头、麦克风和退出
 */
public class ConversationActivity extends BaseActivity implements IConversationController {

    /**
     * One model for the activity's life: it owns the AV context from createAVContext to
     * destroyAVContext.
     */
    private final ConversationModel mModel = new ConversationModel();

    /**
     * Stays null until setIConversationView is called, so any method using it needs that call to
     * have happened.
     */
    private IConversationView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A fixed id is needed so the fragment transaction below has a container to add into.
        content.setId(android.R.id.custom);
        setContentView(content);
        // After re-creation the FragmentManager restores the fragment itself. Adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            ConversationFragment fragment = new ConversationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
    }

    @Override
    public void setIConversationView(IConversationView view) {
        mView = view;
        // Entering the room needs the view's parameters, so it only starts once a view is
        // attached.
        enterRoom();
    }

    private void enterRoom() {
        // The AV context must exist before it can be started.
        mModel.createAVContext(this);
        // The login result is not checked before the view is told the login succeeded.
        mModel.loginIM(mView.getParams(), null);
        mView.onLoginIMSuccess();
        // The || short-circuits: if startAVContext returns non-zero, enterRoom is never attempted.
        // Either non-zero result reports failure and skips all media setup.
        if (mModel.startAVContext(mView.getParams(), null) != 0
                || mModel.enterRoom(mView.getEnterParam(), null) != 0) {
            mView.onEnterRoomFailure();
            return;
        }
        mView.onEnterRoomSuccess();
        // Media setup follows the room join: surface first, then audio initialised and enabled,
        // then video initialised with the front camera and enabled.
        mModel.setSurfaceHolder(mView.getSurfaceHolder());
        mModel.initAudio();
        mModel.enableAudio(true);
        mModel.initVideo(null);
        mModel.setCurrentCamera(IConversationModel.FRONT_CAMERA);
        mModel.enableVideo(null);
        mView.onCurrentUserVideoEnable(true);
    }

    @Override
    public void onBackPressed() {
        // The view may consume back, for example to confirm leaving. The activity only closes
        // itself when no view is attached or the view declines.
        if (mView == null || !mView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void exit() {
        // Leaving goes through the view's back handling rather than finishing directly.
        mView.onBackPressed();
    }

    @Override
    public void finishConversation() {
        // Teardown runs in the reverse order of enterRoom: stop rendering, release video and
        // audio, leave the room, stop and destroy the AV context, then finish.
        mView.stopRender();
        mModel.unitVideo();
        mModel.unitAudio();
        mModel.exitRoom();
        mView.onExitRoom();
        mModel.stopAVContext();
        mModel.destroyAVContext();
        finish();
    }

    @Override
    public void switchCamera() {
        mModel.switchCamera(null);
        // The view is told whether the camera now in use is the front one, read back from the
        // model after the switch.
        mView.onCameraChanged(mModel.getCurrentCamera() == IConversationModel.FRONT_CAMERA);
    }

    @Override
    public void enableMicroPhone(boolean isEnable) {
        mModel.enableAudio(isEnable);
    }
}
