/*
 * Runs the chat screen for one consultation session between the patient and a doctor, and sends
 * text, emoji, image, video and hold-to-record voice messages through the IM message manager.
 * Session, peer and service ids come either from intent extras or, when opened with FROM_NOTICE,
 * from a service-detail request whose completion then runs the same setup steps. Message-manager
 * callbacks do not touch views directly: they post what codes to uiHandler, whose callback pops
 * queued unread messages and updates the adapter. A status request to the server picks the bottom
 * panel (input, finished with an evaluation link, or hidden) and the "end" action-bar button.
 * Drafts are stored per session in preferences, and an order-transition banner inflated from a
 * ViewStub follows message content and a per-session preference flag.
 */
package com.peldenia.pt.pages.im;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.utils.DialogUtils;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMConversationManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.entity.SystemMessage;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.withdraw.IMWithDrawResponseObserver;
import com.torbevio.im.withdraw.IWithDrawListener;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.api.TipsModel;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.ServiceDetail;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entities.home.ServiceStatusResEntity;
import com.peldenia.pt.entity.TransitionOrder;
import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.pages.im.i.IChatPresenter;
import com.peldenia.pt.pages.im.i.IChatView;
import com.peldenia.pt.pages.im.impl.ChatPresenter;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.guidance.record.RecordManager;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.LogDebug;
import com.peldenia.view.emoji.EmoGridView;
import com.peldenia.view.emoji.Emoparser;
import com.peldenia.pt.widgets.TopAutoRefreshListView;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.peldenia.utils.VideoUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.JSONUtil;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for several roles: click handler for the input buttons, touch
 * handler for the hold-to-record button, IM message listener and handler callback, proximity
 * sensor listener, top-refresh listener of the message list, EasyPermissions callback target and
 * the presenter's view. All these callbacks share the session fields below.
 */
