/*
 * Runs the IM connection as a started service driven by three intent actions: login, logout and
 * check-connect. Login and check-connect register two dynamic receivers, one for connectivity
 * changes and re-login requests and one for heartbeat timer actions, then ask the message and
 * connection managers to log in or reconnect when no server connection exists. Logout unregisters
 * both receivers and releases the managers. The receiver fields are shared state between the start
 * handler, the receivers and onDestroy, and each register step first unregisters any previous
 * instance. Bound clients get a binder that returns the service itself.
 */
package com.torbevio.im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.NetworkUtil;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMConnectManager;
import com.torbevio.im.IMHeartBeatManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.common.Config;
import com.torbevio.im.utils.LogUtil;

/**
 * 注：在Servic源码中有这样一段描述：
 * The system calls this method when another component wants to bind to the service (such as to perform RPC), by calling bindService() • As part of implementing this method,
 * the caller must return an IBinder that provides the programming interface that clients use to interact with the service. Whenever possible, you should implement this using a Messenger,
 * so the client doesn’t need to worry about multithreading.
 * 当另一个组件要绑定到服务时（例如，执行 RPC），系统会调用此方法来调用 bindService()。如果您实现此方法，则必须返回一个 IBinder，用于客户用来与服务进行交互的编程接口。
 * 可以使用AIDL也可以使用Messager实现这个IBinder。如果不允许绑定操作，改该方法可以直接返回null。
 */
public class IMService extends Service {

    private static final String TAG = IMService.class.getSimpleName();

    /**
     * These action strings are all built on IMChatManager.sBaseImAction; the first three are
     * handled in onStartCommand, and ACTION_RE_LOGIN is handled by IMActionReceive.
     */
    public static final String ACTION_LOGIN_IM = IMChatManager.sBaseImAction + "service.im.login";
    public static final String ACTION_LOGOUT_IM = IMChatManager.sBaseImAction + "service.im.logout";
    public static final String ACTION_CHECK_CONNECT = IMChatManager.sBaseImAction + "service.im.check.connect";
    public static final String ACTION_RE_LOGIN = IMChatManager.sBaseImAction + "service.im.resetLogin";
    /**
     * Only HeartBeatTimerReceiver listens for this action and ACTION_STOP_SENDING_HEARTBEAT, and
     * it hands each on to IMHeartBeatManager.
     */
    public static final String ACTION_SENDING_HEARTBEAT = IMChatManager.sBaseImAction + ".im.action.SENDING_HEARTBEAT";
    public static final String ACTION_STOP_SENDING_HEARTBEAT = IMChatManager.sBaseImAction + ".im.action.STOP_SENDING_HEARTBEAT";

