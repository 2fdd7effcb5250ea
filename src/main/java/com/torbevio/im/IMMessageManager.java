/*
 * Connects the app to an instant-messaging server and moves messages in both directions. A login
 * over HTTP yields a server token, host and port, which are cached in memory and preferences and
 * used by every later request. Incoming messages, whether pushed or polled, go to the local
 * database, the unread cache, the session provider and the notification bar. They are then
 * re-broadcast as local intents, and the class's own receiver turns those into OnIMMessageListener
 * callbacks. Outgoing messages are saved, media files are uploaded first, and a single background
 * sender thread drains a queue and pushes each message over HTTP. Send results are reported
 * through OnMessageHandlerCallback and written back to the database as send status.
 */
package com.torbevio.im;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrivia.app.http.FileUploadTask;
import com.norrivia.app.http.HttpRequest;
import com.norrivia.app.http.entity.UploadRadioResponse;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;
import com.norrivia.app.utils.AppUtils;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.StorageUtil;
import com.torbevio.im.common.IMInterface;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.IMMsgLoginEntity;
import com.torbevio.im.entity.LiveGroupEnterMessage;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.entity.OnlineStatus;
import com.torbevio.im.entity.SessionEntity;
import com.torbevio.im.entity.StatusListResponse;
import com.torbevio.im.entity.StatusResponse;
import com.torbevio.im.exception.IMMessageException;
import com.torbevio.im.network.MsgCallback;
import com.torbevio.im.provider.SessionProvider;
import com.torbevio.im.service.IMService;
import com.torbevio.im.service.IMServiceHelper;
import com.torbevio.im.utils.BitmapUtils;
import com.torbevio.im.utils.GsonUtil;
import com.torbevio.im.utils.HttpUtils;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.utils.LogUtil;
import com.torbevio.im.utils.MD5Util;
import com.norrivia.app.utils.NetworkUtil;
import com.torbevio.im.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息管理器<br>
 * 负责所有消息服务器相关操作，包括发送消息，接收消息、消息通知等
 * <pre>
 * 通过{@link IMMessageManager#getInstance()}获取实例。
 * </pre>
 */
public class IMMessageManager extends IMManager implements IMServiceHelper.OnIMServiceListener {

    /**
     * Content type for the JSON bodies of the POST requests built here: login, push, set online
     * status, and the group enter, sync and quit calls.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String TAG = IMMessageManager.class.getSimpleName();

    /**
     * Sent by broadcastMessage with extras "sessionId" and a serializable "messageType". This
     * class receives it back in onAction and forwards it to notifyAllReceiveMessage.
     */
    public static final String ACTION_RECEIVE_MESSAGE = IMChatManager.sBaseImAction + ".im.action.RECEIVE_MESSAGE";

    /**
     * Sent by broadcastNotify with string extras "type", "sessionId" and "msgId". onAction reads
     * the same three keys, so the key names must stay in step on both sides.
     */
    public static final String ACTION_RECEIVE_NOTIFY = IMChatManager.sBaseImAction + ".im.action.RECEIVE_NOTIFY";

    /**
     * Carries one boolean extra "hasOfflineMessage". It is true when a poll returned at least one
     * message and false for an empty poll.
     */
    public static final String ACTION_POLL_MESSAGE = IMChatManager.sBaseImAction + ".im.action.POLL_MESSAGE";

    /**
     * When this is received, onAction resets the reconnect counter to zero and starts a login to
     * the message server.
     */
    public static final String ACTION_LOGIN_SUCCESS = IMChatManager.sBaseImAction + ".im.action.LOGIN_SUCCESS";

    /**
     * The action string ends in a space, so a receiver has to match this constant exactly rather
     * than a retyped literal. It is not in the list registerActions subscribes to.
     */
    public static final String ACTION_LOGIN_MS_SUCCESS = IMChatManager.sBaseImAction + ".im.action.LOGIN_MS_SUCCESS ";

    /**
     * Also ends in a space. It is broadcast when login gives up after the retry limit, and also
     * straight after an IOException during login.
     */
    public static final String ACTION_LOGIN_MS_FAIL = IMChatManager.sBaseImAction + ".im.action.LOGIN_MS_FAIL ";

    private static IMMessageManager instance;

    /**
     * Read once, when the class is initialised, from IMChatManager. IMChatManager must therefore
     * hold its options before this class is first used, and getInstance takes the application
     * context from these options.
     */
    private static IMOptions imOptions = IMChatManager.getInstance().getImOptions();

    /**
     * Retry trace: each failure posts MSG_WHAT_RECONNECT, and the handler increments the count
     * before checking it. With 3 the count runs 1 (retry), 2 (retry), 3 (3 > 2, give up). That
     * gives one initial attempt and two retries.
     */
    private static final int MAX_RECTONNECT_COUNT = 3; // 调用loginMSServer的最大尝试次数

    private static final int MSG_WHAT_RECONNECT = 5000;

    /**
     * handleReceivedNotify shows a banner only if more than this many milliseconds have passed
     * since the last banner it showed. For example, notices at 0 ms and 2500 ms give one banner;
     * both messages are still saved.
     */
    private static final int MAX_NOTIFY_INTERVAL = 3000; // 收到通知的最大时间间隔
    private long lastNotifyTime; // 上一次收到通知的时间

    private static final int CONNECTION_TIMEOUT = 30 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;

    /**
     * Filled by onLoginMSSuccess, or loaded lazily from preferences by getToken. release,
     * releaseConnect and clearMsData set it back to null.
     */
    private String msToken; // 消息服务器的token

    private OnMessageHandlerCallback messageCallback;

    /**
     * Starts as true, which sendMessage reads as "no sender thread running" and creates one. The
     * sender loop sets it back to true on an exception or an interrupt, and stopSendMessageThread
     * does the same.
     */
    private boolean isSendMsgThreadInterrupt = true; // 是否中断发送消息线程
    private Thread sendMsgThread;
    private SendMessageRunnable mSendMessageRunnable;

    /**
     * Concurrent queue because any caller thread enqueues through sendMessage while the sender
     * thread removes entries with poll.
     */
    private ConcurrentLinkedQueue<MessageEntity> awaitSendMessageQueue =
            new ConcurrentLinkedQueue<>();

    /**
     * Set by handlePollMessage and cleared by a poll success, a poll failure or reset.
     * pollMessageFromMSServer refuses to start a new poll while it is true.
     */
    private volatile boolean hasPollMessage = false;

    /**
     * Consecutive failed attempts counted by the reconnect handler. It is reset to 0 when a
     * login-success action arrives.
     */
    private int mReConnectCount; // 重新连接次数
    /**
     * Highest server index of messages the user sent (the poll "svi" parameter). A value of 0 or
     * -1 means "re-read from the database before use".
     */
    private long maxSenderIndex;
    /**
     * Highest server index of messages the user received (the poll "vi" parameter). It follows the
     * same 0 or -1 reload rule as maxSenderIndex.
     */
    private long maxReceiverIndex;

    /**
     * Consecutive poll failures. onPollMessageSuccess sets it back to 0, and onPollMessageFail
     * uses it to stop closing the socket after six failures.
     */
    private int pollCount;

    /**
     * True once a login has been started; loginMsgServer sets it and mirrors it to preferences.
     * The reconnect handler clears it in memory when it gives up.
     */
    private AtomicBoolean isLoginMS = new AtomicBoolean(false);

    /**
     * Drives login retries: onLoginMSFail posts MSG_WHAT_RECONNECT with a 2 s delay. The callback
     * either calls loginMSServer again or, past the limit, marks login as off and broadcasts
     * ACTION_LOGIN_MS_FAIL.
     */
    private Handler mReConnectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RECONNECT:
                    mReConnectCount ++;
                    if (mReConnectCount > MAX_RECTONNECT_COUNT - 1) {
                        isLoginMS.set(false);
                        getContext().sendBroadcast(new Intent(ACTION_LOGIN_MS_FAIL));
                    } else {
                        loginMSServer();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Guards against two login threads at once. loginMSServer sets it, and it is cleared when the
     * user id is empty or in loginMsgServer's finally block.
     */
    private volatile boolean isLoginMSServer = false;

    /**
     * Separator inside notification text. obtainNotifycationMessage shows only the text after it
     * ("Order^^Paid" gives "Paid"), and handleReceivedNotify replaces it with a colon
     * ("Order:Paid").
     */
    public static final String NOTIFICATION_DIVIDE_FLAG = "^^";
    /**
     * Same value the code compares against the payload ot field to suppress a notification,
     * although those checks use the literal "1".
     */
    public static final String NOTIFY_NOT_SHOW = "1";

    /**
     * Preference key that loginMsgServer sets to true. isLoingMS falls back to it when the
     * in-memory flag is false.
     */
    public static final String PRFRESS_KEY_MS_IS_LOGIN = "com.torbevio.im.ms.is.login";

    /**
     * 构造函数
     * @param ctx 上下文
     */
    private IMMessageManager(Context ctx) {
        super(ctx);
    }

    /**
     * 获取实例对象
     * @return 实例对象
     */
    public static IMMessageManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still produce a single
        // instance.
        synchronized (IMMessageManager.class) {
            if (instance == null) {
                instance = new IMMessageManager(imOptions.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Owns the broadcast receiver that registerActions installs and that delivers intents to
     * onAction.
     */
    private IMServiceHelper imServiceHelper = new IMServiceHelper();

    @Override
    public void registerActions() {
        LogUtil.i(TAG, "IMMessageManager registerActions");
        LogUtil.logFile(TAG, "IMMessageManager registerActions");
        List<String> actions = new ArrayList<String>();
        actions.add(ACTION_RECEIVE_MESSAGE);
        actions.add(ACTION_RECEIVE_NOTIFY);
        actions.add(ACTION_POLL_MESSAGE);
        actions.add(ACTION_LOGIN_SUCCESS);
        imServiceHelper.registerIMReceiver(getContext(), 
                actions, -1, this);
    }

    @Override
    public void unRegisterActions() {
        LogUtil.i(TAG, "IMMessageManager unRegisterActions");
        LogUtil.logFile(TAG, "IMMessageManager unRegisterActions");
        imServiceHelper.unRegisterIMReceiver(getContext());
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver br) {
        LogUtil.i(TAG, "IMMessageManager onAction:[" + action + "]");
        if (action.equals(ACTION_RECEIVE_MESSAGE)) {
            Bundle extra = intent.getExtras();
            String sessionId = extra.getString("sessionId");
            MessageType type = (MessageType) extra.getSerializable("messageType");
            notifyAllReceiveMessage(sessionId, type);
        } else if (action.equals(ACTION_RECEIVE_NOTIFY)) {
            Bundle extras = intent.getExtras();
            String type = extras.getString("type");
            String sessionId = extras.getString("sessionId");
            String msgId = extras.getString("msgId");
            notifyAllNotify(msgId, sessionId, type);
        } else if (action.equals(ACTION_POLL_MESSAGE)) {
            boolean hasOfflineMessage = intent.getExtras().getBoolean("hasOfflineMessage");
            notifyAllPollMessage(hasOfflineMessage);
        } else if (action.equals(ACTION_LOGIN_SUCCESS)) {
            // The counter is cleared before logging in, so a fresh login gets the full retry
            // allowance even if an earlier round used it up.
            mReConnectCount = 0;
            loginMSServer();
        }
    }

    /**
     * Returns the in-memory flag. If that is false it reads the persisted flag, and a true value
     * read this way stays cached in memory.
     */
    public boolean isLoingMS() {
        if (!isLoginMS.get()) {
            isLoginMS.set(PrefUtils.getBoolean(getContext(), PRFRESS_KEY_MS_IS_LOGIN, false));
        }
        return isLoginMS.get();
    }

    /**
     * 收到消息的通知方法
     * @param imMsg 收到的消息实例
     */
    public void onReceiveMessage(IMMessageEntity imMsg) {
        LogUtil.i(TAG, "onMessageReceive...");
        MessageEntity messageEntity = decodeMessageInfo(imMsg);
        // 如果是撤回消息要特殊处理
        if (messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_40_99)
                || messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_50_99)) {
            handleWithDrawMsg(messageEntity);
        }
        // A message counts as sent by us when its sender id (pi) equals the current user id. That
        // controls both the notification and how the database stores it.
        boolean isSend = imMsg.getPi().equals(IMChatManager.getInstance().getUserId());
        handleReceivedMessage(messageEntity, isSend);

        // The broadcast type depends on serviceId: a message carrying a serviceId is reported as
        // PATIENT, and one with an empty serviceId as DOCTOR.
        MessageType msgType = MessageType.PATIENT;
        if (TextUtils.isEmpty(messageEntity.getServiceId())) {
            msgType = MessageType.DOCTOR;
        }

        broadcastMessage(messageEntity.getSessionId(), msgType, imMsg);
    }

    /**
     * 处理接收到的撤回消息，例如：删除本地对应的消息原消息数据库中的消息
     *
     * @param messageEntity
     */
    private void handleWithDrawMsg(MessageEntity messageEntity) {
        // The recall payload names the target under "withdrawId". If that message exists locally
        // it is deleted, and the recall message adopts its session. Otherwise the recall keeps its
        // own session id.
        String msgId = IMMessageUtil.getPayLoadValueByKey(messageEntity, "withdrawId");
        MessageEntity localMsg = IMDBManager.getInstance().getMessageByMsgId(msgId);
        if (localMsg != null) {
            IMDBManager.getInstance().deleteMessage(msgId);
            messageEntity.setSessionId(localMsg.getSessionId());
        }
    }

    /**
     * 收到群消息的通知方法
     * @param imMsg 消息实例
     */
    public void onReceiveGroupMessage(IMMessageEntity imMsg) {
        LogUtil.i(TAG, "onMessageReceive...");
        MessageEntity messageEntity = decodeMessageInfo(imMsg);
        boolean isSend = imMsg.getPi().equals(IMChatManager.getInstance().getUserId());
        handleReceivedMessage(messageEntity, isSend);
        broadcastMessage(messageEntity.getSessionId(), MessageType.GROUP, imMsg);
    }

    /**
     * 收到通知的消息（http推送或者消息服务器返回）
     *
     * @param imMsg      消息实例
     * @param needNotify 是否需要显示通知栏
     */
    public void onReceiveNotify(IMMessageEntity imMsg, boolean needNotify) {
        // Saves the message (and may show a throttled banner) first, then decides how to announce
        // it from the t2 type. The announce step is wrapped so that any throwable there is
        // silently dropped.
        LogUtil.i(TAG, "IMMessageManager onReceiveNotify");
        MessageEntity messageEntity = decodeMessageInfo(imMsg);
        handleReceivedNotify(needNotify, messageEntity);
        try {
            String t2 = imMsg.getT2();
            // String.valueOf turns a null t2 into "null", which does not start with "503", so a
            // missing type takes the notify branch instead of failing.
            if (String.valueOf(t2).startsWith("503")) {
                // Types starting with "503" are treated like chat: a GROUP message broadcast, an
                // unread-cache entry and a session row, rather than a notify broadcast.
                boolean isSend = imMsg.getPi().equals(IMChatManager.getInstance().getUserId());
                broadcastMessage(messageEntity.getSessionId(), MessageType.GROUP, imMsg);
                IMUnreadMessageManager.getInstance().add(messageEntity.getSessionId(), messageEntity);
                insertSession(messageEntity, isSend);
                if ("5030".equalsIgnoreCase(t2)) { // 如果是修改信息的消息需要设置标志
                    // Sets a per-session preference flag, for example key
                    // "consultation_patient_info_updated_S1" for session "S1", which other code
                    // can read later.
                    com.norrivia.app.utils.PrefUtils.putBoolean(getContext(), String.format("consultation_patient_info_updated_%s", messageEntity.getSessionId()), Boolean.TRUE);
                }
            } else {
                // The serviceId is passed in the sessionId position of the notify broadcast.
                broadcastNotify(imMsg.getId(), messageEntity.getServiceId(), messageEntity.getMsgType(), imMsg);
            }
        } catch (Throwable tr) {}
    }

    /**
     * 收到群通知消息的通知方法
     * @param imMsg 通知消息实例
     */
    public void onReceiveGroupNotify(IMMessageEntity imMsg) {
        // Type 51_13 is only announced as a notify and is neither cached nor saved. Every other
        // type is cached, saved as received and broadcast as a GROUP message.
        LogUtil.i(TAG, "onMessageReceive...");
        MessageEntity messageEntity = decodeMessageInfo(imMsg);
        String type = imMsg.getT2();
        if (!IMMessageType.MSG_TYPE_51_13.equals(type)) {
            handleReceivedGroupSystemMessage(messageEntity);
            broadcastMessage(messageEntity.getSessionId(), MessageType.GROUP, imMsg);
        } else {
            broadcastNotify(messageEntity.getMsgId(), messageEntity.getServiceId(), messageEntity.getMsgType(), imMsg);
        }
    }

    /**
     * 检查并添加到缓存未读消息队列
     * @param userId 用户ID
     */
    public void queryUnreadMessageIfExists(String userId) {
        // Rebuilds the in-memory unread cache from database rows still marked unread. A null or
        // empty result leaves the cache untouched.
        List<MessageEntity> messageEntities = IMDBManager.getInstance().queryUnreadMessage(userId);
        if (messageEntities != null && !messageEntities.isEmpty()) {
            for (MessageEntity msgEntity : messageEntities) {
                IMUnreadMessageManager.getInstance().add(msgEntity.getSessionId(), msgEntity);
            }
        }
    }

    /**
     * 用户成功登录消息服务器，返回的结果回调<BR>
     * 保存返回的Token和消息服务器的HOST，PORT
     * @param resData 返回的回调数据
     */
    public void onLoginMSSuccess(String resData) {
        // Parses the login reply, stores host, port and token in preferences, and only then opens
        // the long connection. It finishes by broadcasting ACTION_LOGIN_MS_SUCCESS, which this
        // class does not itself subscribe to.
        Gson gson = new Gson();
        IMMsgLoginEntity msgToken = gson.fromJson(resData, IMMsgLoginEntity.class);
        LogDebug.d(msgToken.toString());
        this.msToken = msgToken.getToken();
        PrefUtils.putString(getContext(), "com.torbevio.im.mc.host", msgToken.getMcHost());
        // The preference key is spelled "prot"; clearMsData removes it under the same spelling, so
        // both places must change together.
        PrefUtils.putInt(getContext(), "com.torbevio.im.mc.prot", msgToken.getMcPort());
        PrefUtils.putString(getContext(), "com.torbevio.im.ms.token", msgToken.getToken());
        IMConnectManager.getInstance().connectMsgServer(getContext());
        // 发送登录广播
        getContext().sendBroadcast(new Intent(ACTION_LOGIN_MS_SUCCESS));
    }

    /**
     * 获取消息服务器的Token
     * @return 返回Token
     */
    public String getToken() {
        // Lazily restores the token from preferences after a process restart or releaseConnect,
        // which clear only the in-memory copy.
        if (msToken == null) {
            msToken = PrefUtils.getString(getContext(), "com.torbevio.im.ms.token");
        }
        LogDebug.d("msToken:" + (TextUtils.isEmpty(msToken) ? "empty" : "***"));
        return msToken;
    }

    /**
     * 用户登录消息服务器失败的回调
     */
    public void onLoginMSFail() {
        // Does not retry directly. The delayed handler message decides between another
        // loginMSServer call and giving up, based on mReConnectCount.
        mReConnectHandler.sendEmptyMessageDelayed(MSG_WHAT_RECONNECT, 2000);
    }

    /**
     * Converts group poll results without touching the database, marking every entry as read. A
     * null or empty input yields an empty list, never null.
     */
    private List<MessageEntity> onPollGroupMessageSuccess(List<IMMessageEntity> imMsgEntities) {
        List<MessageEntity> list = new ArrayList<>();
        if (imMsgEntities != null && !imMsgEntities.isEmpty()) {
            MessageEntity msg;
            int size = imMsgEntities.size();
            for (int i = 0; i < size; i++) {
                IMMessageEntity imMessageEntity = imMsgEntities.get(i);
                boolean isSend = imMessageEntity.getPi().equals(IMChatManager.getInstance().getUserId());
                msg = new MessageEntity(imMessageEntity, isSend);
                msg.setMsgReadStatus(MsgConstants.MESSAGE_ALREADY_READ);
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * 拉取消息成功的回调<br>
     * 处理拉取回来的message
     * @param imMsgEntities 拉取到的消息
     */
    public void onPollMessageSuccess(List<IMMessageEntity> imMsgEntities) {
        // 拉取成功时去除计数
        pollCount = 0;
        // Setting both indices to -1 forces the next poll to re-read the maximum indices from the
        // database, so messages saved in this pass are counted.
        resetNetworkErrorStatus();
        if (imMsgEntities != null && !imMsgEntities.isEmpty()) {
            IMDBManager imdbManager = IMDBManager.getInstance();
            IMUnreadMessageManager imUnreadMessageManager = IMUnreadMessageManager.getInstance();
            MessageEntity msg;
            int size = imMsgEntities.size();
            for (int i = 0; i < size; i++) {
                IMMessageEntity imMessageEntity = imMsgEntities.get(i);
                boolean isSend = imMessageEntity.getPi().equals(IMChatManager.getInstance().getUserId());
                msg = new MessageEntity(imMessageEntity, isSend);
                // 读取状态
                int rd = imMessageEntity.getRd();
                // Session types "20" and "10" are handled as notices. They go through
                // handleReceivedNotify, which saves them and may show a banner, and then a notify
                // broadcast that fires only for unread entries.
                if (msg.getSessionType().equals("20") || msg.getSessionType().equals("10")) {
                    // A banner is requested only when rd is 0 (unread) and the payload ot is not
                    // "1"; read entries are saved silently.
                    if (rd == 0) {
                        IMMessageEntity.PayLoad pl = imMessageEntity.getPl();
                        if (pl.getOt() != null && pl.getOt().equals("1")) {
                            handleReceivedNotify(false, msg);
                        } else {
                            handleReceivedNotify(true, msg);
                        }
                    } else {
                        handleReceivedNotify(false, msg);
                    }
                    broadcastNotify(msg.getMsgId(), msg.getServiceId(), msg.getMsgType(), imMessageEntity);

                } else if (msg.getMsgType().equals(IMMessageType.MSG_TYPE_51_13)) {
                    broadcastNotify(msg.getMsgId(), msg.getServiceId(), msg.getMsgType(), imMessageEntity);
                } else {
                    // Ordinary chat: unread messages from others raise a notification, or the
                    // alarm sound when banners are off, and enter the unread cache. Everything
                    // else is stored as already read.
                    if (rd == 0 && !isSend) {// 未读消息并非自己发送，显示通知栏
                        if (imOptions.isShowNotify()) {//通知栏是否显示
                            IMNotificationManager imNotificationManager = IMNotificationManager.getInstances(getContext());
                            CharSequence content = msg.getMsgOverview();
                            NotificationCompat.Builder builder = imNotificationManager.getNotification(0, msg, true, content);
                            builder.setContentTitle(msg.getFromName());
                            builder.setContentText(content);
                            imNotificationManager.show(0, builder.build());
                        } else if (IMNotificationManager.getInstances(getContext()).isAlarm()) {//是否提示音
                            IMNotificationManager.getInstances(getContext()).alarmNotify();
                        }
                        imUnreadMessageManager.add(msg.getSessionId(), msg);
                    } else {
                        msg.setMsgReadStatus(MsgConstants.MESSAGE_ALREADY_READ);// 已读非提醒消息
                    }
                    // A failure saving one message is printed and skipped, so the remaining polled
                    // messages are still processed.
                    try {
                        imdbManager.saveMessage(msg, isSend);
                        insertSession(msg, isSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reports whether the poll returned anything; listeners receive it through
            // ACTION_POLL_MESSAGE.
            broadcastPollMessage(true);
        } else {
            broadcastPollMessage(false);
        }
        // Cleared last so that pollMessageFromMSServer cannot start a second poll while this batch
        // is still being written.
        hasPollMessage = false;
    }

    /**
     * 拉取消息失败的回调
     */
    public void onPollMessageFail() {
        // Releases the in-progress flag so a later poll can start.
        hasPollMessage = false;
        pollCount++;
        // For the first six consecutive failures the socket is closed. Once pollCount reaches 7
        // failures are only counted, until a success resets it to 0.
        if (pollCount <= 6) {
            LogUtil.logFile(TAG, "poll message count: " + pollCount);
            IMConnectManager.getInstance().closeSocket();
        }
    }

    /**
     * 获取会话消息
     * @param sessionId 会话ID
     * @return 会话消息实例
     */
    public SessionEntity obtainSessionMessage(String sessionId) {
        return obtainSessionMessage(sessionId, false);
    }

    /**
     * Builds the session-list summary from stored messages. The last element of the query result
     * is taken as the latest message and supplies overview, time, local time, sender name and
     * entity. With no messages, time stays 0 and the text fields stay empty.
     */
    public SessionEntity obtainSessionMessage(String sessionId, boolean isGroup) {
        String ownId = IMChatManager.getInstance().getUserId();
        List<MessageEntity> messageEntities = IMDBManager.getInstance().
                queryMessagesBySessionId(ownId, sessionId, isGroup);
        SessionEntity sessionEntity;
        sessionEntity = new SessionEntity();
        sessionEntity.setSessionId(sessionId);
        int unreadCount = 0;
        long time = 0;
        long localTime = 0;
        CharSequence lastMessageOverview = "";
        // 最后一条消息的发送者名
        String lastSendUserName = "";
        MessageEntity lastMessageEntity = null;
        if (messageEntities != null && !messageEntities.isEmpty()) {
            List<MessageEntity> unreadMsgList = new ArrayList<MessageEntity>();
            IMUnreadMessageManager imUnreadMessageManager = IMUnreadMessageManager.getInstance();
            MessageEntity msg;
            for (MessageEntity msgEntity : messageEntities) {
                msg = msgEntity;
                if (msg.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD) {
                    // Withdraw notices (40_99) do not raise the badge count but are still
                    // collected. For example, three unread rows with one 40_99 give a count of 2
                    // and a list of 3.
                    if (!msg.getMsgType().equals(IMMessageType.MSG_TYPE_40_99)) {
                        unreadCount ++;
                    }
                    unreadMsgList.add(msg);
                }
            }
            MessageEntity topMsg = messageEntities.get(messageEntities.size() - 1);
            if (topMsg.getMsgOverview() != null) {
                lastMessageOverview = topMsg.getMsgOverview();
            }

            time = topMsg.getTime();
            localTime = topMsg.getUpdateTime();
            lastSendUserName = topMsg.getFromName();
            lastMessageEntity = topMsg;
            // The list is pushed to the unread cache only when the count is positive. A session
            // whose only unread rows are 40_99 therefore adds nothing to the cache.
            if (unreadCount > 0) {
                imUnreadMessageManager.addList(sessionId, unreadMsgList);
            }
        }

        // 友好型时间显示
        String timeDesc = IMDateUtil.getNewTimeDiffDesc(new Date(time));
        sessionEntity.setLastMessageOverview(lastMessageOverview);
        sessionEntity.setUnreadMessageCount(unreadCount);
        sessionEntity.setTime(time);
        sessionEntity.setTimeDesc(timeDesc);
        sessionEntity.setLocalTime(localTime);
        sessionEntity.setLastSendUserName(lastSendUserName);
        sessionEntity.setMessage(lastMessageEntity);
        return sessionEntity;
    }

    /**
     * 获取通知的消息
     * @param sessionId 会话ID
     * @return 会话消息实例
     */
    public SessionEntity obtainNotifycationMessage(String sessionId) {
        // Summary for a notification session. Unlike obtainSessionMessage it counts every unread
        // row, trims the overview at the separator and sets only the time description, not the
        // time fields. It uses getTimeDiffDesc rather than getNewTimeDiffDesc.
        String ownId = IMChatManager.getInstance().getUserId();
        List<MessageEntity> messageEntities = IMDBManager.getInstance().
                queryNotificationBySessionId(ownId, sessionId);
        SessionEntity sessionEntity;
        sessionEntity = new SessionEntity();
        sessionEntity.setSessionId(sessionId);
        int unreadCount = 0;
        String lastMessageOverview = "";
        long time;
        String timeDesc = "";
        if (messageEntities != null && !messageEntities.isEmpty()) {
            List<MessageEntity> unreadMsgList = new ArrayList<MessageEntity>();
            IMUnreadMessageManager imUnreadMessageManager = IMUnreadMessageManager.getInstance();
            MessageEntity msg;
            for (MessageEntity msgEntity : messageEntities) {
                msg = msgEntity;
                if (msg.getMsgReadStatus() == MsgConstants.MESSAGE_UNREAD) {
                    unreadCount ++;
                    unreadMsgList.add(msg);
                }
            }
            lastMessageOverview = messageEntities.get(messageEntities.size() - 1).getMsgContent();
            if (!TextUtils.isEmpty(lastMessageOverview)) {
                // Text after "^^" is kept only when the separator is past position 0.
                // "Order^^Paid" (index 5) gives "Paid", while "^^Paid" (index 0) or text without
                // the separator is kept whole.
                int index = lastMessageOverview.indexOf(NOTIFICATION_DIVIDE_FLAG);
                if (index > 0) {
                    index = index + 2;
                } else {
                    index = 0;
                }
                lastMessageOverview = lastMessageOverview.substring(index);
            }
            time = messageEntities.get(messageEntities.size() - 1).getTime();
            // 友好型时间显示
            timeDesc = IMDateUtil.getTimeDiffDesc(new Date(time));
            if (unreadCount > 0) {
                imUnreadMessageManager.addList(sessionId, unreadMsgList);
            }
        }
        sessionEntity.setLastMessageOverview(lastMessageOverview);
        sessionEntity.setUnreadMessageCount(unreadCount);
        sessionEntity.setTimeDesc(timeDesc);
        LogUtil.i(TAG, "IMMessageManager obtainSessionMessage : " + sessionEntity.toString());
        return sessionEntity;
    }
    /**
     * 消息类型，病人或医生
     */
    public enum MessageType {
        /**
         * Chosen by the receive paths: PATIENT when the message has a serviceId, DOCTOR when it
         * does not, and GROUP for group and "503" messages.
         */
        PATIENT, DOCTOR, GROUP
    }

    private void broadcastNotify(String msgId, String sessionId, String type, IMMessageEntity msg) {
        // Only unread (rd 0) or null messages are announced, so already-read entries from a poll
        // stay silent.
        if (msg == null || msg.getRd() == 0) {
            broadcastNotify(msgId, sessionId, type);
        }
    }

    private void broadcastNotify(String msgId, String sessionId, String type) {
        Intent i = new Intent(ACTION_RECEIVE_NOTIFY);
        i.putExtra("type", type);
        i.putExtra("sessionId", sessionId);
        i.putExtra("msgId", msgId);
        getContext().sendBroadcast(i);
    }

    private void broadcastMessage(String sessionId, MessageType msgType, IMMessageEntity msg) {
        // Same filter as broadcastNotify: already-read messages produce no broadcast.
        if (msg == null || msg.getRd() == 0) { // 未读
            broadcastMessage(sessionId, msgType);
        }
    }

    private void broadcastMessage(String sessionId, MessageType msgType) {
        Intent i = new Intent(ACTION_RECEIVE_MESSAGE);
        i.putExtra("sessionId", sessionId);
        i.putExtra("messageType", msgType);
        getContext().sendBroadcast(i);
    }

    private void broadcastPollMessage(boolean hasOfflineMessage) {
        Intent i = new Intent(ACTION_POLL_MESSAGE);
        i.putExtra("hasOfflineMessage", hasOfflineMessage);
        getContext().sendBroadcast(i);
    }

    private MessageEntity decodeMessageInfo(IMMessageEntity msg) {

        // Own messages are recognised by matching the sender id against the current user id, and
        // the entity is built with that direction.
        boolean isSend = msg.getPi().equals(IMChatManager.getInstance().getUserId());

        return new MessageEntity(msg, isSend);
    }

    /**
     * Steps: possibly notify, always cache, then save and update the session unless the message is
     * hidden. Own messages skip the notification but still enter the unread cache.
     */
    private void handleReceivedMessage(MessageEntity msg, boolean isSend) {
        if (!isSend) {//通知栏是否显示
            boolean isShowNotify = true;
            IMMessageEntity.PayLoad pl = msg.getPayLoadObj();
            // A payload ot of "1" marks the message as silent: it is still cached and saved, but
            // no banner or alarm is produced.
            if (pl.getOt() != null && pl.getOt().equals("1")) {//不显示通知
                isShowNotify = false;
            }
            if ((!isSend) && isShowNotify) {
                // Banner when the options enable notifications. Otherwise only the alarm sound,
                // and only if the notification manager reports alarms are on.
                if (imOptions.isShowNotify()) {
                    IMNotificationManager imNotificationManager = IMNotificationManager.getInstances(getContext());
                    CharSequence content = msg.getMsgOverview();
                    NotificationCompat.Builder builder = imNotificationManager.getNotification(0, msg, true, content);
                    builder.setContentTitle(msg.getFromName());
                    builder.setContentText(content);
                    imNotificationManager.show(0, builder.build());
                } else if (IMNotificationManager.getInstances(getContext()).isAlarm()) {
                    IMNotificationManager.getInstances(getContext()).alarmNotify();
                }
            }
        }

        IMUnreadMessageManager.getInstance().add(msg.getSessionId(), msg);

        IMMessageEntity.PayLoad payLoad = msg.getPayLoadObj();
        if (payLoad != null && payLoad.getNdx() != null && payLoad.getNdx().equals("1")) {
            /**
             * 不显示的消息（Ndx=1）不保存到数据库
             */
            return;

        }

        // Session type "70" messages are cached for listeners but neither saved to the database
        // nor written to the session provider.
        if (msg.getSessionType().equals("70")) {//会话类型为70的消息不保存
            return;
        }
        try {
            IMDBManager.getInstance().saveMessage(msg, isSend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        insertSession(msg, isSend);
    }


    /**
     * Writes only while SessionProvider.isStart is true. It calls insert on a newly created
     * provider object rather than through a content resolver, and the URI depends on whether the
     * message carries a serviceId. Errors are printed and ignored.
     */
    private void insertSession(MessageEntity msg, boolean isSend) {
        //更新sessionProvider
        if (SessionProvider.isStart) {

            Uri uri;
            if (TextUtils.isEmpty(msg.getServiceId())) {
                uri = SessionProvider.SESSION_DOCTOR_TO_DOCTOR_URI;

            } else {
                uri = SessionProvider.SESSION_DOCTOR_TO_PATIENT_URI;
            }

            try {
                ContentValues contentValues = getReceivedMessageContentValues(msg, isSend);
                SessionProvider sessionProvider = new SessionProvider();
                sessionProvider.insert(uri, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * The row id is the two user ids concatenated with the other party first, plus the serviceId,
     * then parsed as a long. Received from "12" to "34" with service "5" gives 12345. Sent from
     * "34" to "12" gives "12"+"34"+"5", also 12345, so both directions share one row.
     */
    private ContentValues getReceivedMessageContentValues(MessageEntity msg, boolean isSend) {
        long id = 0;
        try {
            if (isSend) {
                String idString;
                if (TextUtils.isEmpty(msg.getServiceId())) {
                    idString = msg.getToId() + msg.getFromId();
                } else {
                    idString = msg.getToId() + msg.getFromId() + msg.getServiceId();
                }
                id = Long.parseLong(idString);
            } else {
                String idString;
                if (TextUtils.isEmpty(msg.getServiceId())) {
                    idString = msg.getFromId() + msg.getToId();
                } else {
                    idString = msg.getFromId() + msg.getToId() + msg.getServiceId();
                }
                id = Long.parseLong(idString);
            }
        } catch (Exception e) {
            // A non-numeric id, or one beyond the long range, throws NumberFormatException here,
            // and the row is written with _id 0.
            e.fillInStackTrace();
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("msg_pi", msg.getFromId());
        contentValues.put("msg_pn", msg.getFromName());
        contentValues.put("msg_ri", msg.getToId());
        contentValues.put("msg_d", msg.getCreateTime());
        contentValues.put("msg_c", msg.getMsgContent());
        contentValues.put("msg_oi", msg.getServiceId());
        contentValues.put("json", msg.getPayLoad());
        return contentValues;
    }

    /**
     * The banner uses notification slot 1 with a fixed title, is throttled by MAX_NOTIFY_INTERVAL
     * and is skipped for empty content. lastNotifyTime moves only when a banner is shown. Saving
     * happens regardless, except for type 10_90, and always as a received message.
     */
    private void handleReceivedNotify(boolean needNotify, MessageEntity msg) {

        if (needNotify) {// 如果未读提醒
            long currentNotifyTime = System.currentTimeMillis();
            if (currentNotifyTime - lastNotifyTime > MAX_NOTIFY_INTERVAL) {
                String msgContent = msg.getMsgContent();
                if (!TextUtils.isEmpty(msgContent)) {
                    IMNotificationManager imNotificationManager = IMNotificationManager.getInstances(getContext());
                    if (msgContent.indexOf(NOTIFICATION_DIVIDE_FLAG) != -1) {
                        msgContent = msgContent.replace(NOTIFICATION_DIVIDE_FLAG, ":");
                    }
                    NotificationCompat.Builder builder = imNotificationManager.getNotification(1, msg, true, msgContent);
                    builder.setContentTitle("示例应用提醒");
                    builder.setContentText(msgContent);
                    imNotificationManager.show(1, builder.build());

                    lastNotifyTime = currentNotifyTime;
                }
            }
        }
        try {
            if (!IMMessageType.MSG_TYPE_10_90.equals(msg.getMsgType())) {
                IMDBManager.getInstance().saveMessage(msg, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleReceivedGroupSystemMessage(MessageEntity msg) {
        // 加入缓存
        IMUnreadMessageManager.getInstance().add(msg.getSessionId(), msg);
        // 加入数据库
        try {
            IMDBManager.getInstance().saveMessage(msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the whole message only at debug level; the file log omits it.
     */
    private boolean awaitSendMessageEnqueue(MessageEntity msg) {
        LogUtil.d(TAG, "IMMessageManager awaitSendMessageEnqueue :" + msg);
        LogUtil.logFile(TAG, "IMMessageManager awaitSendMessageEnqueue ");
        return awaitSendMessageQueue.add(msg);
    }

    private MessageEntity awaitSendMessageDequeue() {
        MessageEntity msg = awaitSendMessageQueue.poll();
        LogUtil.d(TAG, "IMMessageManager awaitSendMessageDequeue :" + msg);
        LogUtil.logFile(TAG, "IMMessageManager awaitSendMessageDequeue :");
        return msg;
    }

    /**
     * The interrupt breaks the sender out of wait() in waitMsg, which sets the flag again and lets
     * the loop end. A new sendMessage call afterwards starts a fresh thread.
     */
    public void stopSendMessageThread() {
        isSendMsgThreadInterrupt = true;
        if (sendMsgThread != null) {
            sendMsgThread.interrupt();
        }
    }

    /**
     * Sender loop run on the sender thread. It announces startup to sendMessage, drains the queue,
     * then sleeps in waitMsg until wakeUp or an interrupt. Any exception from handleSendMessage
     * ends the loop by setting the interrupt flag.
     */
    private class SendMessageRunnable implements Runnable {

        @Override
        public void run() {
            LogUtil.d(TAG, "sendMessageRunnable started.");
            LogUtil.logFile(TAG, "sendMessageRunnable started.");
            // sendMessage waits on this same Thread object while holding its lock. This block can
            // only enter after that wait has released the lock, so the startup notify cannot be
            // missed.
            synchronized (sendMsgThread) {
                sendMsgThread.notifyAll(); // 通知等待中的sendMessage线程已启动
            }
            while (!isSendMsgThreadInterrupt) {
                try {
                    handleSendMessage();
                } catch (Exception e) {
                    isSendMsgThreadInterrupt = true;
                    LogUtil.e(TAG, "sendMessageRunnable error", e);
                    LogUtil.logFile(TAG, "sendMessageRunnable error:" + e.getMessage());
                } finally {
                    // wait
                    waitMsg();
                }
            }
            LogUtil.d(TAG, "sendMessageRunnable finished.");
            LogUtil.logFile(TAG, "sendMessageRunnable finished.");
        }

        /*
          * 等待方法，阻塞直到被唤醒
          */
        private void waitMsg() {
            // The emptiness check and wait() run under the runnable's lock, and wakeUp needs the
            // same lock. A wakeUp therefore cannot slip in between the check and the wait and be
            // lost.
            synchronized (this) {
                try {
                    LogUtil.d(TAG, "sendMessageRunnable thread wait.");
                    LogUtil.logFile(TAG, "sendMessageRunnable thread wait.");
                    if (awaitSendMessageQueue.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    isSendMsgThreadInterrupt = true;
                }
            }
        }

        /**
         * Called by sendMessage after enqueueing. It releases the sender thread from waitMsg; if
         * the thread is not waiting, the notify has no effect and the next queue check finds the
         * message.
         */
        private void wakeUp() {
            synchronized (this) {
                LogUtil.d(TAG, "sendMessageRunnable thread wakeUp.");
                LogUtil.logFile(TAG, "sendMessageRunnable thread wakeUp.");
                notifyAll();
            }
        }

        /**
         * Drains the queue until poll returns null. Before each push it checks the token and the
         * connection. If either is missing it reports failure, writes status 19, resets the IM
         * service and returns, leaving later queued messages for the next wakeUp.
         */
        private void handleSendMessage() throws Exception {
            LogUtil.d(TAG, "sendMessageRunnable handleSendMessage");
            LogUtil.logFile(TAG, "sendMessageRunnable handleSendMessage");
            do {
                final MessageEntity msg = awaitSendMessageDequeue();
                LogUtil.d(TAG, "sendMessageRunnable handleSendMessage:" + msg);
                LogUtil.logFile(TAG, "sendMessageRunnable handleSendMessage:");
                if (msg == null) {
                    LogUtil.d(TAG, "sendMessageRunnable handleSendMessage finish.");
                    LogUtil.logFile(TAG, "sendMessageRunnable handleSendMessage finish.");
                    return;
                }

                if (TextUtils.isEmpty(getToken()) || (!IMConnectManager.getInstance().checkConnect())) {
                    // 提示未登录
                    LogUtil.d(TAG, "not Login");
                    LogUtil.logFile(TAG, "not Login");
                    if (messageCallback != null) {
                        // The same code "-1000" and text are used for both the not-logged-in case
                        // and the no-network case.
                        messageCallback.onSendFailed(msg, new IMMessageException("-1000", "not login error"));
                    }
                    // 更新消息状态,  消息状态更改为失败
                    updateMessageSendStatus(msg.getMsgId(), msg, 19);
                    IMChatManager.getInstance().resetIMService();
                    return;
                } else if (!NetworkUtil.isNetWorkAvailable(getContext())) {
                    // 提示网络错误
                    if (messageCallback != null) {
                        messageCallback.onSendFailed(msg, new IMMessageException("-1000", "not login error"));
                    }
                    // 更新消息状态,  消息状态更改为失败
                    updateMessageSendStatus(msg.getMsgId(), msg, 19);
                }

                push0x20Msg(msg, getToken(),
                        new MsgCallback() {
                            @Override
                            public void onSuccess(String oldMsgId, MessageEntity msg) {

                                if (messageCallback != null) {
                                    messageCallback.onSendSuccess(oldMsgId, msg);
                                }
                                // 更新消息发送状态,  消息状态更改为成功
                                updateMessageSendStatus(oldMsgId, msg, 18);

                            }

                            @Override
                            public void onFailed(MessageEntity msg, String respCode, Throwable throwable) {
                                if (messageCallback != null) {
                                    messageCallback.onSendFailed(msg, throwable);
                                }
                                // Server code "10007" drops the long connection and starts a new
                                // login before the failure status is written.
                                if ("10007".equals(respCode)) {
                                    IMConnectManager.getInstance().disConnectMsgServer();
                                    loginMSServer();
                                }
                                // 更新消息状态,  消息状态更改为发送失败
                                updateMessageSendStatus(msg.getMsgId(), msg, 19);
                            }

                            @Override
                            public void onTimeout(MessageEntity msg) {
                                if (messageCallback != null) {
                                    messageCallback.onSendTimeout(msg);
                                }
                                // 更新消息状态,  消息状态更改为发送失败
                                updateMessageSendStatus(msg.getMsgId(), msg, 19);
                            }
                        });
            } while (true);
        }
    }

    /**
     * 保存消息，并加入到消息长连接队列
     * @param msg 消息
     */
    private void sendMessage(MessageEntity msg) {
        // The session provider is updated before queueing, so the conversation list shows the
        // message while it is still sending.
        insertSession(msg, true);
        awaitSendMessageEnqueue(msg);
        // A new runnable and thread are created only when none is running. The caller blocks until
        // run() signals it has started, so mSendMessageRunnable is set before wakeUp uses it.
        if (isSendMsgThreadInterrupt) {
            mSendMessageRunnable = new SendMessageRunnable();
            sendMsgThread = new Thread(mSendMessageRunnable, "lly-send-msg-thread");
            isSendMsgThreadInterrupt = false;
            synchronized (sendMsgThread) {
                sendMsgThread.start();
                try {
                    sendMsgThread.wait();
                } catch (InterruptedException e) {
                    isSendMsgThreadInterrupt = true;
                }
            }
        }
        mSendMessageRunnable.wakeUp();
    }

    /**
     * 发送文本信息
     * @param msg 发送的测message实体
     */
    public void sendText(MessageEntity msg) {
        // The database row under the client id is saved before pushing, so that the later status
        // update has a row to find. Exceptions are printed and nothing is sent.
        if (msg != null) {
            try {
                IMDBManager.getInstance().saveMessage(msg, true);
                msg.setImMessage(msg.generateIMMessage());
                sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送不保存本地数据库的文本信息（群聊的时候，系统发送的小提示信息，不做保存）
     * @param msg 发送的测message实体
     */
    public void sendTextNoSave(MessageEntity msg) {
        if (msg != null) {
            try {
                msg.setImMessage(msg.generateIMMessage());
                // The cast throws ClassCastException for a non-text payload; the catch swallows
                // it, so only text payloads reach sendMessage.
                IMMessageEntity.TextPayLoad pl = (IMMessageEntity.TextPayLoad) msg.getIMMessage().getPl();
                sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 发送CMD类型文本信息，不保存本地数据库，直接发往消息队列
     * @param msg 发送的消息实体
     */
    public void sendCMDText(MessageEntity msg) {
        if (msg != null) {
            try {
                // 生成，发送所需的IMMessageEntity数据
                msg.setImMessage(msg.generateIMMessage());
                sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以消息名片的形式发送消息
     *
     * @param msg
     */
    public void sendCard(MessageEntity msg) {
        // Same order as sendText: save first, then build the wire message and queue it.
        if (msg != null) {
            try {
                // 保存到本地数据库，生成发送所需的IMMessageEntity数据
                IMDBManager.getInstance().saveMessage(msg, true);
                msg.setImMessage(msg.generateIMMessage());
                sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送图片，流程: 上传图片>回调成功>发送图片(已推网络路径)>更新数据库的发送状态
     * @param msg       图片实体
     * @param isReSend   是否重新发送<br>
     *                   true：数据库已保存，不需要再保存本地数据库<br>
     *                   false： 数据库无信息，需要保存本地数据库<br>
     *                   发送成功应将本地路径更新为网络路径
     */
    public void sendImage(MessageEntity msg, boolean isReSend) {
        sendImage(msg, isReSend, true);
    }

    public void sendImageNoSave(MessageEntity msg, boolean isReSend) {
        sendImage(msg, isReSend, false);
    }

    /**
     * Upload pipeline: compress on a first send, save before upload, upload, record the URL, then
     * queue. On a resend the stored path, already compressed, is uploaded again and nothing is
     * re-saved. With isSave false, no database write happens on success or onError.
     */
    public void sendImage(final MessageEntity msg, final boolean isReSend, final boolean isSave) {
        if (msg != null) {
            try {
                // 压缩图片到指定路径
                if (!isReSend) {
                    String compressImagePath = getCompressImagePath(msg.getPath());
                    msg.setPath(compressImagePath);
                }

                // The file path at this point is the compressed copy on a first send, or the
                // stored path on a resend.
                File uploadFile = new File(msg.getPath());
                HttpRequest.uploadChatImg(uploadFile, new FileUploadTask.ProgressImageListener() {
                    @Override
                    public void onSuccess(UploadResponse list) {
                        if (list != null) {
                            if (list.getPname() != null && list.getPname().size() > 0) {
                                String url = list.getPname().get(0);
                                msg.setUrl(url);
                                // The URL is written back to the stored content before queueing,
                                // so the database holds the network URL even if the push later
                                // fails.
                                if (isSave) {
                                    // 更新数据库，发送图片成功，更新网络图片URl
                                    IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msg.getMessageContent());
                                }
                                // 生成，发送所需的IMMessageEntity数据
                                msg.setImMessage(msg.generateIMMessage());
                                sendMessage(msg);
                                LogUtil.d(TAG, "upload Image success : " + url);
                                LogUtil.logFile(TAG, "upload Image success : " + url);
                            } else {
                                // An empty name list from the server is treated as failure; status
                                // 19 is written whether or not isSave is set.
                                if (messageCallback != null) {
                                    messageCallback.onSendFailed(msg, null);
                                }
                                // 更新消息状态,  消息状态更改为失败
                                updateMessageSendStatus(msg.getMsgId(), msg, 19);
                            }
                        } else {
                            // 图片上传失败，回调网络，消息更新为失败
                            if (messageCallback != null) {
                                messageCallback.onSendFailed(msg, null);
                            }
                            // 更新消息状态,  消息状态更改为失败
                            updateMessageSendStatus(msg.getMsgId(), msg, 19);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        // 上传图片前保存本地数据库
                        if (!isReSend && isSave) {
                            try {
                                IMDBManager.getInstance().saveMessage(msg, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer progress) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // 图片上传失败，回调网络，消息更新为失败
                        if (messageCallback != null) {
                            messageCallback.onSendFailed(msg, new Throwable());
                        }
                        // 更新消息状态,  消息状态更改为失败
                        if (isSave) {
                            updateMessageSendStatus(msg.getMsgId(), msg, 19);
                        }
                        LogUtil.d(TAG, "upload Image failed : " + errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logFile(TAG, "send image failed " + e.getMessage());
                if (messageCallback != null) {
                    messageCallback.onSendFailed(msg, e);
                }
                // 更新消息状态,  消息状态更改为失败
                updateMessageSendStatus(msg.getMsgId(), msg, 19);
            }
        }
    }

    /**
     * Decodes the image passing 720 and 1280 to BitmapUtils, writes it as JPEG at quality 95 to a
     * temporary camera file, and copies EXIF data from the source. A failed decode throws
     * IOException, which sendImage turns into a failure callback and status 19.
     */
    public String getCompressImagePath(String path) throws IOException {
        String newPath = StorageUtil.getTempCameraPicFile(getContext()).getAbsolutePath();
        Bitmap newBitmap = BitmapUtils.getBitmapByPath(path,
                BitmapUtils.getOptions(path),
                720,
                1280);
        if (newBitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }
        File f = new File(newPath);
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
        fOut.flush();
        fOut.close();
        if (newBitmap != null) {
            newBitmap.recycle();
        }
        BitmapUtils.setExif(path, newPath);
        LogDebug.d(path + ">>" + newPath);
        return newPath;
    }


    /**
     * 发送语音，流程: 上传语音>回调成功>发送语音(已推网络路径)>更新数据库的发送状态
     *
     * @param msg
     * @param isReSend 是否重新发送<br>
     *                 true：数据库已保存，不需要再保存本地数据库<br>
     *                 false： 数据库无信息，需要保存本地数据库<br>
     */
    public void sendAudio(final MessageEntity msg, final boolean isReSend) {
        // Same pipeline as sendImage but without compression. The content is always updated with
        // the returned URL, and the row is saved before upload only on a first send.
        if (msg != null) {
            try {
                File uploadFile = new File(msg.getPath());
                HttpRequest.uploadChatAudio(uploadFile, new FileUploadTask.ProgressRadioListener() {
                    @Override
                    public void onSuccess(UploadRadioResponse radioResponse) {
                        if (radioResponse != null) {
                            // Success requires a non-empty rname; anything else is reported as
                            // failure with status 19.
                            if (!TextUtils.isEmpty(radioResponse.getRname())) {
                                String url = radioResponse.getRname();
                                msg.setUrl(url);
                                // 更新数据库，发送语音成功，更新网络语音URl
                                IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msg.getMessageContent());
                                // 生成，发送所需的IMMessageEntity数据
                                msg.setImMessage(msg.generateIMMessage());
                                sendMessage(msg);
                                LogUtil.d(TAG, "upload audio success : " + url);
                            } else {
                                if (messageCallback != null) {
                                    messageCallback.onSendFailed(msg, null);
                                }
                                // 更新消息状态,  消息状态更改为失败
                                updateMessageSendStatus(msg.getMsgId(), msg, 19);
                            }
                        } else {
                            // 音频上传失败，回调网络，消息更新为失败
                            if (messageCallback != null) {
                                messageCallback.onSendFailed(msg, null);
                            }
                            // 更新消息状态,  消息状态更改为失败
                            updateMessageSendStatus(msg.getMsgId(), msg, 19);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        // 上传语音前保存本地数据库
                        if (!isReSend) {
                            try {
                                IMDBManager.getInstance().saveMessage(msg, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer progress) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // 音频上传失败，回调网络，消息更新为失败
                        if (messageCallback != null) {
                            messageCallback.onSendFailed(msg, new Throwable());
                        }
                        // 更新消息状态,  消息状态更改为失败
                        updateMessageSendStatus(msg.getMsgId(), msg, 19);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
                if (messageCallback != null) {
                    messageCallback.onSendFailed(msg, e);
                }
                // 更新消息状态,  消息状态更改为失败
                updateMessageSendStatus(msg.getMsgId(), msg, 19);
            }
        }
    }

    /**
     * 发送视频，流程: 上传视频缩略图>回调成功>上传视频文件>回调成功>发送视频(已推网络路径)>更新数据库的发送状态
     *
     * @param msg
     * @param isReSend 是否重新发送<br>
     *                 true：数据库已保存，不需要再保存本地数据库<br>
     *                 false： 数据库无信息，需要保存本地数据库<br>
     */
    public void sendVideo(final MessageEntity msg, final boolean isReSend) {
        // Two uploads in sequence: the thumbnail through the image endpoint, then the video file
        // through sendVideoFile. The database save happens once, before the thumbnail upload.
        if (msg != null) {
            try {
                File uploadFile = new File(msg.getThumbnailPath());
                HttpRequest.uploadChatImg(uploadFile, new FileUploadTask.ProgressImageListener() {
                    @Override
                    public void onSuccess(UploadResponse upLoadResponse) {
                        if (upLoadResponse != null) {
                            if (upLoadResponse.getPname() != null && upLoadResponse.getPname().size() > 0) {
                                String url = upLoadResponse.getPname().get(0);
                                // The thumbnail URL is kept on the entity, and the video upload
                                // starts only after the thumbnail succeeds.
                                msg.setThumbnailUrl(url);
                                sendVideoFile(msg, isReSend);
                            } else {
                                if (messageCallback != null) {
                                    messageCallback.onSendFailed(msg, null);
                                }
                                // 更新消息状态,  消息状态更改为失败
                                updateMessageSendStatus(msg.getMsgId(), msg, 19);
                            }
                        } else {
                            if (messageCallback != null) {
                                messageCallback.onSendFailed(msg, null);
                            }
                            // 更新消息状态,  消息状态更改为失败
                            updateMessageSendStatus(msg.getMsgId(), msg, 19);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        // 上传缩略图前保存本地数据库
                        if (!isReSend) {
                            try {
                                IMDBManager.getInstance().saveMessage(msg, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer progress) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // 图片上传失败，回调网络，消息更新为失败
                        if (messageCallback != null) {
                            messageCallback.onSendFailed(msg, new Throwable());
                        }
                        // 更新消息状态,  消息状态更改为失败
                        updateMessageSendStatus(msg.getMsgId(), msg, 19);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
                if (messageCallback != null) {
                    messageCallback.onSendFailed(msg, e);
                }
                // 更新消息状态,  消息状态更改为失败
                updateMessageSendStatus(msg.getMsgId(), msg, 19);
            }
        }
    }

    /**
     * Second stage of sendVideo. On success it stores the video URL, updates the saved content and
     * queues the message; a missing name or an upload error marks it failed.
     */
    private void sendVideoFile(final MessageEntity msg, final boolean isReSend) {
        File uploadFile = new File(msg.getPath());
        HttpRequest.uploadChatVideo(uploadFile, new FileUploadTask.ProgressVideoListener() {
            @Override
            public void onSuccess(UploadVideoResponse upLoadResponse) {
                if (upLoadResponse != null) {
                    if (!TextUtils.isEmpty(upLoadResponse.getVname())) {
                        String url = upLoadResponse.getVname();
                        msg.setUrl(url);
                        // 更新数据库，发送视频成功，更新网络视频URl
                        IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msg.getMessageContent());
                        // 生成，发送所需的IMMessageEntity数据
                        msg.setImMessage(msg.generateIMMessage());
                        sendMessage(msg);
                    } else {
                        if (messageCallback != null) {
                            messageCallback.onSendFailed(msg, null);
                        }
                        // 更新消息状态,  消息状态更改为失败
                        updateMessageSendStatus(msg.getMsgId(), msg, 19);
                    }
                } else {
                    if (messageCallback != null) {
                        messageCallback.onSendFailed(msg, null);
                    }
                    // 更新消息状态,  消息状态更改为失败
                    updateMessageSendStatus(msg.getMsgId(), msg, 19);
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void onError(String error) {
                // 视频上传失败，回调网络，消息更新为失败
                if (messageCallback != null) {
                    messageCallback.onSendFailed(msg, new Throwable());
                }
                // 更新消息状态,  消息状态更改为失败
                updateMessageSendStatus(msg.getMsgId(), msg, 19);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 重新发送消息
     * @param msg 原消息实体
     */
    public void reSendMessage(MessageEntity msg) {
        // Text-like types 40_01, 40_06 and 40_07 are rebuilt and queued directly. Audio (40_02),
        // image (40_03) and video (40_05) are uploaded again with isReSend true, so there is no
        // re-save and no recompression. Any other type is ignored.
        String msgType = msg.getMsgType();
        if (IMMessageType.MSG_TYPE_40_01.equals(msgType)) {
            // 生成，发送所需的IMMessageEntity数据
            msg.setImMessage(msg.generateIMMessage());
            sendMessage(msg);
        } else if (IMMessageType.MSG_TYPE_40_02.equals(msgType)) {
            sendAudio(msg, true);
        } else if (IMMessageType.MSG_TYPE_40_03.equals(msgType)) {
            sendImage(msg, true);
        } else if (IMMessageType.MSG_TYPE_40_05.equals(msgType)) {
            sendVideo(msg, true);
        } else if (IMMessageType.MSG_TYPE_40_06.equals(msgType)) {
            msg.setImMessage(msg.generateIMMessage());
            sendMessage(msg);
        } else if (IMMessageType.MSG_TYPE_40_07.equals(msgType)) {
            msg.setImMessage(msg.generateIMMessage());
            sendMessage(msg);
        }
    }

    /**
     * 开启线程登录ms server
     */
    public void loginMSServer() {
        // A second call while a login thread is running only logs. The flag is cleared by
        // loginMsgServer's finally block or by the empty-user check.
        if (isLoginMSServer) {
            LogUtil.d(TAG, "正在登录ing");
        } else {
            isLoginMSServer = true;
            Runnable loginR = new Runnable() {
                @Override
                public void run() {
                    IMChatManager chatManager = IMChatManager.getInstance();
                    String userId = chatManager.getUserId();
                    String userName;
                    // A null or empty user name becomes "", so the request field and the pd hash
                    // get an empty string rather than "null".
                    if (TextUtils.isEmpty(chatManager.getUserName())) {
                        userName = "";
                    } else {
                        userName = chatManager.getUserName();
                    }
                    String token = chatManager.getToken();
                    // Without a user id no request is made, and the flag is released so a later
                    // call can try again.
                    if (TextUtils.isEmpty(userId)) {
                        isLoginMSServer = false;
                    } else {
                        loginMsgServer(userId, userName, token);
                    }
                }
            };
            // Runs on its own thread because loginMsgServer performs a blocking HTTP call.
            new Thread(loginR, "LoginMSServerThread").start();
        }
    }

    /**
     * 登录消息服务器
     *
     * @param userId
     * @param userName
     * @param token
     */
    public void loginMsgServer(String userId, String userName, String token) {
        LogUtil.d(TAG, "Begin login msg server...");
        LogUtil.logFile(TAG, "Begin login msg server...");
        // The login flag is persisted as true before the request is sent, so isLoingMS reports
        // true even while the login is still pending or has failed.
        PrefUtils.putBoolean(getContext(), PRFRESS_KEY_MS_IS_LOGIN, true);
        isLoginMS.set(true);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ui", userId);
            jsonParam.put("un", userName);
            // pd is derived locally from the user id and name by generatePd; ai is the app id, av
            // the device description, pt the IM chat token, mf the manufacturer.
            jsonParam.put("pd", generatePd(userId, userName));
            jsonParam.put("ai", IMChatManager.getInstance().getImOptions().getAppId());
            jsonParam.put("av", AppUtils.getAndroidDes(getContext()));
            jsonParam.put("pt", token);
            jsonParam.put("mf", Build.MANUFACTURER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(JSON, jsonParam.toString());
        LogUtil.d(TAG, "jsonParam:[ui=" + userId + ", un=" + userName + "]");
        LogUtil.logFile(TAG, "login:[" + userId + "]");
        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        Request request = new Request.Builder()
                .url(IMInterface.getLoginUrl())
                .post(formBody)
                .build();
        try {
            // Synchronous call on the caller's thread. A 2xx reply goes to onLoginMSSuccess, and
            // any other code schedules a retry through onLoginMSFail.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()){
                String resData = response.body().string();
                LogUtil.d(TAG, "result:" + resData);
                LogUtil.logFile(TAG, "login MS success");
                onLoginMSSuccess(resData);
            }else{
                LogUtil.e(TAG, "Method failed:" + response.code());
                LogUtil.logFile(TAG, "login MS failed:" + response.code());
                onLoginMSFail();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "IM login failed" + e.getMessage(), e);
            LogUtil.logFile(TAG, "IM login failed" + e.getMessage());
            onLoginMSFail();
            // An IOException schedules a retry and also broadcasts the fail action at once, so
            // listeners can see a failure while retries continue.
            getContext().sendBroadcast(new Intent(ACTION_LOGIN_MS_FAIL));
        } finally {
            // Cleared in finally so the delayed retry, which arrives 2 s later, is not rejected as
            // a login already in progress.
            isLoginMSServer = false;
        }
    }

    /**
     * 获取用户状态列表
     *
     * @return
     */
    public List<OnlineStatus> getStatusList() {
        // Returns null when there is no token, on HTTP or IO failure, or when the server code is
        // not "000".
        List<OnlineStatus> list = null;
        if (!TextUtils.isEmpty(getToken())) {
            OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
            HttpUrl url = HttpUrl.parse(IMInterface.MSG_GET_STATUS_LIST).newBuilder()
                    .addQueryParameter("token", getToken())
                    .addQueryParameter("ui", IMChatManager.getInstance().getUserId())
                    .build();
            // The logged URL has the token value replaced by maskToken.
            LogUtil.d(maskToken(url));
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String resData = response.body().string();
                    LogUtil.d(TAG, "result:" + resData);
                    StatusListResponse statusResponse = GsonUtil.fromJson(resData, StatusListResponse.class);
                    if ("000".equals(statusResponse.getCode())) {
                        list = statusResponse.getR();
                    } else {
                        LogUtil.e(TAG, "get status list failed:" + statusResponse.getCode());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
        return list;
    }

    /**
     * 设置用户状态
     *
     * @param status
     * @return
     */
    public boolean setOnlineStatus(OnlineStatus status) {
        // Returns true only for a 2xx reply whose JSON code is "000". A missing token, a transport
        // error or bad JSON gives false.
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(getToken())) {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("ui", IMChatManager.getInstance().getUserId());
                jsonParams.put("token", getToken());
                jsonParams.put("respTitle", status.getRespTitle());
                jsonParams.put("respContents", status.getRespContents());
                jsonParams.put("respState", status.getRespState());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "jsonParam:[ui=" + IMChatManager.getInstance().getUserId()
                    + ", respState=" + status.getRespState() + "]");
            // 创建请求的参数body
            RequestBody formBody = RequestBody.create(JSON, jsonParams.toString());
            OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
            Request request = new Request.Builder()
                    .url(IMInterface.MSG_SET_ONLINE_STATUS)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String resData = response.body().string();
                    LogUtil.d(TAG, "result:" + resData);
                    JSONObject jsonObject = new JSONObject(resData);
                    String respCode = jsonObject.getString("code");
                    if ("000".equals(respCode)) {
                        isSuccess = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
        return isSuccess;
    }

    /**
     * 获取在线状态，失败时返回null
     */
    public StatusResponse getOnlineStatus() {
        // Returns the parsed response only when the code is "000"; every other outcome returns
        // null.
        StatusResponse response = null;
        if (TextUtils.isEmpty(getToken())) {
            LogUtil.d(TAG, "getOnlineStatus: not login.....");
        } else {
            OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
            HttpUrl url = HttpUrl.parse(IMInterface.MSG_GET_ONLINE_STATUS).newBuilder()
                    .addQueryParameter("token", getToken())
                    .addQueryParameter("ui", IMChatManager.getInstance().getUserId())
                    .build();
            LogUtil.d(maskToken(url));
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response httpResponse = client.newCall(request).execute();
                if (httpResponse.isSuccessful()) {
                    String resData = httpResponse.body().string();
                    LogUtil.d(TAG, "result:" + resData);
                    response = GsonUtil.fromJson(resData, StatusResponse.class);
                    if ("000".equals(response.getCode())) {
                        return response;
                    } else {
                        LogUtil.e(TAG, "get status list failed:" + response.getCode());
                        response = null;
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
        return response;
    }

    /**
     * 推送0x20，单聊消息
     */
    public void push0x20Msg(MessageEntity msgEntity, String token, MsgCallback callback) {
        LogUtil.d(TAG, "Begin push 0x20...");
        LogUtil.logFile(TAG, "Begin push 0x20...");
        if (msgEntity == null || TextUtils.isEmpty(token) || callback == null) {
            throw new IllegalArgumentException("params cannot be empty.");
        }
        // 连接时检查网络
        if (!NetworkUtil.isNetWorkAvailable(getContext())) {
            // 提示网络不可用
            if (messageCallback != null) {
                messageCallback.onSendFailed(msgEntity, new IMMessageException("-1001", "no network"));
            }
        } else {
            // 构建发送消息实体json
            JSONObject jsonParams = new JSONObject();
            // 发送消息实体
            IMMessageEntity imMessage = msgEntity.getIMMessage();
            if (imMessage == null) {
                LogUtil.e(TAG, "IMMessageManager push0x20Msg IMMessageEntity cannot be empty.");
                LogUtil.logFile(TAG, "IMMessageManager push0x20Msg IMMessageEntity cannot be empty.");
            } else {
                try {
                    jsonParams.put("ai", IMChatManager.getInstance().getImOptions().getAppId());
                    jsonParams.put("pi", imMessage.getPi());
                    jsonParams.put("pn", imMessage.getPn());
                    jsonParams.put("ri", imMessage.getRi());
                    jsonParams.put("t1", imMessage.getT1());
                    jsonParams.put("t2", imMessage.getT2());
                    Gson gson = new Gson();
                    // The payload is serialised with Gson and re-parsed, so it is embedded as a
                    // nested JSON object rather than as a quoted string.
                    String plJson = gson.toJson(imMessage.getPl());
                    JSONObject pljObj = new JSONObject(plJson);
                    jsonParams.put("pl", pljObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "jsonParam:[" + jsonParams + "]");
                LogUtil.logFile(TAG, "TO:" + imMessage.getPi());

                OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
                // 创建请求的参数body
                RequestBody formBody = RequestBody.create(JSON, jsonParams.toString());

                HttpUrl url = HttpUrl.parse(IMInterface.MSG_PUSH0x20_URL).newBuilder()
                        .addQueryParameter("token", getToken())
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resData = response.body().string();
                        LogUtil.d(TAG, "result:" + resData);
                        LogUtil.logFile(TAG, "result:" + resData);
                        try {
                            JSONObject jsonObject = new JSONObject(resData);
                            String respCode = jsonObject.getString("code");

                            // On code "000" the server supplies the new id, push time "d" and
                            // index "v". An empty "v" gives index -1. For example, a reply with id
                            // "m9" and v "42" re-keys the message to m9 with index 42.
                            if ("000".equals(respCode)) {
                                String oldMsgId = msgEntity.getMsgId();
                                String msgId = jsonObject.getString("id");
                                long pushTime = jsonObject.getLong("d");
                                long index;
                                // getString throws JSONException when "v" is absent. That case
                                // lands in the catch below and is reported as a failure with code
                                // "-400".
                                if (!TextUtils.isEmpty(jsonObject.getString("v"))) {
                                    index = jsonObject.getLong("v");
                                } else {
                                    index = -1;
                                }
                                msgEntity.setMsgId(msgId);
                                msgEntity.setPushTime(pushTime);
                                msgEntity.setIndex(index);
                                callback.onSuccess(oldMsgId, msgEntity);
                            } else {
                                //提示推送消息失败
                                String respMsg = jsonObject.getString("msg");
                                IMMessageException exception = new IMMessageException(respCode, respMsg);
                                // Server failure codes are passed through unchanged, which lets
                                // the sender's callback react to "10007".
                                callback.onFailed(msgEntity, respCode, exception);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, e.getMessage(), e);
                            LogUtil.logFile(TAG, e.getMessage());
                            // 提示出错
                            callback.onFailed(msgEntity, "-400", e);
                        }
                    } else {
                        LogUtil.e(TAG, "Method failed:" + response.code());
                        LogUtil.logFile(TAG, "Method failed:" + response.code());
                        IMMessageException exception = new IMMessageException("", "Method failed:" + response.code());
                        // 提示出错
                        callback.onFailed(msgEntity, "-400", exception);
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    LogUtil.logFile(TAG, e.getMessage());
                    // 提示出错
                    callback.onFailed(msgEntity, "-400", e);
                }
            }
        }
    }

    /**
     * 拉取单聊消息
     *
     * @param token
     * @param ri
     * @param vi
     * @param svi
     */
    public void pollMessage(String token, String ri, String vi, String svi) {
        LogUtil.d(TAG, "Begin pollMessage...");
        LogUtil.logFile(TAG, "Begin pollMessage...");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(ri)) {
            LogUtil.d(TAG, "RI=" + ri);
            throw new IllegalArgumentException("params cannot be empty.");
        }

        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        HttpUrl url = HttpUrl.parse(IMInterface.MSG_POLL_URL).newBuilder()
                .addQueryParameter("token", token)
                .addQueryParameter("ri", ri)
                .addQueryParameter("ai", String.valueOf(IMChatManager.getInstance().getImOptions().getAppId()))
                .addQueryParameter("vi", String.valueOf(vi))
                .addQueryParameter("svi", String.valueOf(svi))
                .build();
        LogUtil.d(maskToken(url));
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String resData = response.body().string();
                LogUtil.d(TAG, "result:" + resData);
                try {
                    JSONObject resultJsonObj = new JSONObject(resData);
                    String code = resultJsonObj.getString("code");
                    // "r" is read before the code is checked. A failure reply without "r"
                    // therefore throws JSONException, which is still routed to onPollMessageFail.
                    JSONArray pollBody = resultJsonObj.getJSONArray("r");
                    if ("000".equals(code)) {
                        List<IMMessageEntity> imMessageEntities = IMMessageUtil.decodePollMessage(pollBody);
                        onPollMessageSuccess(imMessageEntities);
                    } else {
                        String msg = resultJsonObj.getString("msg");
                        onPollMessageFail();
                        LogUtil.e(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                        LogUtil.logFile(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                    }
                } catch (JSONException e) {
                    onPollMessageFail();
                    e.printStackTrace();
                }
            } else {
                onPollMessageFail();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage(), e);
            LogUtil.logFile(TAG, e.getMessage());
            onPollMessageFail();
        }
    }

    /**
     * 根据订单ID获取查询聊天记录
     * @param oi
     * @param ui
     * @param p
     * @param pz
     * @return
     */
    public List<MessageEntity> queryChatHistory(String oi, String ui, String p, String pz) {
        // Paged history lookup by oi, ui, page p and page size pz. It returns converted entities
        // on "000"; a missing token or any failure returns null rather than an empty list.
        Log.d(TAG, "Begin query chat history...");
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }

        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        HttpUrl url = HttpUrl.parse(IMInterface.MSG_QUERY_CV_ORDER_URL).newBuilder()
                .addQueryParameter("token", getToken())
                .addQueryParameter("oi", oi)
                .addQueryParameter("ui", ui)
                .addQueryParameter("p", p)
                .addQueryParameter("pz", pz)
                .build();
        LogUtil.d(maskToken(url));
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String resData = response.body().string();
                LogUtil.d(TAG, "result:" + resData);
                LogUtil.logFile(TAG, "result: 查询chat history");
                try {
                    JSONObject resultJsonObj = new JSONObject(resData);
                    String code = resultJsonObj.getString("code");
                    JSONArray pollBody = resultJsonObj.getJSONArray("r");
                    if ("000".equals(code)) {
                        List<IMMessageEntity> imMessageEntities = IMMessageUtil.decodeMessageEntity(pollBody);
                        return imMessage2MessageEntity(imMessageEntities);
                    } else {
                        String msg = resultJsonObj.getString("msg");
                        LogUtil.e(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                        LogUtil.logFile(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Method failed:");
            LogUtil.logFile(TAG, "Method failed:");
        }
        return null;
    }

    /**
     * 备份版本号
     *
     * @param ui
     * @param token
     */
    public void backVersion(String ui, String token, String version) {
        // Reports a message index to the server. Empty token or ui throws
        // IllegalArgumentException. With no network nothing is sent, and the result is only
        // logged.
        LogUtil.d(TAG, "IMMessageManager backVersion");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(ui)) {
            throw new IllegalArgumentException("params cannot be empty.");
        }
        if (NetworkUtil.isNetWorkAvailable(getContext())) {
            OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
            HttpUrl url = HttpUrl.parse(IMInterface.MSG_BACKVERSION_URL).newBuilder()
                    .addQueryParameter("token", token)
                    .addQueryParameter("ui", ui)
                    .addQueryParameter("version", version)
                    .build();
            LogUtil.d(maskToken(url));
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String resData = response.body().string();
                    LogUtil.d(TAG, "result:" + resData);
                    try {
                        JSONObject resultJsonObj = new JSONObject(resData);
                        String code = resultJsonObj.getString("code");
                        if ("000".equals(code)) {
                            LogUtil.d(TAG, "IMMessageManager backVersion success...");
                            LogUtil.logFile(TAG, "IMMessageManager backVersion success...");
                        } else {
                            String msg = resultJsonObj.getString("msg");
                            LogUtil.e(TAG, "IMMessageManager backVersion Fail, message:" + msg);
                            LogUtil.logFile(TAG, "IMMessageManager backVersion Fail, message:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
                LogUtil.logFile(TAG, e.getMessage());
            }

        }
    }


    /**
     * 进入群拉取消息
     */
    @WorkerThread
    protected LiveGroupEnterMessage groupEnterPollMessage(String ui, String gi, String maxvi) throws JSONException, IOException {
        // Blocking group entry. It sends ui, gi and maxvi, then returns the messages from r.data
        // in reversed order, marked read and not saved, plus r.idx. A non-"000" or non-2xx reply
        // returns an empty holder; IO and JSON errors propagate to the caller.
        LogUtil.d(TAG, "Begin enterGroupPollMessage...");
        LogUtil.logFile(TAG, "Begin enterGroupPollMessage...");
        LiveGroupEnterMessage liveGroupEnterMessage = new LiveGroupEnterMessage();
        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        HttpUrl url = HttpUrl.parse(IMInterface.MSG_GROUP_ENTER).newBuilder()
                .addQueryParameter("token", getToken())
                .build();
        LogUtil.d(maskToken(url));
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("ui", ui);
        jsonParams.put("gi", gi);
        jsonParams.put("maxvi", maxvi);
        LogUtil.d(TAG, "params:" + jsonParams.toString());
        // 创建请求的参数body
        RequestBody formBody = RequestBody.create(JSON, jsonParams.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String resData = response.body().string();
            LogUtil.d(TAG, "result:" + resData);
            JSONObject resultJsonObj = new JSONObject(resData);
            String code = resultJsonObj.getString("code");
            if ("000".equals(code)) {
                JSONObject rJsonData = resultJsonObj.getJSONObject("r");
                String index = rJsonData.getString("idx");
                List<IMMessageEntity> imMessageEntities = IMMessageUtil.decodePollMessage(rJsonData.getJSONArray("data"));
                List<MessageEntity> list = onPollGroupMessageSuccess(imMessageEntities);
                Collections.reverse(list);
                liveGroupEnterMessage.setList(list);
                liveGroupEnterMessage.setIdx(index);
            } else {
                String msg = resultJsonObj.getString("msg");
                LogUtil.e(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                LogUtil.logFile(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
            }
        }
        // The request here is a POST, so its body is non-null and the response body is closed
        // before returning.
        if (response != null && request.body() != null) {
            response.body().close();
        }
        return liveGroupEnterMessage;
    }

    /**
     * 直播系统，同步获取历史消息
     *
     * @param ui 当前用户id
     * @param gi 直播间id
     * @param vi 上一次拉取消息中的最小vi
     * @param pz 每页大小
     */
    @WorkerThread
    protected List<MessageEntity> groupSynPollMessage(String ui, String gi, String vi, String pz) throws JSONException, IOException {
        // Blocking history page for a group: returns the decoded messages reversed and marked
        // read. It returns null when the reply is not 2xx or the code is not "000"; IO and JSON
        // errors propagate.
        LogUtil.d(TAG, "Begin enterGroupPollMessage...");
        LogUtil.logFile(TAG, "Begin enterGroupPollMessage...");
        List<MessageEntity> list = null;
        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        HttpUrl url = HttpUrl.parse(IMInterface.MSG_GROUP_SYN).newBuilder()
                .addQueryParameter("token", getToken())
                .build();
        LogUtil.d(maskToken(url));
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("ui", ui);
        jsonParams.put("gi", gi);
        jsonParams.put("vi", vi);
        jsonParams.put("pz", pz);
        // 创建请求的参数body
        RequestBody formBody = RequestBody.create(JSON, jsonParams.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String resData = response.body().string();
            LogUtil.d(TAG, "result:" + resData);
            JSONObject resultJsonObj = new JSONObject(resData);
            String code = resultJsonObj.getString("code");
            if ("000".equals(code)) {
                JSONArray pollBody = resultJsonObj.getJSONArray("r");
                List<IMMessageEntity> imMessageEntities = IMMessageUtil.decodePollMessage(pollBody);
                list = onPollGroupMessageSuccess(imMessageEntities);
                Collections.reverse(list);

            } else {
                String msg = resultJsonObj.getString("msg");
                LogUtil.e(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                LogUtil.logFile(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
            }
        }

        if (response != null && request.body() != null) {
            response.body().close();
        }
        return list;
    }

    /**
     * 退出直播群
     *
     * @param ui 	当前用户id
     * @param gi 	直播间id
     */
    @WorkerThread
    protected boolean groupQuitMessage(String ui, String gi) throws IOException, JSONException {
        // Blocking quit request. It returns true only for a 2xx reply with code "000"; IO and JSON
        // errors propagate to the caller.
        LogUtil.d(TAG, "Begin groupQuitMessage...");
        LogUtil.logFile(TAG, "Begin groupQuitMessage...");
        boolean isQuitSuccess = false;
        OkHttpClient client = HttpUtils.getOkHttpClient(getContext());
        HttpUrl url = HttpUrl.parse(IMInterface.MSG_GROUP_QUIT).newBuilder()
                .addQueryParameter("token", getToken())
                .build();
        LogUtil.d(maskToken(url));
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("ui", ui);
        jsonParams.put("gi", gi);
        // 创建请求的参数body
        RequestBody formBody = RequestBody.create(JSON, jsonParams.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String resData = response.body().string();
            LogUtil.d(TAG, "result:" + resData);
            JSONObject resultJsonObj = new JSONObject(resData);
            String code = resultJsonObj.getString("code");
            if ("000".equals(code)) {
                isQuitSuccess = true;
            } else {
                isQuitSuccess = false;
                String msg = resultJsonObj.getString("msg");
                LogUtil.e(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
                LogUtil.logFile(TAG, "IMMessageManager pollMessage Fail, message:" + msg);
            }
        }
        if (response != null && request.body() != null) {
            response.body().close();
        }
        return isQuitSuccess;
    }

    /**
     * 日志输出用，隐藏url中的token
     */
    private static String maskToken(HttpUrl url) {
        // Rewrites only the token parameter for logging, for example "...?token=abc&ui=1" becomes
        // "...?token=***&ui=1"; the real URL used for the request is unchanged.
        return url.newBuilder().setQueryParameter("token", "***").build().toString();
    }

    /**
     * Converts history entries and sets each one's direction by comparing its sender id with the
     * current user. Null or empty input gives an empty list.
     */
    private List<MessageEntity> imMessage2MessageEntity(List<IMMessageEntity> imMessageEntities) {
        List<MessageEntity> msgList = new ArrayList<>();
        if (imMessageEntities != null && !imMessageEntities.isEmpty()) {
            MessageEntity msg;
            for (IMMessageEntity imMessageEntity : imMessageEntities) {
                boolean isSend = imMessageEntity.getPi().equals(IMChatManager.getInstance().getUserId());
                msg = new MessageEntity(imMessageEntity, isSend);
                msgList.add(msg);
            }
        }
        return msgList;
    }

    private String generatePd(String userId, String name) {
        // Hex MD5 of user id, then name, then a fixed suffix. The same id and name always produce
        // the same pd.
        StringBuffer sb = new StringBuffer(userId).append(name).append("PD_SALT_PLACEHOLDER");
        String mixedPasswd = MD5Util.MD5(sb.toString());
        return mixedPasswd;
    }
    /**
     * 消息发送结果回调
     */
    public interface OnMessageHandlerCallback {

        public void onSendSuccess(String oldMsgId,  MessageEntity msg);

        public void onSendFailed( MessageEntity msg , Throwable throwable);

        public void onSendTimeout( MessageEntity msg);
    }

    /**
     * 设置自定义处理回调事件
     * @param callback 自带加处理回调事件对象
     */
    public void setOnMessageHandlerCallback(OnMessageHandlerCallback callback) {
        // Only one callback is held; setting a new one replaces the previous one.
        this.messageCallback = callback;
    }


    /**
     * Listeners reached from onAction through the broadcast receiver. registerNotify skips
     * duplicates, so a listener receives each event once.
     */
    private List<OnIMMessageListener> notifyObservers = new ArrayList<OnIMMessageListener>();

    public interface OnIMMessageListener {
        void onNotify(String msgId, String sessionId, String type);

        void onReceiveMessage(String sessionId, MessageType type);

        void onPollMessage(boolean hasOfflineMessage);
    }

    public void registerNotify(OnIMMessageListener listener) {
        if (!notifyObservers.contains(listener)) {
            notifyObservers.add(listener);
        }
    }

    public void unRegisterNotify(OnIMMessageListener listener) {
        notifyObservers.remove(listener);
    }

    /**
     * Forwards a notify event in registration order. With no listeners the event is logged and
     * dropped.
     */
    public void notifyAllNotify(String msgId, String sessionId, String type) {
        LogUtil.d(TAG, "IMMessageManager notifyAllNotify : " + notifyObservers.size());
        LogUtil.logFile(TAG, "IMMessageManager notifyAllNotify : " + notifyObservers.size());
        if (notifyObservers.size() > 0) {
            for (OnIMMessageListener listener : notifyObservers) {
                listener.onNotify(msgId, sessionId, type);
            }
        }
    }

    public void notifyAllReceiveMessage(String sessionId, MessageType type) {
        LogUtil.d(TAG, "IMMessageManager notifyAllReceiveMessage : " + notifyObservers.size());
        LogUtil.logFile(TAG, "IMMessageManager notifyAllReceiveMessage : " + notifyObservers.size());
        if (notifyObservers.size() > 0) {
            for (OnIMMessageListener listener : notifyObservers) {
                listener.onReceiveMessage(sessionId, type);
            }
        }
    }

    public void notifyAllPollMessage(boolean hasOfflineMessage) {
        LogUtil.d(TAG, "IMMessageManager notifyAllPollMessage : " + notifyObservers.size());
        LogUtil.logFile(TAG, "IMMessageManager notifyAllPollMessage : " + notifyObservers.size());
        if (notifyObservers.size() > 0) {
            for (OnIMMessageListener listener : notifyObservers) {
                listener.onPollMessage(hasOfflineMessage);
            }
        }
    }

    /**
     * 从消息服务器拉取消息
     *
     * @return true：启动线程<br>
     *         false：没有启动线程<br>
     */
    @Deprecated
    public boolean pollMessageFromMSServer() {

        boolean isStarted = false;
        if (!TextUtils.isEmpty(getToken()) && !hasPollMessage) {
            // On the main thread the poll moves to a new thread because pollMessage blocks on
            // HTTP; off the main thread it runs on the caller. The return value says only that a
            // poll was started, not that it succeeded.
            if (Looper.myLooper() == Looper.getMainLooper()) { // 是否是主线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handlePollMessage();
                    }
                }).start();
            } else {
                handlePollMessage();
            }
            isStarted = true;
        }
        return isStarted;
    }

    /**
     * 设置网络异常状态
     */
    public void setNetworkErrorStatus() {
        // 查询本地发送方、接收方消息的最大序列号
        maxSenderIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                IMChatManager.getInstance().getUserId(), true);
        maxReceiverIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                IMChatManager.getInstance().getUserId(), false);
        LogUtil.d(TAG, "maxSenderIndex:" + maxSenderIndex);
        LogUtil.d(TAG, "maxReceiverIndex:" + maxReceiverIndex);
    }

    /**
     * 恢复网络异常状态
     */
    public void resetNetworkErrorStatus() {
        maxSenderIndex = -1;
        maxReceiverIndex = -1;
    }

    /**
     * 获取拉取消息接口中v参数
     *
     * @return
     */
    public String getMsgIndexVi() {
        // A value of -1 (after a reset) or 0 (initial) triggers a database query; any other value
        // is returned as cached.
        if (maxReceiverIndex == -1 || maxReceiverIndex == 0) {
            maxReceiverIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                    IMChatManager.getInstance().getUserId(), false);
        }
        return String.valueOf(maxReceiverIndex);
    }

    /**
     * 获取拉取消息接口中vs参数
     *
     * @return
     */
    public String getMsgIndexSVi() {
        // Same reload rule as getMsgIndexVi, applied to the sent-message index.
        if (maxSenderIndex == -1 || maxSenderIndex == 0) {
            maxSenderIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                    IMChatManager.getInstance().getUserId(), true);
        }
        return String.valueOf(maxSenderIndex);
    }

    private void handlePollMessage() {
        LogUtil.i(TAG, "IMMessageManager handlePollMessage");
        LogUtil.logFile(TAG, "IMMessageManager handlePollMessage");
        // Set before any query so a concurrent pollMessageFromMSServer call is refused while this
        // poll is running.
        hasPollMessage = true;
        // 发送方消息最大序列号
        if (maxSenderIndex == -1 || maxSenderIndex == 0) {
            maxSenderIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                    IMChatManager.getInstance().getUserId(), true);
        }
        // 接收方消息最大序列号
        if (maxReceiverIndex == -1 || maxReceiverIndex == 0) {
            maxReceiverIndex = IMDBManager.getInstance().queryMaxMessageIndexBySendStatus(
                    IMChatManager.getInstance().getUserId(), false);
        }
        // Arguments are the token, the current user as ri, then the received index as vi and the
        // sent index as svi.
        pollMessage(getToken(), IMChatManager.getInstance().getUserId(),
                String.valueOf(maxReceiverIndex), String.valueOf(maxSenderIndex));
    }

    void updateMessageSendStatus(String msgId, MessageEntity msg, int msgSendStatus) {
        // 更新消息发送状态
        ContentValues values = new ContentValues();
        // The row is found by the msgId argument and its msg_id column is set from msg. After a
        // successful push these differ (client id versus server id), so the row is re-keyed; after
        // a failure they are the same.
        values.put("msg_id", msg.getMsgId()); // msgId改成网络接口的id
        values.put("push_time", msg.getPushTime()); //消息时间
        values.put("msg_send_status", msgSendStatus);
        values.put("message_index", msg.getIndex());
        IMDBManager.getInstance().update(msgId, values);
    }

    /**
     * Full teardown: it stops the receiver and the sender thread, clears the poll flag, then
     * removes the stored host, port and token.
     */
    public void release() {
        unRegisterActions();
        stopSendMessageThread();
        reset();
        clearMsData();
    }

    private void reset() {
        hasPollMessage = false;
    }

    /**
     * Like release but keeps the stored host, port and token in preferences; only the in-memory
     * token is dropped, so getToken reloads it afterwards.
     */
    public void releaseConnect() {
        unRegisterActions();
        stopSendMessageThread();
        reset();
        msToken = null;
    }

    public void clearMsData() {
        msToken = null;
        PrefUtils.remove(getContext(), "com.torbevio.im.mc.host");
        PrefUtils.remove(getContext(), "com.torbevio.im.mc.prot");
        PrefUtils.remove(getContext(), "com.torbevio.im.ms.token");
    }

    /**
     * 上报本地最大已读消息序号
     */
    public void updateIndex() {
        // Runs on a new thread because backVersion blocks. An index of 0 from the database means
        // nothing is reported.
        if (!TextUtils.isEmpty(getToken())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ui = IMChatManager.getInstance().getUserId();
                    String token = getToken();
                    long v = IMDBManager.getInstance().
                            queryMaxMessageIndexByReadStatus(ui);
                    if (v != 0) {
                        String version = String.valueOf(v);
                        backVersion(ui, token, version);
                    }
                }
            }).start();
        }
    }

    public boolean isNetWorkAvailable() {
        return NetworkUtil.isNetWorkAvailable(getContext());
    }

    /**
     * 发送重新登录广播
     */
    public void resetLogin() {
        // Asks IMService, through its own action, to log in again; this class does not handle that
        // broadcast.
        Intent intent = new Intent(IMService.ACTION_RE_LOGIN);
        getContext().sendBroadcast(intent);
    }
}