public class ChatActivity extends BaseTextActionBarActivity implements
        OnClickListener, OnTouchListener,
        IMMessageManager.OnIMMessageListener,
        IMMessageManager.OnMessageHandlerCallback,
        SensorEventListener, TopAutoRefreshListView.OnTopRefreshListener,
        EasyPermissions.PermissionCallbacks,
        IChatView {

    private final static String TAG = ChatActivity.class.getSimpleName();

    /**
     * Extra key used only on the notification path; its value is passed to loadInitDataFromService
     * as the servicedetailid of the request.
     */
    public static final String ID = "ID";
    /**
     * 来自通知栏
     */
    public static final int FROM_NOTICE = 0x100A;
    /**
     * 来自默认入口
     */
    public static final int FROM_DEFAULT = 0x100B;
    /**
     * 来源入口
     */
    public static final String IS_FROM = "IS_FROM";
    /**
     * 进入聊天界面传参
     */
    public static final String ARG_SESSION_ID = "arg_session_id";
    /**
     * These keys are read in onCreate only when IS_FROM is FROM_DEFAULT or missing; the three
     * buildArgs overloads fill them, and onCreate finishes the activity if session, peer or
     * service id is empty.
     */
    public static final String ARG_TO_ID = "arg_to_id";
    public static final String ARG_SERVICE_ID = "arg_service_id";
    public static final String ARG_SERVICE_STATUS = "arg_service_status";
    public static final String ARG_SERVICE_TYPE = "arg_service_type";
    public static final String ARG_ORDER_ID = "arg_order_id";
    public static final String ARG_HEAD_PHOTO = "arg_head_photo";
    public static final String ARG_DOCTOR_NAME = "arg_doctor_name";
    public static final String ARG_START_TIME = "arg_start_time";
    public static final String ARG_END_TIME = "arg_end_time";
    public static final String ARG_PATIENT_NAME = "arg_patient_name";
    public static final String ARG_IS_APPRAISED = "arg_is_appraised";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_ISCREATEBYDOCTOR = "arg_is_createbydoctor";
    public static final String ARG_TEAMD_ID = "arg_teamd_id";
    /**
     * Both limits are in seconds, because recordRunnable adds 0.15 to recodeTime on every 150 ms
     * tick; reaching 60 takes 400 ticks.
     */
    private static final int MAX_RECORD_TIME = 60; // 录音最长时间
    private static final int MIN_RECORD_TIME = 1; // 录音最短时间
    /**
     * Request codes handed to EasyPermissions; onPermissionsGranted matches the camera and video
     * codes, and RC_SET_PERM is the request code used to open the app settings screen.
     */
    private static final int RC_CAMERA_PERM = 31;
    private static final int RC_VIDEO_PERM = 32;
    private static final int RC_SET_PERM = 37;

    // Message types used by the message handler
    private static final int MSG_UPDATE_MSG_SEND_STATUS = 1; // 消息发送状态更新
    private static final int MSG_LOAD_FIRST = 5; // 显示初始化刷新
    private static final int MSG_ON_PULL_DOWN_FINISHED = 16; // 下拉刷新完毕
    private static final int MSG_HANDLE_OFFLINE_MESSAGE = 17; // 处理离线消息
    private static final int MSG_HANDLE_NEW_MESSAGE = 18; // 处理新消息
    private static final int MSG_HANDLE_NOTIFY = 19; // 新消息通知
    private static final int MSG_LIMIT_COUNT = 20; // 消息记录基数
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, and
     * REQ_CODE_ORDER_TRASITION returning RESULT_OK finishes the chat.
     */
    private static final int REQ_CODE_TAKE_VIDEO = 48;
    private static final int REQ_CODE_TAKE_PHOTO_FROM_CAMERA = 49;
    private static final int REQ_CODE_TAKE_PHOTO_FROM_ALBUM = 50;
    private static final int REQ_CODE_ORDER_TRASITION = 53;
    /**
     * Static, so it is shared by all instances of this class; onStart sets it and onStop clears
     * it, and the MSG_HANDLE_NOTIFY branch drops notifications while it is false.
     */
    private static boolean isFront;

    /**
     * Replaced in onCreate by the IS_FROM extra; on the notification path it is set to
     * FROM_NOTICE, which makes onStart and onResume skip their supplement steps because the
     * service-detail callback runs them instead.
     */
    private int isFromWhere = FROM_DEFAULT;

    /**
     * Created in onCreate with this activity as its view and asked once, at the end of onCreate,
     * to check the notification status.
     */
    private IChatPresenter presenter;
    /**
     * Data service for IM
     */
    private IMDBManager imdbManager;
    private TopAutoRefreshListView refreshListView;

    private InputMethodManager inputMethodManager;
    private AudioManager mAudioManager;
    private Dialog mRecordDialog;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Last proximity reading, passed with the sensor's maximum range to the record manager so it
     * can pick a playback mode.
     */
    private float mSensorDistance;

    /**
     * Bottom-area views whose visibility initContent, initContentServiceStatusFinish and the
     * notify handler switch between input mode and finished mode.
     */
    private LinearLayout mInputPanelContainer;
    private RelativeLayout mConsultFinishPanel;
    private TextView mConsultStatusTipTextView;
    private TextView mAppraiseText;

    private LayoutInflater mInflater;
    private ImageView mIvRecVolume;
    private TextView mTvRecordDialogTxt;
    private TextView rightView;

    /**
     * Lets dataSetObserver scroll to the bottom only on the first adapter change.
     */
    private boolean isFirst=true;
    /**
     * Session state filled from extras or from the service-detail response; getServiceStatus
     * overwrites status, type, start time, order id and appraisal with server values. The status
     * codes "1" to "4" select the branches in initContent, and the "" default matches none of
     * them.
     */
    private String sessionId = "";
    private String toId = "";
    private String serviceId = "";
    private String serviceStatus = "";
    private String serviceType = "";
    private String orderId = "";
    private String headPhoto = "";
    private String doctorName = "";
    private String pName = "";
    private String startTime = "";
    private String endTime = "";
    private String iscreatebyself = "";
    /**
     * Chooses between the view-evaluation and the write-evaluation entry in
     * initContentServiceStatusFinish.
     */
    private boolean isAppraised = false;
    /**
     * Set only by the buildArgs overloads that take a goType; when it is empty, back() returns a
     * result to the caller, otherwise it opens MainActivity.
     */
    private String goType;
    /**
     * "1" makes loadFirst add the visit tip instead of the "end" button; initDataFromResult
     * derives it from the catalog code.
     */
    private String isCreateByDoctor;
    /**
     * Known only after getServiceStatus succeeds; passed to the adapter and to the evaluation
     * screen, where it is null before that response.
     */
    private String doctorRowId;
    /**
     * Created in onCreate with the main thread's looper; every message-manager callback posts here
     * instead of updating views directly.
     */
    public Handler uiHandler = null;
    private ChatAdapter adapter = null;
    /**
     * Seconds recorded so far, reset on each press; truncated to an int when the voice message is
     * sent, so 7.35 becomes 7.
     */
    private float recodeTime = 0.0f; // 录音的总时长
    /**
     * Y position at press time; a move whose y is more than 150 pixels smaller, meaning the finger
     * slid upward, switches to the cancel state.
     */
    private float downY;
    /**
     * Latest amplitude sample from the recorder; setDialogImage maps it to one of the volume
     * images.
     */
    private double voiceValue = 0.0;
    /**
     * Gesture state for the record button: moveState marks an upward slide that cancels on
     * release; pressState marks a press that started a recording.
     */
    private boolean moveState = false;
    private boolean pressState = false;
    /**
     * Set on press and cleared 500 ms after release; while it is still set, a new press does not
     * set pressState, so a press within half a second of the last release records nothing.
     */
    private boolean pressStateLock = false;
    /**
     * File path of the recording in progress, cleared after the audio message is built.
     */
    private String mAudioSavePath = null; // 保存语音的路径
    private RecordManager mRecordManager = null;
    /**
     * Makes the over-length toast appear only once until the trimmed text drops back under 1000
     * characters.
     */
    private boolean textSizeLock = false;
    private EditText messageEdit = null;
    private TextView sendBtn = null;
    private Button recordAudioBtn = null;
    private ImageView keyboardInputImg = null;
    private ImageView audioInputImg = null;
    private ImageView addPhotoBtn = null;
    private ImageView addEmoBtn = null;
    private EmoGridView emoGridView = null;
    private View addOthersPanelView = null;
    private MessageTextWatcher mTextWatcher = new MessageTextWatcher();

    /**
     * Most recent page read from the database; MSG_LOAD_FIRST or MSG_ON_PULL_DOWN_FINISHED adds it
     * to the adapter after it is loaded.
     */
    private List<MessageEntity> historyMsg;
    /**
     * Paging cursor: index of the oldest message loaded so far, passed to queryHistoryMessage. -1
     * means nothing has been loaded, and then onTopRefresh does nothing.
     */
    private double firstHistoryMsgIndex = -1;
    private String takePhotoSavePath = "";
    /**
     * Makes the phone/video start-time tip appear once per activity instance, whatever the number
     * of status refreshes.
     */
    private boolean isFirstLoadServiceStatus=true;
    /**
     * Team id handed to the adapter in initConetentView; on the notification path it is set only
     * after the content view has been built.
     */
    private String teamid;
    private View netStateLayout;
    private View phoneHint;

    //转接订单
    private boolean mCurrentOrderTransition = false;
    /**
     * Null until the order-transition ViewStub is inflated by orderTransitionVisable; it is the
     * banner's root afterwards.
     */
    private View order_transition_root;

    /**
     * Builds the extras for the default entry from a home message entity. Start and end time both
     * come from getDate. Without ARG_TYPE, goType stays null and back() returns a result. Without
     * ARG_ISCREATEBYDOCTOR, loadFirst shows the "end" button.
     */
    public static Bundle buildArgs(com.peldenia.pt.entities.home.MessageEntity entity) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, entity.getOrderid());
        args.putString(ARG_SESSION_ID, entity.getSessionid());
        args.putString(ARG_TO_ID, entity.getDoctoruserid());
        args.putString(ARG_SERVICE_ID, entity.getServicedetailid());
        args.putString(ARG_HEAD_PHOTO, entity.getHeadname());
        args.putString(ARG_SERVICE_STATUS, entity.getServicestatus());
        args.putString(ARG_SERVICE_TYPE, entity.getCatalogcode());
        args.putString(ARG_DOCTOR_NAME, entity.getName());
        args.putString(ARG_START_TIME, entity.getDate());
        args.putString(ARG_END_TIME, entity.getDate());
        // Only the string "1" counts as evaluated; null or any other value gives false.
        args.putBoolean(ARG_IS_APPRAISED, "1".equals(entity.getEvaluatestatus()));
        args.putString(ARG_PATIENT_NAME, entity.getPatientname());
        return args;
    }

    /**
     * Same mapping from a consult entity, plus goType and the created-by-doctor flag; the order id
     * comes from getRid and the end time from getDate.
     */
    public static Bundle buildArgs(ConsultEntity entity,String goType) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, entity.getRid());
        args.putString(ARG_SESSION_ID, entity.getSessionid());
        args.putString(ARG_TO_ID, entity.getDoctoruserid());
        args.putString(ARG_SERVICE_ID, entity.getServicedetailid());
        args.putString(ARG_HEAD_PHOTO, entity.getDoctorphoto());
        args.putString(ARG_SERVICE_STATUS, entity.getServicestatus());
        args.putString(ARG_SERVICE_TYPE, entity.getCatalogcode());
        args.putString(ARG_DOCTOR_NAME, entity.getDoctorname());
        args.putString(ARG_START_TIME, entity.getStarttime());
        args.putString(ARG_END_TIME, entity.getDate());
        args.putBoolean(ARG_IS_APPRAISED, "1".equals(entity.getIscomment()));
        args.putString(ARG_PATIENT_NAME, entity.getPatientname());
        args.putString(ARG_TYPE, goType);
        args.putString(ARG_ISCREATEBYDOCTOR, entity.getIscreatebydoctor());
        return args;
    }

    /**
     * Like the consult overload, and it also carries the team id, the only overload that fills
     * ARG_TEAMD_ID.
     */
    public static Bundle buildArgs(com.peldenia.pt.entity.message.Message entity,String goType) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, entity.getRid());
        args.putString(ARG_SESSION_ID, entity.getSessionid());
        args.putString(ARG_TO_ID, entity.getDoctoruserid());
        args.putString(ARG_SERVICE_ID, entity.getServicedetailid());
        args.putString(ARG_HEAD_PHOTO, entity.getDoctorphoto());
        args.putString(ARG_SERVICE_STATUS, entity.getServicestatus());
        args.putString(ARG_SERVICE_TYPE, entity.getCatalogcode());
        args.putString(ARG_DOCTOR_NAME, entity.getDoctorname());
        args.putString(ARG_START_TIME, entity.getStarttime());
        args.putString(ARG_END_TIME, entity.getDate());
        args.putBoolean(ARG_IS_APPRAISED, "1".equals(entity.getIscomment()));
        args.putString(ARG_PATIENT_NAME, entity.getPatientname());
        args.putString(ARG_TYPE, goType);
        args.putString(ARG_ISCREATEBYDOCTOR, entity.getIscreatebydoctor());
        args.putString(ARG_TEAMD_ID,entity.getTeamid());
        return args;
    }

    /**
     * The order matters: intent fields are read first, then the handler and listeners are set up,
     * then the views are found in initConetentView, and only then does initContent fill them. On
     * the notification path that last step waits for the network reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChatPresenter(this);

        // A missing IS_FROM extra means the default entry with full extras.
        isFromWhere = getIntent().getIntExtra(ChatActivity.IS_FROM,
                ChatActivity.FROM_DEFAULT);

        // Only the default entry expects a complete argument bundle; the notification entry
        // carries just ID.
        if (isFromWhere == ChatActivity.FROM_DEFAULT) {
            Bundle args = getIntent().getExtras();
            sessionId = args.getString(ARG_SESSION_ID);
            toId = args.getString(ARG_TO_ID);
            serviceId = args.getString(ARG_SERVICE_ID);
            serviceStatus = args.getString(ARG_SERVICE_STATUS);
            serviceType = args.getString(ARG_SERVICE_TYPE);
            orderId = args.getString(ARG_ORDER_ID);
            headPhoto = args.getString(ARG_HEAD_PHOTO);
            doctorName = args.getString(ARG_DOCTOR_NAME);
            startTime = args.getString(ARG_START_TIME);
            endTime = args.getString(ARG_END_TIME);
            isAppraised = args.getBoolean(ARG_IS_APPRAISED);
            pName = args.getString(ARG_PATIENT_NAME);
            goType = args.getString(ARG_TYPE);
            isCreateByDoctor = args.getString(ARG_ISCREATEBYDOCTOR);
            teamid = args.getString(ARG_TEAMD_ID);
            // Without these three ids the method returns early and no views or listeners are set
            // up, so the activity is finished.
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(toId) || TextUtils.isEmpty(serviceId)) {
                Log.e(TAG, "ChatActivity onCreate require args [sessionId,toId,serviceId]");
                finish();
                return;
            }
        }
        // Reset so the phone/video tip in initContentSupplement can be added again by this
        // instance.
        isFirstLoadServiceStatus=true;
        mInflater = LayoutInflater.from(this);
        imdbManager = IMDBManager.getInstance();
        mRecordManager = RecordManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The handler must exist before the message manager is given this activity, since its
        // callbacks post to uiHandler.
        uiHandler = new Handler(new UIHandlerCallback());
        // Paired with unRegisterNotify in onDestroy; the early finish above returns before this
        // registration.
        IMMessageManager.getInstance().registerNotify(this);
        IMMessageManager.getInstance().setOnMessageHandlerCallback(this);
        // When a voice clip ends, the adapter stops the play animation of that path's row;
        // onDestroy removes the listener.
        RecordManager.getInstance().setOnAudioCompleteListener(new RecordManager.OnAudioCompleteListener() {
            @Override
            public void onAudioComplete(String path) {
                adapter.stopVoicePlayAnim(path);
            }
        });
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获得传感器的类型，这里获得的类型是距离传感器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor is registered in onResume and unregistered in onPause; its readings
        // drive onSensorChanged.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Finds every view the later steps use, so it must run before initContent and loadFirst.
        initConetentView();

        CountUtil.getInstance().OnStartCount(this);
        if (isFromWhere == ChatActivity.FROM_DEFAULT) {
            onCreateSupplement();
        } else {
            // On the notification path the session is unknown until the service-detail reply
            // arrives, so only its id is read here.
            String oid = getIntent().getStringExtra(ChatActivity.ID);
            LogDebug.d("FROM_NOTICE ID:" + oid);
            isFromWhere = ChatActivity.FROM_NOTICE;
            loadInitDataFromService(oid);
        }

        presenter.checkNotifyStatus(this);
    }

    /**
     * Applies the status-based layout with the entry tips, then loads the first page of history;
     * the notification path calls it from the request's onFinish.
     */
    private void onCreateSupplement() {
        initContent(true);
        loadFirst();
    }

    @Override
    protected View setMyContentView() {
        return LayoutInflater.from(this).inflate(R.layout.chat_activity, null);
    }

    @Override
    protected void actionWhenConnectChanged(boolean isConnected) {
        super.actionWhenConnectChanged(isConnected);
        // The offline banner is shown while there is no connection and hidden once the base class
        // reports a connection.
        netStateLayout.setVisibility(isConnected == true ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isFront = true;
        // Tells the chat manager not to show notifications on the page while this screen is
        // started; onStop sets the flag back to true.
        IMChatManager.getInstance().setShowNotifyOnPage(false);
        if (isFromWhere == FROM_DEFAULT) {
            onStartSupplement();
        }
    }

    /**
     * Refreshes the service status from the server and pops the unread queue for this session, so
     * messages that arrived while the screen was stopped are added to the list.
     */
    private void onStartSupplement() {
        getServiceStatus();
        List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(
                sessionId);
        //  处理未读新增消息
        if (msgList != null && !msgList.isEmpty()) {
            handleNewMessage(msgList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
        //添加监听
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The notification path skips this, because its onFinish callback runs the supplement
        // itself.
        if (isFromWhere == FROM_DEFAULT) {

            onResumeSupplement();
        }
    }

    private void onResumeSupplement() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
        // Hides the soft keyboard and stops proximity updates while the screen is paused.
        inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any recording in progress and, if a voice clip is playing, stops it and resets
        // the adapter's play animation.
        isFront = false;
        IMChatManager.getInstance().setShowNotifyOnPage(true);
        mRecordManager.cancelRecord();
        if (mRecordManager != null && mRecordManager.isPlaying()) {
            mRecordManager.stopPlay();
            adapter.stopVoicePlayAnim();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registrations made in onCreate and initConetentView.
        IMMessageManager.getInstance().unRegisterNotify(this);
        RecordManager.getInstance().removeOnAudioCompleteListener();
        unRegisterListViewObserver();
    }

    /**
     * A new intent finishes this instance and starts a fresh one, so the new session's extras go
     * through onCreate instead of being mixed into the current session's fields.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    /**
     * Click dispatch for the input panel, the media buttons, the evaluation link and the
     * order-transition banner.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.appraise_text:
                enterOrderEvaluationActivity(false);
                break;

            case R.id.select_photo_btn:
                selectPicFromAlbum();
                break;
            case R.id.take_photo_btn:
                requestOpenCamera();
                break;
            case R.id.take_video_btn:
                requestOpenVideo();
                break;
            // Closing the banner also stores the per-session "do not show" flag, which
            // showOrderTransitionWindow checks before scanning messages.
            case R.id.order_wait_close:
            case R.id.order_wait_text:
                orderTransitionVisable(false);
                PrefUtils.putBoolean(this,getOrderTransitionNotShowKey(),true);
                break;
            case R.id.order_transition_layout:
                transitionOrder();
                break;
            // Switches to voice mode: keyboard and text field are hidden, panels close and any
            // typed text is cleared, and clearing it also updates the send/photo buttons through
            // the text watcher.
            case R.id.voice_btn:
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                messageEdit.setVisibility(View.GONE);
                audioInputImg.setVisibility(View.GONE);
                recordAudioBtn.setVisibility(View.VISIBLE);
                keyboardInputImg.setVisibility(View.VISIBLE);
                emoGridView.setVisibility(View.GONE);
                addOthersPanelView.setVisibility(View.GONE);
                addEmoBtn.setVisibility(View.GONE);
                messageEdit.setText("");
                break;
            // Back to text mode; the emoji button returns with the text field.
            case R.id.show_keyboard_btn:
                recordAudioBtn.setVisibility(View.GONE);
                keyboardInputImg.setVisibility(View.GONE);
                messageEdit.setVisibility(View.VISIBLE);
                audioInputImg.setVisibility(View.VISIBLE);
                addEmoBtn.setVisibility(View.VISIBLE);
                break;
            // Tapping the text field closes the emoji and attachment panels so the keyboard has
            // the space.
            case R.id.message_text:
                if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                    addOthersPanelView.setVisibility(View.GONE);
                }
                emoGridView.setVisibility(View.GONE);
                break;
            // Toggles the emoji grid, closes the attachment panel and scrolls so the last message
            // stays visible above the grid.
            case R.id.show_emo_btn:
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                if (emoGridView.getVisibility() == View.GONE) {
                    emoGridView.setVisibility(View.VISIBLE);
                } else if (emoGridView.getVisibility() == View.VISIBLE) {
                    emoGridView.setVisibility(View.GONE);
                }
                if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                    addOthersPanelView.setVisibility(View.GONE);
                }
                scrollToBottomListItem();
                break;
            case R.id.send_message_btn:
                sendText();
                break;
            // Toggles the attachment panel, hiding the keyboard when it opens and closing the
            // emoji grid.
            case R.id.show_add_photo_btn:
                if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                    addOthersPanelView.setVisibility(View.GONE);
                } else if (addOthersPanelView.getVisibility() == View.GONE) {
                    addOthersPanelView.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                }
                if (emoGridView != null && emoGridView.getVisibility() == View.VISIBLE) {
                    emoGridView.setVisibility(View.GONE);
                }
                scrollToBottomListItem();
                break;
        }
    }

    /**
     * Converts the order with the server on an IO thread. On success it builds the guide data from
     * the messages now in the adapter plus the current user id and opens QuickInquiryActivity for
     * a result; a RESULT_OK there finishes this chat.
     */
    private void transitionOrder() {
        CountUtil.getInstance().OnEventCount(this,"AdvisorytoFastinquiry_agree");
        showLoadingView();
        addSubscription(OrderDao.converttogeneration(serviceId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResonseObserver<TransitionOrder>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(TransitionOrder transitionOrder) {
                        // The loading view is hidden in onNext, onCompleted and onError, so
                        // whichever of them runs clears it.
                        hideLoadingView();
                        String userId = UserManager.getInstance().getUser().getUserid();
                        TransitionOrderToGuide transitionOrderToGuide = ChatMessageUtil.getTransitionOrderToGuide(adapter.getDataList(),userId,transitionOrder);
                        Intent intent = QuickInquiryActivity.startGuideActivityFromOrder(ChatActivity.this,transitionOrderToGuide);
                        startActivityForResult(intent,REQ_CODE_ORDER_TRASITION);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }
                }));
    }

    /**
     * Each case sends the captured media as a new message; every case except the two in-place
     * early returns ignores anything but RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_TAKE_VIDEO: {
                if (resultCode == RESULT_OK) {
                    // The recorder returns the video file path in this extra; a duration below 1
                    // is rejected with a toast before the thumbnail is read.
                    String uri = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
                    int time = VideoUtil.getDuration(uri);
                    if (time < 1) {
                        showToast("录制的视频太短!", Toast.LENGTH_SHORT);
                        return;
                    }
                    Bitmap thumbnail = VideoUtil.getThumbnail(uri);
                    sendVideo(uri, time, thumbnail);
                }
            }
            break;
            case REQ_CODE_TAKE_PHOTO_FROM_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // cameraPhotoPath was stored by selectPicFromCamera when the camera was
                    // launched; the result intent is not read here.
                    sendImage(cameraPhotoPath);
                }
            }
            break;
            case REQ_CODE_TAKE_PHOTO_FROM_ALBUM: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // An album result is a content Uri that getPathFromUri turns into a file
                        // path.
                        Uri extras = data.getData();
                        if (extras != null) {
                            sendImage(getPathFromUri(extras));
                        }
                    }
                }
            }
            break;
            case REQ_CODE_ORDER_TRASITION:
                if (resultCode == RESULT_OK) {
                    LogDebug.d("订单转单成功~");
                    finish();
                }
            break;
            // Request code 10607 returns a list of picked paths under this extra; only the first
            // path is sent, and a missing or empty list returns without sending.
            case 10607:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> pick = data.getStringArrayListExtra(
                                "extra_string_array_list");
                        if (pick == null || pick.size() < 1)
                            return;
                        String path = pick.get(0);
                        sendImage(path);
                    }
                }
                break;
        }
    }

    /**
     * The draft is saved before back() finishes the activity.
     */
    @Override
    public void onBackPressed() {
        saveDraftsMessage();
        back();
    }

    /**
     * Hold-to-record gesture. A press starts recording and the tick runnable; an upward slide over
     * 150 pixels marks cancel; a release either sends, cancels or rejects the clip as too short.
     * Any exception inside shows a toast about the record permission. It returns false so the
     * button's own press handling also runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            switch (event.getAction()) {
                //手指按下录音
                case MotionEvent.ACTION_DOWN: {
                    // The button label switches to "release to send" during the press and back on
                    // release.
                    recordAudioBtn.setText(getResources().getString(R.string.release_to_send_voice));
                    recodeTime = 0.0f;
                    this.downY = event.getY();
                    // pressState becomes true only if the lock from the previous release has
                    // expired.
                    if (!pressStateLock) {
                        pressState = true;
                        pressStateLock = true;
                    }
                    v.setPressed(true);
                    // With no sound file available nothing is recorded, even though the button
                    // shows as pressed.
                    File audioFile = StorageUtil.getSoundFile(this);
                    if (pressState && audioFile != null) {
                        mAudioSavePath = audioFile.getAbsolutePath();
                        mRecordManager.startRecord(mAudioSavePath);
                        // The first tick runs 150 ms after the press; the dialog starts in state
                        // 0, the recording prompt.
                        uiHandler.postDelayed(recordRunnable, 150);
                        showVoiceDialog(0);
                    }
                }
                break;
                //手指松开录音发送
                case MotionEvent.ACTION_UP: {
                    recordAudioBtn.setText(getResources().getString(R.string.tip_for_voice_forward));
                    // The lock lifts 500 ms after release, which limits how fast presses can
                    // follow each other.
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pressStateLock = false;
                        }
                    }, 500);
                    // A release without a started recording, for instance within the lock window,
                    // only restores the label.
                    if (pressState) {
                        pressState = false;
                        // Stops the tick runnable so recodeTime keeps its final value.
                        uiHandler.removeCallbacks(recordRunnable);
                        v.setPressed(false);
                        if (mRecordDialog != null && mRecordDialog.isShowing()) {
                            mRecordDialog.dismiss();
                        }
                        // A clip longer than the maximum is not sent from here; recordRunnable
                        // sends it through recordHandler when the limit is reached.
                        if (recodeTime > MAX_RECORD_TIME) {//停止录音时长判断
                            moveState = false;
                            return false;
                        }
                        voiceValue = 0.0;
                        if (!moveState) {    //发送消息

                            // For example, releasing after 4 ticks gives recodeTime 0.6, below 1,
                            // so the clip is cancelled and the "too short" dialog is dismissed one
                            // second later.
                            if (recodeTime < MIN_RECORD_TIME) { //语音时长太短
                                mRecordManager.cancelRecord();
                                showVoiceDialog(2);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mRecordDialog.isShowing()) {
                                                    mRecordDialog.dismiss();
                                                }
                                            }
                                        });

                                    }
                                }, 1000);
                            } else {
                                // Example: 49 ticks give 7.35 seconds, sent as 7.
                                mRecordManager.stopRecord();
                                sendAudio(mAudioSavePath, (int) recodeTime);
                                mAudioSavePath = null;
                            }
                        } else {
                            // The finger ended above the cancel line, so the recording is
                            // discarded.
                            mRecordManager.cancelRecord();        //取消消息发送
                        }
                        moveState = false;
                    }
                }
                break;
                //手指滑动录音
                case MotionEvent.ACTION_MOVE: {
                    // Slide tracking applies only to a press that actually started recording.
                    if (pressStateLock && pressState) {
                        float moveY = event.getY();
                        // Screen y grows downward, so a negative difference is an upward move;
                        // with downY 800 and moveY 600 the difference is -200, which enters the
                        // cancel state. Sliding back down clears it.
                        if ((moveY - downY) < -150.0) {
                            moveState = true;
                            showVoiceDialog(1);
                        } else {
                            moveState = false;
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            ToastUtils.makeText(this, "录音权限被禁用，请在设置中开打权限!");
        }

        return false;
    }

    /**
     * The action-bar back arrow behaves like the system back key.
     */
    @Override
    public void clickMyLeftView() {
        saveDraftsMessage();
        back();
    }

    /**
     * Asks for confirmation, then posts pservicefinish with the order and service ids. A "000"
     * reply marks the status "2", hides the right view and refetches the server status, which
     * redraws the panels.
     */
    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        showPromptDialog("主动结束咨询", "请确认收到医生的帮助后，结束咨询！否则您将不能与医生沟通！", "已获得帮助", "暂不结束", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoadingView();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("rid", orderId);
                params.put("servicedetailid", serviceId);
                httpPost(InterfaceUrl.PSERVICE, "pservicefinish", params, new TypeToken<EmptyEntity>() {}.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

                    @Override
                    public void onSuccess(String code, ResponseParams<EmptyEntity> response) {
                        super.onSuccess(code, response);
                        if ("000".equals(response.getCode())) {
                            serviceStatus = "2";
                            if (rightView != null) {
                                rightView.setVisibility(View.GONE);
                            }
                            getServiceStatus();
                        } else {
                            showToast(response.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        hideLoadingView();
                    }
                });
                // The dialog closes as soon as the request is issued, before its reply arrives.
                hidePromptDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
            }
        });
    }

    @Override
    public void onNotify(String msgId, String serviceId, String type) {
        if (this.serviceId.equals(serviceId)) {
            Message msg = uiHandler.obtainMessage(MSG_HANDLE_NOTIFY);
            msg.obj = type;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {
        uiHandler.sendEmptyMessage(MSG_HANDLE_NEW_MESSAGE);
    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {
        if (hasOfflineMessage) {
            uiHandler.sendEmptyMessage(MSG_HANDLE_OFFLINE_MESSAGE);
        }
    }

    @Override
    public void onSendSuccess(final String originalId, final MessageEntity msg) {
        updateMsgSendStatus(originalId, msg, MSG_HANDLE_NEW_MESSAGE);
        uiHandler.sendEmptyMessage(MSG_UPDATE_MSG_SEND_STATUS);
    }

    @Override
    public void onSendFailed(MessageEntity msg, Throwable throwable) {
        updateMsgSendStatus(msg.getMsgId(), msg, MSG_HANDLE_NOTIFY);
        Log.e(TAG, "ChatActivity onSendFailed:" + throwable);
        Message message = uiHandler.obtainMessage(MSG_UPDATE_MSG_SEND_STATUS);
        message.obj = "发送失败";
        uiHandler.sendMessage(message);
    }

    @Override
    public void onSendTimeout(MessageEntity msg) {
        updateMsgSendStatus(msg.getMsgId(), msg, MSG_HANDLE_NOTIFY);
        Message message = uiHandler.obtainMessage(MSG_UPDATE_MSG_SEND_STATUS);
        message.obj = "发送超时";
        uiHandler.sendMessage(message);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mSensorDistance = event.values[0];
        Log.v("tag", "--> " + mSensorDistance + " | " + mSensor.getMaximumRange());
        // 以最大的范围为参数
        mRecordManager.changeToMode(mSensorDistance, mSensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                mRecordManager.raiseVolume();
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                mRecordManager.lowerVolume();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTopRefresh() {
        if (firstHistoryMsgIndex != -1) {
            historyMsg = null;
            historyMsg = loadHistoryMessage();
            uiHandler.sendEmptyMessage(MSG_ON_PULL_DOWN_FINISHED);
        }

    }

    /**
     * Builds the list, adapter, emoji grid and input views and attaches every listener; onCreate
     * runs it once, before any content is filled.
     */
    private void initConetentView() {
        refreshListView = (TopAutoRefreshListView) findViewById(R.id.message_list);
        refreshListView.setCacheColorHint(Color.WHITE);
        refreshListView.setSelector(new ColorDrawable(0));
        refreshListView.setDivider(null);
        // A touch on the list closes both panels and the keyboard, and returns false so scrolling
        // still works.
        refreshListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (emoGridView.getVisibility() == View.VISIBLE) {
                        emoGridView.setVisibility(View.GONE);
                    }
                    if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                        addOthersPanelView.setVisibility(View.GONE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
        refreshListView.setOnTopRefreshListener(this);
        // The adapter starts empty; history, system items and new messages are added through its
        // own methods.
        adapter = new ChatAdapter(new LinkedList<Object>(), this);
        adapter.setWithDrawListener(iWithDrawListener);
        // Registered before the adapter is attached, so the first data change scrolls to the
        // bottom.
        regitsterListViewObserver();
        adapter.setOtherDefaultResPortrait(R.drawable.ic_default_avatar);
        adapter.setMineDefaultResPortrait(R.drawable.ic_male);
        adapter.setTeamid(teamid);
        refreshListView.setAdapter(adapter);

        emoGridView = (EmoGridView) findViewById(R.id.emo_gridview);
        // Emoji grid taps: the delete cell's position is taken as (viewIndex + 1) * 20, capped at
        // the total emoji count. For example, page 1 gives 40, but with 35 emojis the cap makes it
        // 35. A tap on that position deletes; any other position inserts an emoji.
        emoGridView.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {
            @Override
            public void onItemClick(int facesPos, int viewIndex) {
                int deleteId = ((viewIndex + 1) * 20);
                if (deleteId > Emoparser.getInstance(ChatActivity.this).getResIdList().length) {
                    deleteId = Emoparser.getInstance(ChatActivity.this)
                            .getResIdList().length;
                }
                // Delete cuts the text at its last "[" and drops everything after it; text without
                // "[" is set again unchanged. The cursor then moves to the end.
                if (deleteId == facesPos) {
                    String msgContent = messageEdit.getText().toString();
                    if (!msgContent.isEmpty()) {
                        if (msgContent.contains("[")) {
                            msgContent = msgContent.substring(0, msgContent.lastIndexOf("["));
                        }
                        CharSequence pharse = Emoparser.getInstance(ChatActivity.this).emoCharsequence(msgContent);
                        messageEdit.setText(pharse);
                        Editable edtable = messageEdit.getText();
                        int position = edtable.length();
                        Selection.setSelection(edtable, position);
                    }
                } else {
                    // The tapped position indexes the resource list, the resource maps to its
                    // phrase, and the phrase becomes emoji spans inserted at the cursor. A cursor
                    // at the end or no selection appends instead.
                    int resId = Emoparser.getInstance(ChatActivity.this).getResIdList()[facesPos];
                    CharSequence pharse = Emoparser.getInstance(ChatActivity.this).getIdPhraseMap().get(resId);
                    pharse = Emoparser.getInstance(ChatActivity.this).emoCharsequence(pharse);
                    int startIndex = messageEdit.getSelectionStart();
                    Editable edit = messageEdit.getEditableText();// 获取EditText的文字
                    if (startIndex >= 0 && startIndex < edit.length()) {
                        if (pharse != null) {
                            edit.insert(startIndex, pharse);
                        }
                    } else {
                        if (pharse != null) {
                            edit.append(pharse);
                        }
                    }
                }
            }
        });
        emoGridView.setAdapter();
        // 在线问诊关闭会话区
        mConsultFinishPanel = (RelativeLayout) findViewById(R.id.panel_consult_finish);
        mConsultStatusTipTextView = (TextView) findViewById(R.id.consult_status_tip_text);
        mAppraiseText = (TextView) findViewById(R.id.appraise_text);

        mInputPanelContainer = (LinearLayout) findViewById(R.id.panel_container);
        sendBtn = (TextView) findViewById(R.id.send_message_btn);
        recordAudioBtn = (Button) findViewById(R.id.record_voice_btn);
        audioInputImg = (ImageView) findViewById(R.id.voice_btn);
        messageEdit = (EditText) findViewById(R.id.message_text);
        // Gaining focus scrolls to the last message and closes both panels.
        messageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFoucs) {
                if (isFoucs) {
                    scrollToBottomListItem();
                    if (emoGridView.getVisibility() == View.VISIBLE) {
                        emoGridView.setVisibility(View.GONE);
                    }
                    if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                        addOthersPanelView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A touch forces the keyboard open and, if that succeeds, closes the panels; the scroll to
        // the bottom runs 400 ms later rather than at once. Returning false keeps the field's
        // normal touch handling.
        messageEdit.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED)) {
                    if (emoGridView.getVisibility() == View.VISIBLE) {
                        emoGridView.setVisibility(View.GONE);
                    }
                    if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                        addOthersPanelView.setVisibility(View.GONE);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottomListItem();
                    }
                }, 400);
                return false;
            }
        });
        keyboardInputImg = (ImageView) findViewById(R.id.show_keyboard_btn);
        addPhotoBtn = (ImageView) findViewById(R.id.show_add_photo_btn);
        addEmoBtn = (ImageView) findViewById(R.id.show_emo_btn);
        addOthersPanelView = findViewById(R.id.add_others_panel);
        View takePhotoBtn = findViewById(R.id.take_photo_btn);
        View takeVideoBtn = findViewById(R.id.take_video_btn);
        View takeCameraBtn = findViewById(R.id.select_photo_btn);
        takePhotoBtn.setOnClickListener(this);
        takeCameraBtn.setOnClickListener(this);
        takeVideoBtn.setOnClickListener(this);
        messageEdit.setOnClickListener(this);
        keyboardInputImg.setOnClickListener(this);
        audioInputImg.setOnClickListener(this);
        recordAudioBtn.setOnTouchListener(this);
        sendBtn.setOnClickListener(this);
        addPhotoBtn.setOnClickListener(this);
        addEmoBtn.setOnClickListener(this);
        // The watcher switches between the send button and the attachment button as the text
        // changes.
        messageEdit.addTextChangedListener(mTextWatcher);
        phoneHint = findViewById(R.id.chat_phone_hint_txt);
        netStateLayout = findViewById(R.id.net_state_layout);
    }

    /**
     * Runs only right after the ViewStub is inflated, binding the banner's three click targets to
     * onClick.
     */
    private void initOrderTransitionLayout(){
        order_transition_root = findViewById(R.id.order_transition_root);
        findViewById(R.id.order_transition_layout).setOnClickListener(this);
        findViewById(R.id.order_wait_text).setOnClickListener(this);
        findViewById(R.id.order_wait_close).setOnClickListener(this);
    }

    /**
     * Lays out the screen for the current serviceStatus. "1" shows the input and, if isShowSysMsg
     * is set, inserts a type-specific tip at position 0. "2" and "3" hide the input, with "3" also
     * showing the finished tip. "4" hides the whole bottom area. It ends by restoring the draft.
     */
    private void initContent(boolean isShowSysMsg) {
        setMyActionBarTitle(TextUtils.isEmpty(doctorName) ? "会话" : doctorName);
        adapter.setOtherPortrait(headPhoto);
        // serviceStatus is read with equals, so it must not be null when this runs.
        if (serviceStatus.equals("1")) {
            mInputPanelContainer.setVisibility(View.VISIBLE);
            if ("specialty".equals(serviceType)) {
                if (isShowSysMsg) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(TipsModel.getServiceSpecialty(getApplicationContext()));
                    adapter.addSystemItem(systemMessage, 0);
                }
            } else if ("phone".equals(serviceType) || "video".equals(serviceType)) {
                phoneHint.setVisibility(View.VISIBLE);
            } else if ("teamservice".equals(serviceType)) {
                if (isShowSysMsg) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(TipsModel.getServiceTeam(getApplicationContext()));
                    adapter.addSystemItem(systemMessage, 0);
                }
            } else if ("guidance".equals(serviceType)) { //陪诊
                if (isShowSysMsg) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(TipsModel.getServiceGuidance(getApplicationContext()));
                    adapter.addSystemItem(systemMessage, 0);
                }
            }else if ("freeservice".equals(serviceType)) { //图文免费咨询
                if (isShowSysMsg) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(TipsModel.getServiceFreeClinic(getApplicationContext()));
                    adapter.addSystemItem(systemMessage, 0);
                }
            }else if ("onlineclinic".equals(serviceType)) { //图文付费咨询
                if (isShowSysMsg) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(TipsModel.getServiceOnlineClinic(getApplicationContext()));
                    adapter.addSystemItem(systemMessage, 0);
                }
            }
        } else if (serviceStatus.equals("2")) {
            // Status "2" hides input and panels and removes the right button, but leaves the
            // finished panel to initContentServiceStatusFinish.
            mInputPanelContainer.setVisibility(View.GONE);
            if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                addOthersPanelView.setVisibility(View.GONE);
            }
            emoGridView.setVisibility(View.GONE);
            hideMyRightView();
        } else if (serviceStatus.equals("3")) {
            mInputPanelContainer.setVisibility(View.GONE);
            if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                addOthersPanelView.setVisibility(View.GONE);
            }
            emoGridView.setVisibility(View.GONE);
            mConsultFinishPanel.setVisibility(View.VISIBLE);
            mConsultStatusTipTextView.setVisibility(View.VISIBLE);
            mAppraiseText.setVisibility(View.GONE);
            hideMyRightView();
        } else if (serviceStatus.equals("4")) {
            // Status "4" removes the entire bottom layout instead of switching single panels.
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        // Also runs after each status refresh, so a saved draft replaces the text in the field
        // each time.
        setDraftsMessage();
    }

    /**
     * For active phone or video services, adds a start-time tip at position 0 once per instance
     * and shows the phone hint; other statuses or types leave the screen unchanged.
     */
    private void initContentSupplement(boolean isShowSysMsg) {
        if (serviceStatus.equals("1")) {
            if ("phone".equals(serviceType) || "video".equals(serviceType)) {
                // The flag turns off after the first insert, so later status refreshes do not
                // repeat the tip.
                if (isFirstLoadServiceStatus) {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(String.format(TipsModel.getServicePhone(getApplicationContext()), startTime));
                    adapter.addSystemItem(systemMessage, 0);
                    isFirstLoadServiceStatus=false;
                }
                phoneHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drafts are keyed "drafts:" plus the session id; a missing or empty draft leaves the field as
     * it is.
     */
    private void setDraftsMessage() {
        String drafts = PrefUtils.getString(this, "drafts:" + sessionId);
        if (!TextUtils.isEmpty(drafts)) {
            messageEdit.setText(drafts);
        }
    }

    /**
     * Shows the finished panel. The tip prefix depends on whether the server marked the session as
     * created by the user ("1"), and the suffix plus the link text depend on isAppraised. The link
     * opens the evaluation screen with isAdd true when already evaluated and false otherwise.
     */
    private void initContentServiceStatusFinish() {
        mConsultFinishPanel.setVisibility(View.VISIBLE);
        String consultStatusTip;
        mConsultStatusTipTextView.setVisibility(View.VISIBLE);
        if ("1".equals(iscreatebyself)) {
            //回访结束
            consultStatusTip = "回访已结束,";
        } else {
            //咨询结束
            consultStatusTip = "咨询已结束,";
        }
        //咨询结束后显示是否发表评价
        if (isAppraised) {
            mAppraiseText.setVisibility(View.VISIBLE);
            mAppraiseText.setText("查看评价");
            consultStatusTip = consultStatusTip + "你已做出评价";
            mAppraiseText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterOrderEvaluationActivity(true);
                }
            });
        } else {
            mAppraiseText.setVisibility(View.VISIBLE);
            consultStatusTip = consultStatusTip + "去给医生评价";
            mAppraiseText.setText("去评价");
            mAppraiseText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterOrderEvaluationActivity(false);
                }
            });
        }
        mConsultStatusTipTextView.setText(consultStatusTip);
    }


    /**
     * Marks queued unread messages read in the background, reads the first page of history,
     * decides on the transition banner and posts MSG_LOAD_FIRST to add the page. Then it chooses
     * between the "end" button and the visit tip.
     */
    private void loadFirst() {
        int unreadMessageCount = IMUnreadMessageManager.getInstance().getUnreadMessageCount(sessionId);
        if (unreadMessageCount > 0) {
            // Popped messages are only marked read here and not added to the list, which is filled
            // from the history query below.
            final List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(sessionId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (msgList == null || msgList.isEmpty()) {
                        return;
                    }
                    Log.i(TAG, "ChatActivity loadFirst: 收到 " + msgList.size() + "条未读消息");
                    for (MessageEntity msg : msgList) {
                        IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), 1);
                    }
                }
            }).start();
        }

        // With the cursor at -1 this reads the newest page and stores the cursor for later pulls.
        historyMsg = null;
        historyMsg = loadHistoryMessage();
        // historyMsg may be null when the query returns nothing; an empty list is passed instead.
        showOrderTransitionWindow(historyMsg != null ? historyMsg : new ArrayList<MessageEntity>(), toId);
        // Adding the page is posted rather than done here, so it runs on a later pass of the main
        // loop.
        uiHandler.sendEmptyMessage(MSG_LOAD_FIRST);

        //非医生发起的咨询显示主动结束的按钮
        if (!"1".equals(isCreateByDoctor)) {
            // Only a session created by the doctor ("1") gets the visit tip appended; any other
            // value, including null, shows the "end" button.
            setMyTextViewRight("主动结束");
        } else {
            SystemMessage systemMessage = new SystemMessage();
            systemMessage.setContent(TipsModel.getServiceVisit(getApplicationContext()));
            adapter.addSystemItem(systemMessage);
        }
    }

    /**
     * 保存草稿信息
     */
    private void saveDraftsMessage() {
        // An empty field removes the stored draft instead of saving an empty string.
        String text = messageEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            PrefUtils.putString(this, "drafts:" + sessionId, text);
        } else {
            PrefUtils.remove(this, "drafts:" + sessionId);
        }
    }

    /**
     * Per-session preference key for the banner's "do not show" flag.
     */
    private String getOrderTransitionNotShowKey() {
        return "ORDER_TRANSITION_"+sessionId;

    }

    /**
     * The 1000 limit is checked on the untrimmed text, and longer text is not sent. A built
     * message is shown at once, then handed to the message manager; the send status arrives later
     * through onSendSuccess, onSendFailed or onSendTimeout.
     */
    private void sendText() {
        String content = messageEdit.getText().toString();
        if (content.length() < 1000) {
            MessageEntity msg = IMMessageUtil.obtainTextMessage(
                    this, toId, pName, serviceId, content);
            if (msg != null) {
                addItem(msg);
                messageEdit.setText("");
                scrollToBottomListItem();
                IMMessageManager.getInstance().sendText(msg);
            }
            // The field is empty by now, so this clears the stored draft.
            saveDraftsMessage();
        }
    }

    private void sendCard(IMCardEntity cardEntity) {
        Log.d(TAG, "ChatActivity sendCard: " + cardEntity);
        MessageEntity msg = IMMessageUtil.obtainCardMessage(
                this, toId, pName, serviceId, cardEntity);
        if (msg != null) {
            addItem(msg);
            scrollToBottomListItem();
            IMMessageManager.getInstance().sendCard(msg);
        }
    }

    /**
     * Target path returned when the camera is launched, read back in onActivityResult.
     */
    private String cameraPhotoPath;

    /**
     * The message is shown before it is handed to the message manager, so its row exists when
     * status updates arrive.
     */
    private void sendImage(String path) {
        MessageEntity messageEntity = IMMessageUtil.obtainImageMessage(
                this, toId, pName, serviceId, path, "");
        if (messageEntity != null) {
            addItem(messageEntity);
            scrollToBottomListItem();
            messageEntity.setPath(path);
            IMMessageManager.getInstance().sendImage(messageEntity, false);
        }
    }

    /**
     * Copies the stream into the file in 4 KB chunks. It returns true only when every chunk was
     * written and flushed; an error while closing is logged but does not change the result.
     */
    private boolean write2SDCard(File file, InputStream is) {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * The cover bitmap is written as a PNG to a temporary file so the message carries both the
     * bitmap and a file path. If that write fails, a toast appears and nothing is sent.
     */
    private void sendVideo(String path, int time, Bitmap cover) {
        File outFile = StorageUtil.getTempCameraPicFile(this);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        cover.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        boolean flag = write2SDCard(outFile, isBm);
        if (!flag) {
            showToast("发送失败...", Toast.LENGTH_SHORT);
            return;
        }
        MessageEntity messageEntity = IMMessageUtil.obtainVideoMessage(
                this, toId, pName, serviceId, path, "", time, cover,
                outFile.getAbsolutePath());
        if (messageEntity != null) {
            addItem(messageEntity);
            scrollToBottomListItem();
            messageEntity.setPath(path);
            messageEntity.setPlayTime(time);
            messageEntity.setThumbnail(cover);
            messageEntity.setThumbnailPath(outFile.getAbsolutePath());
            IMMessageManager.getInstance().sendVideo(messageEntity, false);
        }
    }

    /**
     * The record dialog is dismissed and released here, so the next press builds a new one in
     * showVoiceDialog.
     */
    private void sendAudio(String path, int time) {
        if (mRecordDialog != null) {
            mRecordDialog.dismiss();
            mRecordDialog = null;
        }
        MessageEntity messageEntity = IMMessageUtil.obtainAudioMessage(
                this, toId, pName, serviceId, path, "", time);
        if (messageEntity != null) {
            addItem(messageEntity);
            scrollToBottomListItem();
            messageEntity.setPath(path);
            messageEntity.setPlayTime(time);
            IMMessageManager.getInstance().sendAudio(messageEntity, false);
        }
    }

    /**
     * Maps the amplitude to one of nine images in rising bands; for example 2500 falls between
     * 1800 and 3000 and shows image 04, and anything above 12000 shows image 09.
     */
    private void setDialogImage() {
        if (voiceValue < 600.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1200) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 1200.0 && voiceValue < 1800) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 1800.0 && voiceValue < 3000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 3000.0 && voiceValue < 4000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 4000.0 && voiceValue < 5000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 5000.0 && voiceValue < 7000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 7000.0 && voiceValue < 9000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 9000.0 && voiceValue < 12000) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 12000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_09);
        }
    }

    /**
     * Builds the full-screen record dialog once and reuses it until sendAudio releases it. Flag 0
     * is recording, 1 is the slide-up cancel state, 2 is the too-short state; any other flag just
     * shows the dialog as it was.
     */
    private void showVoiceDialog(int flag) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(this, R.style.DialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(R.layout.record_dialog);
            mIvRecVolume = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            mTvRecordDialogTxt = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }
        switch (flag) {
            case 0:
                mIvRecVolume.setImageResource(R.drawable.record_animate_01);
                mTvRecordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                mTvRecordDialogTxt.setText("松开手指可停止录音");
                break;
            case 1:
                mIvRecVolume.setImageResource(R.drawable.record_cancel);
                mTvRecordDialogTxt.setTextColor(Color.parseColor("#ff5230"));
                mTvRecordDialogTxt.setText("向上滑动可取消录音");
                break;
            case 2:
                mIvRecVolume.setImageResource(R.drawable.record_short);
                mTvRecordDialogTxt.setTextColor(Color.parseColor("#ffffff"));
                mTvRecordDialogTxt.setText("录音时间太短");
                break;
        }
        mTvRecordDialogTxt.setTextSize(14);
        mRecordDialog.show();
    }

    /**
     * EasyPermissions processes the result and calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Resumes the action that asked for the permission; the video request code covers camera,
     * microphone and storage together.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_VIDEO_PERM) {
            selectPicFromVideo();
        } else if (requestCode == RC_CAMERA_PERM) {
            selectPicFromCamera();
        }
    }

    /**
     * Any denial offers a Snackbar action that opens this app's details page in system settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Snackbar.make(getMyContentView(), "前往设置打开权限", Snackbar.LENGTH_SHORT).setAction("前往设置", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, RC_SET_PERM);
            }
        }).show();
    }

    /**
     * Opens the camera at once when the permission is held; otherwise it asks, and
     * onPermissionsGranted opens it after a grant.
     */
    private void requestOpenCamera() {
        // Check for permissions
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            selectPicFromCamera();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(ChatActivity.this, "获取拍照权限",
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }

    }

    /**
     * Video capture needs camera, microphone and storage together; a grant arrives through
     * onPermissionsGranted with RC_VIDEO_PERM.
     */
    private void requestOpenVideo() {
        // Check for permissions
        if (EasyPermissions.hasPermissions(getApplicationContext(),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            selectPicFromVideo();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(ChatActivity.this, "获取录制视频权限",
                    RC_VIDEO_PERM, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Keeps the output path returned by the launcher for the camera result.
     */
    private void selectPicFromCamera() {
        cameraPhotoPath = ActivityUtils.startTakePicActivity(this, REQ_CODE_TAKE_PHOTO_FROM_CAMERA);
    }

    /**
     * Starts video capture with the value 30 and a new video file path; the recorder returns the
     * final path in its result extra.
     */
    private void selectPicFromVideo() {
        ActivityUtils.startVideoCaptureActivity(this, 30,
                StorageUtil.getVideoFile(this).getAbsolutePath(),
                REQ_CODE_TAKE_VIDEO);
    }

    /**
     * Builds a single-pick photo picker configuration with a three-column grid.
     */
    private void selectPicFromAlbum() {
        new PickConfig.Builder(this)
                .pickMode(PickConfig.MODE_SINGLE_PICK)
                .spanCount(3)
                .toolbarColor(R.color.colorPrimary).build();
    }

    /**
     * Looks up the DATA column for the Uri; a null or "null" value returns null. If the resolver
     * returns no cursor, the Uri's path is used as a file path and must exist.
     */
    private String getPathFromUri(Uri selectedImage) {
        String picturePath = null;
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            // The "null" string is handled like a missing value.
            if (picturePath == null || picturePath.equals("null")) {
                return null;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                return null;
            }
            picturePath = file.getAbsolutePath();
        }
        return picturePath;
    }

    /**
     * Posting to the main loop lets the list pick up newly added items first; selecting one past
     * the last item moves it to the bottom.
     */
    private void scrollToBottomListItem() {
        if (refreshListView == null) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshListView.setSelection(adapter.getCount() + 1);
            }
        });
    }

    /**
     * Appends without scrolling; an empty or null list returns before the adapter is notified.
     */
    private void addItems(List<MessageEntity> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        for (MessageEntity msg : msgList) {
            adapter.addItem(msg);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as addItems, with an optional scroll to the bottom afterwards.
     */
    private void addItems(List<MessageEntity> msgList, boolean isShouldBottom) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        for (MessageEntity msg : msgList) {
            adapter.addItem(msg);
        }
        adapter.notifyDataSetChanged();
        if (isShouldBottom) {
            scrollToBottomListItem();
        }
    }

    private void addItem(MessageEntity msg) {
        adapter.addItem(msg);
        adapter.notifyDataSetChanged();
    }

    /**
     * fromStart true puts the list before the existing items, the way history pages are added.
     */
    private void addItem(boolean fromStart, List<MessageEntity> historyMsgInfo) {
        adapter.addItem(fromStart, historyMsgInfo);
        adapter.notifyDataSetChanged();
    }

    private void clearItem() {
        adapter.clearItem();
        adapter.notifyDataSetChanged();
    }

    private void updateMsgSendStatus(String oldMsgId, MessageEntity msg, int status) {
        adapter.updateMessageSendState(oldMsgId, msg, status);
    }

    /**
     * Asks the server for this service's status, using a one-element array of service ids. On a
     * "000" reply with at least one entry, it stores status, type, times, order and doctor ids and
     * evaluation state, then relays out the screen. Any other reply shows a toast.
     */
    private void getServiceStatus() {
        if (serviceId == null || serviceId.length() == 0) {
            return;
        }
        HashMap<String, String[]> params = new HashMap<String, String[]>();
        params.put("servicedetailids", new String[]{serviceId});
        httpPost(InterfaceUrl.PUSER, "batchgetservicestatus", params,
                new TypeToken<List<ServiceStatusResEntity>>() {}.getType(),
                new HttpResponseHandler<ResponseParams<List<ServiceStatusResEntity>>>() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                    }

                    @Override
                    public void onSuccess(String code, ResponseParams<List<ServiceStatusResEntity>> response) {
                        super.onSuccess(code, response);
                        List<ServiceStatusResEntity> resultList = response.getObj();
                        if ("000".equals(response.getCode()) && resultList != null) {
                            if (resultList.size() > 0) {
                                ServiceStatusResEntity serviceStatusResEntity = resultList.get(0);
                                // The previous status decides whether the entry tips are added:
                                // only a change from "0" adds them.
                                String oldServiceStatus = serviceStatus;
                                iscreatebyself = serviceStatusResEntity.getIscreatebyself();
                                serviceStatus = serviceStatusResEntity.getServicestatus();
                                startTime = serviceStatusResEntity.getOrderservicetime();
                                String iscomment = serviceStatusResEntity.getIscomment();
                                isAppraised = "1".equals(iscomment) ? true : false;
                                orderId = serviceStatusResEntity.getOrderdetailid();
                                doctorRowId = serviceStatusResEntity.getDoctorid();
                                adapter.setDoctorRowId(doctorRowId);
                                serviceType = serviceStatusResEntity.getCatalogcode();
                                if (oldServiceStatus.equals("0")) {
                                    initContent(true);
                                    initContentSupplement(true);
                                } else {
                                    initContent(false);
                                    initContentSupplement(false);
                                }
                                // Any status other than "1" shows the finished panel. An active
                                // session shows the "end" button unless it was created by the user
                                // ("1").
                                if (!serviceStatus.equals("1")) {
                                    initContentServiceStatusFinish();
                                } else {
                                    if ("1".equals(iscreatebyself)) {
                                        hideMyRightView();
                                    } else {
                                        setMyTextViewRight("主动结束");
                                    }
                                }
                            }
                        } else {
                            showToast("获取订单状态失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Reads up to 20 messages of this user and session older than the cursor. Element 0 of a
     * non-empty page becomes the next cursor, so with index 105 there the next pull passes 105. An
     * empty or null result leaves the cursor as it was.
     */
    private List<MessageEntity> loadHistoryMessage() {
        List<MessageEntity> messageEntities = imdbManager.
                queryHistoryMessage(
                        UserManager.getInstance().getUser().getUserid(),
                        sessionId, 0, 20, firstHistoryMsgIndex);
        if (messageEntities != null && !messageEntities.isEmpty()) {
            firstHistoryMsgIndex = messageEntities.get(0).getIndex();
        }
        return messageEntities;
    }

    /**
     * Marks messages of this session that are still in progress as failed and hides the keyboard.
     * Without goType it returns session id, type and status to the caller; with goType it reopens
     * MainActivity on its message tab with CLEAR_TOP.
     */
    private void back() {
        if (imdbManager != null) {
            imdbManager.updateMessageProgressToFailed(
                    UserManager.getInstance().getUser().getUserid(), sessionId);
        }
        inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        if (TextUtils.isEmpty(goType)) {
            Intent i = new Intent();
            i.putExtra("result_chat_session_id", sessionId);
            i.putExtra("result_chat_service_type", serviceType);
            i.putExtra("result_chat_service_status", serviceStatus);
            setResult(RESULT_OK, i);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("main_flag", "message");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void buildResult(int optType) {
        Intent result = new Intent();
        result.putExtra("result_chat_session_id", sessionId);
        result.putExtra("result_chat_service_type", serviceType);
        result.putExtra("result_chat_operate_type", optType);
        setResult(RESULT_OK, result);
    }

    /**
     * Marks each offline message read on the calling thread, then appends them and scrolls.
     */
    private void handleOfflineMessage(List<MessageEntity> recMsgList) {
        for (MessageEntity recMsg : recMsgList) {
            IMDBManager.getInstance().updateMessageReadStatus(recMsg.getMsgId(), 1);
        }
        addItems(recMsgList);
        scrollToBottomListItem();
    }

    /**
     * Marks the new messages read on a background thread, using its own copy of the list, then
     * updates the banner, appends the messages and scrolls. If no history cursor exists yet, it
     * takes the index of adapter item 2, or item 1 when there are only two items; with five items,
     * item 2 is used.
     */
    private void handleNewMessage(final List<MessageEntity> recMsgs) {
        final List<MessageEntity> recMsgsClone = new ArrayList<>();
        if (recMsgs != null) {
            recMsgsClone.addAll(recMsgs);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MessageEntity recMsg : recMsgsClone) {
                    IMDBManager.getInstance().updateMessageReadStatus(recMsg.getMsgId(), 1);
                }
            }
        }).start();

        // recMsgs must be non-null here, because showOrderTransitionWindow iterates it.
        showOrderTransitionWindow(recMsgs,toId);
        addItem(false, recMsgs);
        scrollToBottomListItem();
        if (firstHistoryMsgIndex == -1) {
            Object firstItem = null;
            int count = adapter.getCount();
            if (count > 2) {
                firstItem = adapter.getItem(2);
            } else if (count > 1) {
                firstItem = adapter.getItem(1);
            }
            if (firstItem != null && firstItem instanceof MessageEntity) {
                MessageEntity item = (MessageEntity) firstItem;
                firstHistoryMsgIndex = item.getIndex();
            }
        }
    }

    /**
     * Uses the trimmed length to pick the buttons. 1 to 999 characters show an enabled send button
     * instead of the attachment button. 1000 or more show a disabled send button, anchor the field
     * left of it and toast once. Whitespace-only or empty text brings the attachment button back.
     */
    private class MessageTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            scrollToBottomListItem();
            String content = s.toString();
            int length = content.trim().length();
            if (content.trim().length() > 0 && content.trim().length() < 1000) {
                sendBtn.setVisibility(View.VISIBLE);
                addPhotoBtn.setVisibility(View.GONE);
                sendBtn.setBackgroundResource(R.drawable.default_right_angle_btn_bg);
                textSizeLock = false;
            } else if (length >= 1000) {
                // textSizeLock is cleared again only when the trimmed length returns to the 1..999
                // range.
                if (!textSizeLock) {
                    textSizeLock = true;
                    Toast.makeText(getBaseContext(), "对不起，你输入的文字过多，超过了1000", Toast.LENGTH_SHORT).show();
                }
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setBackgroundResource(R.drawable.btn_send_msg_disable);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageEdit.getLayoutParams();
                lp.addRule(RelativeLayout.LEFT_OF, R.id.send_message_btn);
                addPhotoBtn.setVisibility(View.GONE);
            } else {
                addPhotoBtn.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Runs every 150 ms while the recorder reports recording, adding 0.15 s per tick. At 60 s it
     * stops and sends through recordHandler. Otherwise, while pressed and not cancelling, it
     * samples the amplitude and, past 50 s, posts the remaining seconds. It reschedules itself
     * only on the non-limit path.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            recodeTime += 0.15;
            if (mRecordManager.isRecording()) {
                // Setting pressState false here means a later release skips the send branch in
                // onTouch, since this path already sends.
                if (recodeTime >= MAX_RECORD_TIME) {
                    pressState = false;
                    recordHandler.sendEmptyMessage(0);
                } else {
                    if (pressState && !moveState) {
                        try {
                            voiceValue = mRecordManager.getAmplitude();
                        } catch (RuntimeException e) {
                            Log.e(TAG, "RuntimeException");
                            voiceValue = 0.0;
                        }
                        // Example: at 52.35 s it posts 60 - 52 = 8 and the dialog shows an
                        // 8-second countdown; up to 50 s it only refreshes the volume image.
                        if (recodeTime > 50) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = (MAX_RECORD_TIME - (int) recodeTime);
                            recordHandler.sendMessage(msg);
                        } else {
                            recordHandler.sendEmptyMessage(1);
                        }
                    }
                    uiHandler.postDelayed(this, 150);
                }
            }
        }
    };

    /**
     * Runs on the main thread for every message posted to uiHandler. It pops the session's unread
     * queue for new and offline messages, adds history pages and updates the list after sends. It
     * returns true only for a notification that is dropped because the screen is in the
     * background.
     */
    private class UIHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A first page with fewer than 20 messages means there is no older page, so
                // pull-to-load is turned off; for example 12 messages disable it, and so does an
                // empty page.
                case MSG_LOAD_FIRST:
                    if (historyMsg != null && !historyMsg.isEmpty()) {
                        addItems(historyMsg, true);
                        if (historyMsg.size() < 20) {
                            refreshListView.setTopRefreshEnable(false);
                        }
                    } else {
                        refreshListView.setTopRefreshEnable(false);
                    }
                    break;

                case MSG_HANDLE_OFFLINE_MESSAGE:
                    final List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(sessionId);
                    if (msgList != null && !msgList.isEmpty()) {
                        Log.i(TAG, "ChatActivity handleMessage 收到" + msgList.size() + "条未读消息");
                        handleOfflineMessage(msgList);
                    }
                    break;

                case MSG_HANDLE_NEW_MESSAGE:
                    List<MessageEntity> msgList2 = IMUnreadMessageManager.getInstance().pop(sessionId);
                    if (msgList2 != null && !msgList2.isEmpty()) {
                        handleNewMessage(msgList2);
                    }
                    break;

                // Puts the older page before the existing items. The adapter returns how many
                // extra items it inserted, and the selection moves to page size plus that count to
                // keep the previously top row in place; 20 messages with 3 extra items select
                // position 23.
                case MSG_ON_PULL_DOWN_FINISHED:
                    if (historyMsg != null && !historyMsg.isEmpty()) {
                        int timeItemCount = adapter.addItem(true, historyMsg);
                        adapter.notifyDataSetChanged();
                        int position = historyMsg.size() + timeItemCount;
                        refreshListView.setSelection(position);
                        if (historyMsg.size() < 20) {
                            refreshListView.setTopRefreshEnable(false);
                        }
                    } else {
                        refreshListView.setTopRefreshEnable(false);
                    }
                    break;

                // Shows msg.obj as a toast when it is set, sets the history cursor from adapter
                // item 2 or 1 if none exists yet, and refreshes the rows.
                case MSG_UPDATE_MSG_SEND_STATUS:
                    if (msg.obj != null) {
                        showToast(String.valueOf(msg.obj), Toast.LENGTH_SHORT);
                    }

                    if (firstHistoryMsgIndex == -1) {
                        Object firstItem = null;
                        int count = adapter.getCount();
                        if (count > 2) {
                            firstItem = adapter.getItem(2);
                        } else if (count > 1) {
                            firstItem = adapter.getItem(1);
                        }
                        if (firstItem != null && firstItem instanceof MessageEntity) {
                            MessageEntity item = (MessageEntity) firstItem;
                            firstHistoryMsgIndex = item.getIndex();
                        }

                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Ignored while the screen is not in the foreground. The service-end type switches
                // to the finished panel and offers evaluation. The four listed refund types hide
                // all panels and show a dialog whose confirm runs back(). The last type hides the
                // panels and finishes after confirmation.
                case MSG_HANDLE_NOTIFY://有通知消息（如，对方结束了服务，对方申请了退款）
                    if (!isFront) {
                        return true;
                    }
                    String type = String.valueOf(msg.obj);
                    //对方结束服务can not talk to each other
                    if (IMMessageType.MSG_TYPE_11_01.equals(type)) {
                        // Closes input and the right button and shows the closed tip with an
                        // evaluation link, then prompts to evaluate now or later.
                        mInputPanelContainer.setVisibility(View.GONE);
                        if (rightView != null) {
                            rightView.setVisibility(View.GONE);
                        }
                        mConsultFinishPanel.setVisibility(View.VISIBLE);
                        mConsultStatusTipTextView.setVisibility(View.VISIBLE);
                        mConsultStatusTipTextView.setText(getResources().getString(R.string.chat_bottom_consult_status_closed_str));
                        mAppraiseText.setVisibility(View.VISIBLE);
                        hideMyRightView();
                        mAppraiseText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                enterOrderEvaluationActivity(false);
                            }
                        });
                        showPromptDialog("", getResources()
                                        .getString(R.string.chat_dialog_consult_finish_content_msg)
                                , "下次再说", "立即评价",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hidePromptDialog();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        enterOrderEvaluationActivity(false);
                                        hidePromptDialog();
                                    }
                                });
                    } else if (IMMessageType.MSG_TYPE_10_05.equals(type)
                            || IMMessageType.MSG_TYPE_10_77.equals(type)
                            || IMMessageType.MSG_TYPE_10_78.equals(type)
                            || IMMessageType.MSG_TYPE_10_79.equals(type)
                            ) {
                        mInputPanelContainer.setVisibility(View.GONE);
                        mConsultFinishPanel.setVisibility(View.GONE);
                        mConsultStatusTipTextView.setVisibility(View.GONE);
                        mAppraiseText.setVisibility(View.GONE);
                        hideMyRightView();
                        DialogUtils.showPromptDialog(
                                ChatActivity.this, "退单提醒",
                                getResources().getString(
                                        R.string.chat_dialog_consult_refund_content_msg),
                                "确定", "", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 点击确定按钮
                                        dialog.dismiss();
                                        // back() marks unsent messages failed and leaves the
                                        // screen, as in the normal back path.
                                        back();
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 不处理
                                    }
                                }, true);
                    } else if (IMMessageType.MSG_TYPE_10_15.equals(type)) {
                        mInputPanelContainer.setVisibility(View.GONE);
                        mConsultFinishPanel.setVisibility(View.GONE);
                        mConsultStatusTipTextView.setVisibility(View.GONE);
                        mAppraiseText.setVisibility(View.GONE);
                        hideMyRightView();
                        showPromptDialog("",
                                getResources().getString(R.string.chat_dialog_ask_refund_content_msg)
                                , "确定", null,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hidePromptDialog();
                                        ChatActivity.this.finish();
                                    }
                                }, null);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Created on the thread that builds the activity, the main thread, so recordRunnable's results
     * update the dialog there. Code 0 stops and sends at the time limit, 1 refreshes the volume
     * image, 2 also shows the remaining seconds.
     */
    public Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Same stop-and-send steps as a normal release, with the duration truncated to
                // whole seconds.
                case 0:
                    mRecordManager.stopRecord();
                    sendAudio(mAudioSavePath, (int) recodeTime);
                    mAudioSavePath = null;
                    break;
                case 1:
                    setDialogImage();
                    break;
                case 2:
                    LogDebug.d("您还可以说:" + msg.obj);
                    setDialogImage();
                    mTvRecordDialogTxt.setText("您还可以说" + msg.obj + "秒");
                    break;
            }
        }
    };

    /**
     * Scrolls to the bottom on the adapter's first change only, and clears isFirst afterwards.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if(isFirst){
                scrollToBottomListItem();
                isFirst=false;
            }
        }
    };

    /**
     * Paired with unRegisterListViewObserver in onDestroy; both do nothing without an adapter.
     */
    private void regitsterListViewObserver() {
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void unRegisterListViewObserver() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Opens the evaluation screen with doctor, order and service ids; isAdd is true when the user
     * is viewing an existing evaluation.
     */
    private void enterOrderEvaluationActivity(boolean isAdd) {
        Intent intent = new Intent(this, OrderEvaluationActivity.class);
        intent.putExtra("doctorid", doctorRowId);
        intent.putExtra("orderdetailid", orderId);
        intent.putExtra("servicedetailid", serviceId);
        intent.putExtra("isadd", isAdd);
        startActivity(intent);
    }

    /**
     * View callback that suggests turning on notifications; "settings" opens this app's details
     * page in system settings.
     */
    @Override
    public void suggestToOpenNotify() {
        DialogUtils.showPromptDialogNoTitle(this,
                "建议您打开消息通知\n便于接收医生回复或订单提醒",
                "设置", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent();

                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, false
        );
    }

    /**
     * Observer for a withdraw request: success only redraws the list, and an error callback does
     * nothing.
     */
    private IMWithDrawResponseObserver responseWithDraw(final String msgId) {
        return new IMWithDrawResponseObserver(msgId, this) {
            @Override
            public void sendMsgSuccess(MessageEntity messageEntity) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void sendMsgError(String oldMsgId) {
            }
        };
    }

    /**
     * The adapter calls this when the user withdraws a message; the request runs on an IO thread,
     * its result comes back on the main thread, and the subscription goes to the base class
     * through addSubscription.
     */
    private IWithDrawListener iWithDrawListener = new IWithDrawListener() {
        @Override
        public void withDraw(MessageEntity msg) {
            addSubscription(IMConversationManager.getInstance().withdraw(ChatActivity.this, msg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseWithDraw(msg.getMsgId())));
        }
    };

    /**
     * Fetches the service detail for the notification entry, showing a loading view while it runs.
     * The onFinish hook runs the setup that onCreate, onStart and onResume skipped on this path,
     * whether or not initDataFromResult ran before it.
     */
    private void loadInitDataFromService(String oid) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("servicedetailid", oid);

        Type type = new TypeToken<ServiceDetail>() {
        }.getType();
        httpPost(InterfaceUrl.PSERVICE, "pservicedetail", hashMap, type, new HttpResponseHandler<ResponseParams<ServiceDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                onCreateSupplement();
                onStartSupplement();
                onResumeSupplement();
            }

            @Override
            public void onSuccess(ResponseParams<ServiceDetail> data) {
                super.onSuccess(data);
                // Only a "000" reply fills the session fields; otherwise they keep their empty
                // defaults.
                if (data.getCode().equals("000")) {
                    initDataFromResult(data.getObj());
                } else {
                    showToast(data.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                Log.e("服务器异常!", "kk");
            }
        });
    }

    /**
     * Fills the session fields from the service detail; the session id is built locally instead of
     * being read from the reply.
     */
    private void initDataFromResult(ServiceDetail data) {
        sessionId = generateSessionId(data);
        toId = data.getDoctoruserid();
        serviceId = data.getServicedetailid();
        serviceStatus = data.getServicestatus();
        serviceType = data.getCatalogcode();
        orderId = data.getOrderid();
        headPhoto = data.getDoctorphoto();
        doctorName = data.getDoctorname();
        pName = data.getPatientname();
        // Only a catalog code exactly equal to this literal marks the session as created by the
        // doctor.
        isCreateByDoctor = data.getCatalogcode().equals("followupnopackage ") ? "1" : "0";
        teamid = data.getTeamid();
    }

    /**
     * Joins doctor user id and service detail id with "&"; doctor "d7" and service "s42" give
     * "d7&s42".
     */
    private String generateSessionId(ServiceDetail data) {
        // doctoruserid&servicedetailid
        return new StringBuffer()
                .append(data.getDoctoruserid())
                .append("&")
                .append(data.getServicedetailid())
                .toString();

    }

    //转接订单专用代码
    private void showOrderTransitionWindow(List<MessageEntity> recMsgs,String toId) {
        // With the per-session flag set, the banner stays hidden. Otherwise the messages are
        // scanned in order: a transition message sets the pending flag and keeps its text, and a
        // later peer message whose payload "ar" is not "1" clears the flag. [transition, peer
        // text] hides the banner; [peer text, transition] shows it.
        boolean showOrderTransitionWindow = PrefUtils.getBoolean(this,getOrderTransitionNotShowKey(),false);
        if(showOrderTransitionWindow){
            orderTransitionVisable(false);
        }else{
            String tip = "";
            // mCurrentOrderTransition is a field, so a transition seen in an earlier batch stays
            // pending across calls until a peer message clears it.
            for (MessageEntity msg : recMsgs) {
                if(msg.getMsgType().equals(IMMessageType.MSG_TYPE_40_10)){//需要处理转单消息
                    mCurrentOrderTransition = true;
                    tip = msg.getMessageContent();
                    continue;
                }
                if(checkIsFromSend(msg,toId)){//转单消息之后对方又发了消息，则隐藏订单转单窗口
                    mCurrentOrderTransition = false;
                }
            }
            // The tip text is set only from this call's messages, so a transition pending from an
            // earlier call shows an empty tip.
            if(mCurrentOrderTransition){
                orderTransitionVisable(true);
                ((TextView)findViewById(R.id.order_transition_server_tip)).setText(tip);
            }else{
                orderTransitionVisable(false);
            }
        }
    }

    /**
     * findViewById finds the ViewStub only until it is inflated, so the first call inflates and
     * binds the banner, and later calls only set its visibility.
     */
    private void orderTransitionVisable(boolean isVisable){
        if(findViewById(R.id.chat_order_transition)!=null){
            ViewStub orderTransition = (ViewStub)findViewById(R.id.chat_order_transition);
            orderTransition.inflate();
            initOrderTransitionLayout();
        }
        if(isVisable){
            order_transition_root.setVisibility(View.VISIBLE);
        }else{
            order_transition_root.setVisibility(View.GONE);
        }
    }

    /**
     * True for a message from the peer whose payload value for "ar" is not "1"; the payload must
     * contain that key, or the equals call has no string to run on.
     */
    private boolean checkIsFromSend(MessageEntity msg,String toId){
        return msg.getFromId().equals(toId)
                && !getPayLoadValueByKey(msg,"ar").equals("1");
    }
    /**
     * Reads one top-level value from the message's JSON payload through JSONUtil.
     */
    private static String getPayLoadValueByKey(MessageEntity msg, String key) {
        String payLoad = msg.getPayLoad();
        return JSONUtil.getValueByJSONkey(payLoad, key);
    }
}