    /**
     * Null whenever no heartbeat receiver is registered; the unregister helper relies on this to
     * avoid unregistering twice.
     */
    private HeartBeatTimerReceiver heartBeatTimerReceiver;
    private IMActionReceive imActionReceive;
    private IMServiceBinder mImServiceBinder = new IMServiceBinder();
    /**
     * Set to false after the first broadcast IMActionReceive handles and never set back to true,
     * so only the first delivery in the life of this service instance is skipped.
     */
    private boolean isFirstRunIMActionReceive = true;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "IMService onCreate..");
        LogUtil.logFile(TAG, "IMService onCreate..");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system can pass a null intent, which lands in the else
        // branch and triggers no login or reconnect.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            LogDebug.d("ACTION:" + action);
            // Receivers are registered before the login attempt, so connectivity changes and
            // heartbeat actions that arrive during login are already handled.
            if (ACTION_LOGIN_IM.equals(action)) {
                registerIMActionReceiver();
                registerHeartBearReceiver();
                LogUtil.d(TAG, "IMService onStartCommand:ACTION_LOGIN_IM  " + "" + IMConnectManager.getInstance().checkConnect());
                LogUtil.logFile(TAG, "IMService onStartCommand:ACTION_LOGIN_IM   " + IMConnectManager.getInstance().checkConnect());
                // If a server connection already exists, no new login is started; the success
                // broadcast is sent at once so listeners behave as if login had just completed.
                if (!IMConnectManager.getInstance().checkConnect()) {
                    IMMessageManager.getInstance().registerActions();
                    IMMessageManager.getInstance().resetNetworkErrorStatus();
                    IMMessageManager.getInstance().loginMSServer();
                } else {
                    sendBroadcast(new Intent(IMMessageManager.ACTION_LOGIN_MS_SUCCESS));
                }
            } else if (ACTION_LOGOUT_IM.equals(action)) {
                LogUtil.d(TAG, "IMService onStartCommand:ACTION_LOGOUT_IM  " + "" + IMConnectManager.getInstance().checkConnect());
                LogUtil.logFile(TAG, "IMService onStartCommand:ACTION_LOGOUT_IM  " + IMConnectManager.getInstance().checkConnect());
                // Receivers are removed before the managers are released, so a connectivity or
                // heartbeat broadcast arriving during teardown cannot start a new login or
                // heartbeat.
                unRegisterHeartBeatReceiver();
                unRegisterImActionReceiver();
                IMMessageManager.getInstance().release();
                IMConnectManager.getInstance().disConnectMsgServer();
            } else if (ACTION_CHECK_CONNECT.equals(action)) {
                LogUtil.d(TAG, "IMService onStartCommand:ACTION_CHECK_CONNECT  ");
                LogUtil.logFile(TAG, "IMService onStartCommand:ACTION_CHECK_CONNECT  ");
                registerIMActionReceiver();
                // A reconnect is attempted only when all three hold: a login was recorded, no
                // connection exists, and a server host is configured. For example, after logout
                // with an empty host, this branch is skipped and only a log line is written.
                if (IMMessageManager.getInstance().isLoingMS() && !IMConnectManager.getInstance().checkConnect() && !TextUtils.isEmpty(Config.getMCServerHost(getApplicationContext()))) {
                    LogUtil.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~尝试恢复连接~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    LogUtil.logFile(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~尝试恢复连接~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    registerHeartBearReceiver();
                    IMMessageManager.getInstance().registerActions();
                    IMMessageManager.getInstance().resetNetworkErrorStatus();
                    // Unlike the login action, this reconnects through connectMsgServer with the
                    // service as context rather than calling loginMSServer.
                    IMConnectManager.getInstance().connectMsgServer(this);
                } else {
                    LogUtil.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~尝试恢复失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    LogUtil.logFile(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~尝试恢复连接失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                }
            }
        } else {
            LogUtil.d(TAG, "IMService onStartCommand:ACTION IS NUll  ");
        }
        // Ask the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers check for null first, so this is harmless after a logout has already
        // removed the receivers.
        unRegisterImActionReceiver();
        unRegisterHeartBeatReceiver();
        LogUtil.i(TAG, "IMService onDestroy..");
        LogUtil.logFile(TAG, "IMService onDestroy..");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "IMService onBind...");
        LogUtil.logFile(TAG, "IMService onBind...");
        // The same binder instance is returned for every bind.
        return mImServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "IMService onUnbind...");
        LogUtil.logFile(TAG, "IMService onUnbind...");
        return super.onUnbind(intent);
    }

    /**
     * 注册心跳广播
     */
    private void registerHeartBearReceiver() {
        // Unregistering first means repeated login or check-connect actions leave only one
        // heartbeat receiver registered.
        unRegisterHeartBeatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SENDING_HEARTBEAT);
        filter.addAction(ACTION_STOP_SENDING_HEARTBEAT);
        heartBeatTimerReceiver = new HeartBeatTimerReceiver();
        registerReceiver(heartBeatTimerReceiver, filter);
    }

    /**
     * 注册网络监听广播
     */
    private void registerIMActionReceiver() {
        unRegisterImActionReceiver();
        imActionReceive = new IMActionReceive();
        IntentFilter intentFilter = new IntentFilter();
        // A receiver registered for CONNECTIVITY_ACTION is normally handed the current sticky
        // connectivity broadcast right away, which is the delivery the first-run flag skips.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ACTION_RE_LOGIN);
        registerReceiver(imActionReceive, intentFilter);
    }

    private void unRegisterHeartBeatReceiver() {
        LogDebug.d("unRegisterHeartBeatReceiver");
        // unregisterReceiver throws for a receiver that is not registered, so the null check and
        // the reset to null keep repeated calls safe.
        if (heartBeatTimerReceiver != null) {
            unregisterReceiver(heartBeatTimerReceiver);
            heartBeatTimerReceiver = null;
        }
    }

    private void unRegisterImActionReceiver() {
        LogDebug.d("unRegisterImActionReceiver");
        if (imActionReceive != null) {
            unregisterReceiver(imActionReceive);
            imActionReceive = null;
        }
    }

    /**
     * getService hands back the running instance directly, so callers must be in the same process
     * to use it.
     */
    public class IMServiceBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    private class IMActionReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String ation = intent.getAction();
            final boolean isConnected = NetworkUtil.isConnected(context);
            LogDebug.d("isConnected:" + isConnected + " " + ation);
            LogUtil.logFile(TAG, "isConnected:" + isConnected + " " + ation);
            if (ation.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The first broadcast after the service starts is ignored because a login is
                // already in progress from onStartCommand.
                if (isFirstRunIMActionReceive) {
                    // 第一次运行不需要重新登陆,因为在服务启动的时候就开始登陆
                } else if (isConnected) {
                    // Reconnects only when the network is back and no server connection exists;
                    // receivers and actions are re-registered first, matching the login path in
                    // onStartCommand.
                    if (!IMConnectManager.getInstance().checkConnect()) {
                        registerHeartBearReceiver();
                        IMMessageManager.getInstance().registerActions();
                        IMMessageManager.getInstance().resetNetworkErrorStatus();
                        IMMessageManager.getInstance().loginMSServer();
                    }
                }
            } else if (ation.equals(ACTION_RE_LOGIN)) {
                LogUtil.logFile(TAG, "断开IM连接,尝试开始重新登录~~");
                // Reconnection here goes through IMChatManager.resetLogin instead of the message
                // manager calls used for connectivity changes.
                IMChatManager.getInstance().resetLogin();
                // 断开连接,重新登录
            } else {
                LogUtil.logFile(TAG, "action NULL" + intent.getAction());
            }
            // Cleared for every action, including ACTION_RE_LOGIN, so a re-login request received
            // first also uses up the first-run skip.
            isFirstRunIMActionReceive = false;
        }
    }

    private class HeartBeatTimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is ignored, as is any action other than the two registered heartbeat
            // actions.
            if (action != null) {
                if (action.equals(ACTION_SENDING_HEARTBEAT)) {
                    IMHeartBeatManager.getInstance().handleSendingHeartBeat();
                } else if (action.equals(ACTION_STOP_SENDING_HEARTBEAT)) {
                    IMHeartBeatManager.getInstance().handleStopSendingHeartBeat();
                }
            }
        }
    }

}
