/*
 * Presents a multi-party video consultation room and forwards the user's actions to the hosting
 * activity. That activity must implement IConversationController, and it receives this fragment as
 * its IConversationView once the activity is created. The controller drives the room: on room
 * entry it calls back to build the ConversationGLLayout inside the GL root view, and on video
 * start or stop it has video slots assigned or cleared by user identifier. Fragment arguments
 * carry the role, room id, session id, server id, Params and per-user display names. Instant
 * messages and QuitRoom bus events for the same session can force a patient out or end the
 * consultation for everyone.
 */
package com.norrivia.consulation.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.app.RxBus;
import com.norrivia.base.ui.BaseFragment;
import com.norrivia.base.utils.TintUtils;
import com.norrivia.consulation.IMConsulationMessageType;
import com.norrivia.consulation.R;
import com.norrivia.consulation.api.ConsultationDao;
import com.norrivia.consulation.entities.QuitRoom;
import com.norrivia.consulation.widget.CompoundImageButton;
import com.norrivia.consulation.widget.ToggleImageButton;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.entity.MessageEntity;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import module.android.com.library.conversation.Params;
import module.android.com.library.conversation.iinterface.IConversationController;
import module.android.com.library.conversation.iinterface.IConversationView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConversationFragment extends BaseFragment implements IConversationView {
    public static final String KEY_ARGS_ROLE = "key_args_role";
    public static final String KEY_ARGS_ROOM_ID = "key_args_room_id";
    public static final String KEY_ARGS_PARAMS = "key_args_params";
    public static final String KEY_SESSION_ID = "key_session_id";
    public static final String KEY_SERVER_ID ="key_service_id";
    private static final String TAG = "ConversationFragment";
    /**
     * Four name labels, filled in onViewCreated and handed to ConversationGLLayout when the room
     * is entered; the array length is fixed at four.
     */
    private TextView[] nameTextViews = new TextView[4];

    private GLRootView mGLRootView;
    private SurfaceView mSurfaceView;
    private View mControlBar;
    /**
     * Null until onEnterRoomSuccess. The video callbacks below dereference it without a check, so
     * the controller must call them only after a successful room entry.
     */
    private ConversationGLLayout mConversationGLLayout;

    private IConversationController mController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement IConversationController; otherwise this cast throws
        // ClassCastException at attach time.
        mController = (IConversationController) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so IM messages reach this fragment for
        // its whole lifetime, across any recreation of its view.
        IMMessageManager.getInstance().registerNotify(onIMMessageListener);
        // QuitRoom events from the bus take the same path as IM messages through handleMessage, so
        // the session and type checks there apply to both.
        addSubscription(RxBus.getDefault().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof QuitRoom) {
                            QuitRoom event = (QuitRoom) o;
                            handleMessage(event.getSessionId(), event.getMsgType());
                        }
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGLRootView = (GLRootView) view.findViewById(R.id.gl_root_view);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(mSurfaceViewCallBack);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Places this surface above other media surfaces in the window while keeping it behind the
        // window's ordinary views.
        mSurfaceView.setZOrderMediaOverlay(true);
        Button buttonSwitchHost = (Button)view.findViewById(R.id.button_host);
        // The host and end buttons are shown only for the DOCTOR_HOST role, which is parsed again
        // from the role argument each time.
        buttonSwitchHost.setVisibility(Role.valueOf(getArguments().getString(KEY_ARGS_ROLE)) == Role.DOCTOR_HOST ? View.VISIBLE : View.GONE);
        buttonSwitchHost.setOnClickListener(mButtonHostClickListener);
        Button buttonEnd =(Button)view.findViewById(R.id.button_end);
        buttonEnd.setVisibility(Role.valueOf(getArguments().getString(KEY_ARGS_ROLE)) == Role.DOCTOR_HOST ? View.VISIBLE : View.GONE);
        buttonEnd.setOnClickListener(mButtonEndClickListener);
        mControlBar = view.findViewById(R.id.control_bar);
        ((View) mControlBar.getParent()).addOnLayoutChangeListener(mLayoutChangeListener);
        ToggleImageButton buttonMicroPhoneSwitch =
                (ToggleImageButton) mControlBar.findViewById(R.id.button_micro_phone_switch);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_consultation_mic_off);
        // Above KITKAT, the checked state uses a mutated, tinted copy so that tinting does not
        // alter the unchecked drawable, which keeps its own colors. On KITKAT and below, the
        // single wrapped drawable is tinted through a list: theme color when checked and white
        // otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable checkedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_consultation_mic_off).mutate();
            checkedDrawable = TintUtils.tintDrawable(checkedDrawable, ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.theme_color, getContext().getTheme())));
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            stateListDrawable.addState(new int[0], drawable);
            buttonMicroPhoneSwitch.setImageDrawable(stateListDrawable);
        } else {
            Drawable warp = DrawableCompat.wrap(drawable);
            ColorStateList colorList = new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}}, new int[]{ContextCompat.getColor(getContext(), R.color.theme_color), Color.WHITE});
            DrawableCompat.setTintList(warp, colorList);
            buttonMicroPhoneSwitch.setImageDrawable(warp);
        }
        buttonMicroPhoneSwitch.setOnCheckedChangeListener(mMicroPhoneSwitchListener);

        ImageButton buttonCameraSwitch = (ImageButton) mControlBar.findViewById(R.id.button_camera_switch);
        buttonCameraSwitch.setOnClickListener(mCameraSwitchListener);

        ImageButton buttonClose = (ImageButton) mControlBar.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(mCloseListener);
        nameTextViews[0] = (TextView) view.findViewById(R.id.text_name_0);
        nameTextViews[1] = (TextView) view.findViewById(R.id.text_name_1);
        nameTextViews[2] = (TextView) view.findViewById(R.id.text_name_2);
        nameTextViews[3] = (TextView) view.findViewById(R.id.text_name_3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hands this view to the controller only after the activity exists, by which point
        // onViewCreated has bound every view the callbacks use.
        mController.setIConversationView(this);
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
        IMMessageManager.getInstance().unRegisterNotify(onIMMessageListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoginIMSuccess() {
        Log.d(TAG, "onLoginIMSuccess()");
    }

    @Override
    public void onLoginIMFailure() {
        Log.d(TAG, "onLoginIMFailure()");
    }

    @Override
    public void onEnterRoomSuccess() {
        Log.d(TAG, "onEnterRoomSuccess()");
        // Builds the video layout only once the room is entered; until then, stopRender and
        // updateConversationGLLayout skip their work because the layout is null.
        mConversationGLLayout = new ConversationGLLayout(getContext(), nameTextViews);
        mConversationGLLayout.setOnClickListener(mConversationClickListener);
        mGLRootView.setContentPane(mConversationGLLayout);
    }

    @Override
    public void onEnterRoomFailure() {
        Log.d(TAG, "onEnterRoomFailure()");
    }

    @Override
    public void onExitRoom() {
        Log.d(TAG, "onExitRoom: ");
    }

    @Override
    public boolean onBackPressed() {
        showBackDialog();
        return true;
    }

    @Override
    public void onUserEnter(String[] identifiers) {
        Log.d(TAG, "onUserEnter(identifiers=" + Arrays.toString(identifiers) + ")");
    }

    @Override
    public void onUserExit(String[] identifiers) {
        Log.d(TAG, "onUserExit(identifiers=" + Arrays.toString(identifiers) + ")");
    }

    @Override
    public void onCurrentUserVideoEnable(boolean frontCamera) {
        Log.d(TAG, "onCurrentUserVideoEnable(frontCamera=" + frontCamera + ")");
        String identifier = getParams().getUserId();
        // The renderer's self id is the user id plus "_1", so "norrivia_42" becomes
        // "norrivia_42_1", matching the source type 1 passed to setRender below.
        GraphicRendererMgr.getInstance().setSelfId(String.format(Locale.CHINA, "%s_%d", identifier, 1));
        // Reuses the view already bound to this user, or else takes an empty slot; if neither
        // exists, the local stream is not shown.
        GLVideoView glVideoView = mConversationGLLayout.findViewById(identifier);
        if (glVideoView == null) {
            glVideoView = mConversationGLLayout.getEmptyView();
        }
        if (glVideoView != null) {
            // Identifiers carry a "norrivia_" prefix; the rest is the argument key for the display
            // name, so "norrivia_42" reads argument "42". Identifiers shorter than the prefix throw.
            glVideoView.setRender(identifier, getArguments().getString(identifier.substring("norrivia_".length())), 1);
            glVideoView.setMirror(frontCamera);
        }
    }

    @Override
    public void onUserVideoEnable(String[] identifiers, AVView[] viewList) {
        Log.d(TAG, "onUserVideoEnable() called with: identifiers = [" + Arrays.toString(identifiers) + "], viewList = [" + Arrays.toString(viewList) + "]");
        // identifiers and viewList are parallel arrays, so viewList needs at least as many
        // entries. Each remote stream gets its existing view or an empty one, rendered with the
        // source type the SDK reported for it.
        for (int index = 0; index < identifiers.length; ++index) {
            GLVideoView glView = mConversationGLLayout.findViewById(identifiers[index]);
            if (glView == null) {
                glView = mConversationGLLayout.getEmptyView();
            }
            if (glView != null) {
                glView.setRender(identifiers[index], getArguments().getString(identifiers[index].substring("norrivia_".length())), viewList[index].videoSrcType);
            }
        }
    }

    @Override
    public void updateVideoUnable(String[] identifiers) {
        Log.d(TAG, "updateVideoUnable() called with: identifiers = [" + Arrays.toString(identifiers) + "]");
        for (String id : identifiers) {
            GLVideoView glVideoView = mConversationGLLayout.findViewById(id);
            if (glVideoView != null) {
                int indexToClose = mConversationGLLayout.indexOfChild(glVideoView);
                String identifier = getParams().getUserId();
                // Example: a remote user in slot 0 stops video while the current user sits in slot
                // 2. The views at 0 and 2 are swapped and slot 2 is then cleared. Any other
                // closing view is simply cleared where it is.
                if (indexToClose == 0 && !String.valueOf(id).equals(identifier)) {
                    int indexCurrentUser = mConversationGLLayout.indexOfChild(identifier);
                    if (indexCurrentUser != -1) {
                        // The caller has already left this view's own stream in slot 0 and is
                        // putting the slot that showed another user there; if this user has no
                        // view, the remote view is cleared in place without a swap.
                        mConversationGLLayout.swapVideo(indexToClose, indexCurrentUser);
                        mConversationGLLayout.getChild(indexCurrentUser).clearRender();
                    } else {
                        glVideoView.clearRender();
                    }
                } else {
                    glVideoView.clearRender();
                }
            }
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // The controller renders through this holder, which exists once onViewCreated has bound
        // the surface view.
        return mSurfaceView.getHolder();
    }

    @Override
    public void stopRender() {
        Log.d(TAG, "stopRender()");
        // May be called before room entry, when the layout does not exist yet, hence the null
        // check.
        if (mConversationGLLayout != null) {
            mConversationGLLayout.stopRender();
        }
    }

    @Override
    public void onCameraChanged(boolean frontCamera) {
        Log.d(TAG, "onCameraChanged(frontCamera=" + frontCamera + ")");
    }

    @Override
    public Params getParams() {
        // Params is read from the arguments on each call; its user id is the local identifier used
        // for rendering and for slot comparisons.
        return getArguments().getParcelable(KEY_ARGS_PARAMS);
    }

    @Override
    public AVRoomMulti.EnterParam getEnterParam() {
        // A missing room id defaults to 0 and fails the check, so it throws "roomid(0) must be
        // >0".
        int roomId = getArguments().getInt(KEY_ARGS_ROOM_ID, 0);
        if (roomId <= 0)
            throw new IllegalArgumentException(String.format("roomid(%s) must be >0", roomId));
        // The permission bits come from the role, and the same role string is passed as the
        // control role name.
        long auth = RoomPermissions.getInstance().getAuthPermissions
                (Role.valueOf(getArguments().getString(KEY_ARGS_ROLE)));

        return new AVRoomMulti.EnterParam.Builder(roomId)
                .auth(auth, null)// 指定权限位
                .avControlRole(getArguments().getString(KEY_ARGS_ROLE))   //指定角色名
                .autoCreateRoom((auth & 1L) != 0)  //最低权限位置位时自动创建房间
                .isEnableMic(true) //默认打开mic
                .isEnableSpeaker(true)//默认开启speaker
                .audioCategory(0)
                .videoRecvMode(1)
                .isDegreeFixed(true)//固定角度
                .build();
    }

    private void updateConversationGLLayout(boolean visible) {
        Log.d(TAG, "updateConversationGLLayout(visible=" + visible + ")");
        if (mConversationGLLayout == null) {
            Log.w(TAG, "updateConversationGLLayout: ", new NullPointerException("mConversationGLLayout is null"));
            return;
        }

        // When the bar is visible, the offset is its height plus its vertical margins: height 120,
        // top margin 8 and bottom margin 16 give 144. When the bar is hidden, the offset stays 0
        // so the video uses the full height.
        int height = 0;
        if (visible) {
            height += mControlBar.getHeight();
            ViewGroup.LayoutParams layoutParams = mControlBar.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = null;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            if (marginLayoutParams != null) {
                height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
        }
        mConversationGLLayout.setBottomOffset(height);
    }

    private final ConversationGLLayout.OnClickListener mConversationClickListener = new ConversationGLLayout.OnClickListener() {
        @Override
        public void onClick(GLView view) {
            // Only toggles visibility; the bottom offset follows through the parent's layout
            // change listener.
            boolean visible = mControlBar.getVisibility() == View.VISIBLE;
            mControlBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    };

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            boolean visible = mControlBar.getVisibility() == View.VISIBLE;
            updateConversationGLLayout(visible);
        }
    };
    private final View.OnClickListener mButtonHostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.conversation_invite_patient_exit_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the server to remove the patient, using the server id argument;
                        // results go to observer, which ignores them.
                        ConsultationDao.dkickpatient(getArguments().getString(KEY_SERVER_ID))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        }
    };
    private final View.OnClickListener mButtonEndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.consultation_end_hint)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The end request runs in the background while the conversation is
                            // finished at once, without waiting for the server's response.
                            ConsultationDao.cendroom(getArguments().getInt(KEY_ARGS_ROOM_ID))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(observer);//结束视频会诊
                            mController.finishConversation();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };
    /**
     * Shared by the kick and end requests; completion and results are ignored, and other callbacks
     * fall through to ResonseObserver.
     */
    private ResonseObserver observer = new ResonseObserver() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Object o) {

        }
    };
    private CompoundImageButton.OnCheckedChangeListener mMicroPhoneSwitchListener = new CompoundImageButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundImageButton buttonView, boolean isChecked) {
            // Checked shows the tinted mic-off icon, so checking disables the microphone and
            // unchecking enables it.
            mController.enableMicroPhone(!isChecked);
        }
    };

    private View.OnClickListener mCameraSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mController.switchCamera();
        }
    };

    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close calls the controller's exit directly, without the confirmation dialog that the
            // back key shows.
            mController.exit();
        }
    };

    private SurfaceHolder.Callback mSurfaceViewCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Fixes the buffer to the size the surface reports, so the buffer follows every change
            // of surface size.
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    private void showBackDialog() {
        // onBackPressed always returns true, so back never leaves directly; only this dialog's OK
        // button finishes the conversation.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.conversation_exit_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mController.finishConversation();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    private IMMessageManager.OnIMMessageListener onIMMessageListener = new IMMessageManager.OnIMMessageListener() {
        @Override
        public void onReceiveMessage(String sessionId, IMMessageManager.MessageType messageType) {
            // Messages for other sessions are ignored; this comparison needs the session id
            // argument to be present.
            if (getSessionId().equals(sessionId)) {
                handleNewMessage(sessionId);
            }
        }

        @Override
        public void onPollMessage(boolean isHavedOfflineMessage) {

        }

        @Override
        public void onNotify(String msgId, String sessionId, String type) {

        }
    };

    private void handleNewMessage(String sessionId) {
        // Takes all unread messages queued for this session and handles each in order; a null or
        // empty result does nothing.
        List<MessageEntity> messageEntities =
                IMUnreadMessageManager.getInstance().pop(sessionId);
        if (null != messageEntities && !messageEntities.isEmpty()) {
            for (MessageEntity newMessage : messageEntities) {
                handleMessage(newMessage.getSessionId(), newMessage.getMsgType());
            }
        }
    }

    private void handleMessage(String sessionId, String msgType) {
        // A patient receiving MSG_TYPE_50_35 is asked to leave, and any role receiving
        // MSG_TYPE_50_36 sees a toast while its activity closes. A doctor receiving MSG_TYPE_50_35
        // matches neither branch, so nothing happens.
        if (sessionId.equals(getSessionId())//处理会诊中需要关闭视频的消息
                && isPatient()
                && msgType.equals(
                IMConsulationMessageType.MSG_TYPE_50_35)) {
            quitRoom();
        } else if (sessionId.equals(getSessionId())
                && msgType.equals(
                IMConsulationMessageType.MSG_TYPE_50_36)) {
            ToastUtils.makeText(getContext(), "视频会诊已结束，感谢你的参加！");//结束视频会诊
            getActivity().finish();
        }
    }

    private String getSessionId() {
        // Read from the arguments on each call; both the IM listener and handleMessage compare
        // against it.
        return getArguments().getString(KEY_SESSION_ID);
    }

    private boolean isPatient() {
        // Role is parsed from the same argument used for the button visibility and the enter
        // parameters.
        return Role.valueOf(getArguments().getString(KEY_ARGS_ROLE))
                == Role.PATIENT;
    }

    private void quitRoom() {
        // The dialog is not cancelable, so back presses and outside touches cannot dismiss it; the
        // only way out is the OK button, which finishes the conversation.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mController.finishConversation();
                    }
                }).setMessage("医生将开始讨论，请您暂时回避！")
                .show();
    }
}
