/*
 * Holds the one TCP socket client to the message server and its connection state. connectMsgServer
 * creates and starts the client with host and port from Config, or only closes the socket when a
 * client already exists. The client calls back here: on connect, the heartbeat time is reset and a
 * connect packet is sent with the current user id and the message-index string; on disconnect the
 * client reference is dropped. Packets go onto the client's send queue, and a kick-off clears
 * message-server data before notifying the listener from IMChatManager's options.
 */
package com.torbevio.im;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.common.Config;
import com.torbevio.im.protocol.ConnectPacketV2;
import com.torbevio.im.protocol.Packet;
import com.torbevio.im.socket.SocketClient;
import com.torbevio.im.utils.LogUtil;
import com.torbevio.im.utils.StringUtil;

/**
 * description：Socket连接(TCP)
 */
public class IMConnectManager implements SocketClient.OnConnectStatusChangedListener {

    private static final String TAG = IMConnectManager.class.getSimpleName();

    private static volatile IMConnectManager instance;

    /**
     * Double-checked locking; the volatile field lets the unlocked first read see a fully built
     * instance.
     */
    public static IMConnectManager getInstance() {

        if (instance == null) {
            synchronized (IMConnectManager.class) {
                if (instance == null) {
                    instance = new IMConnectManager();
                    return instance;
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    private IMConnectManager() {
    }

    private SocketClient tcpClient;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    /**
     * Set by the connect and disconnect callbacks; checkConnect asks the client instead.
     */
    private boolean isConnected;

    /**
     * 建立Socket连接
     */
    public synchronized void connectMsgServer(Context context) {
        LogUtil.d(TAG, "begin  connect server");
        try {
            if (tcpClient == null) {
                LogUtil.logFile(TAG, "tcp is null!");
                this.tcpClient = new SocketClient(Config.getMCServerHost(context), Config.getMCServerPort(context), CONNECT_TIMEOUT_MILLIS, this);
                tcpClient.start();
            } else {
                LogUtil.logFile(TAG, "tcp not null!");
                tcpClient.closeSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket连接成功回调
     */
    @Override
    public void onSocketConnected() {
        LogUtil.d(TAG, "tcp connect success");
        LogUtil.logFile(TAG, "onSocketConnected tcp connect success");
        isConnected = true;
        //重置时间戳(心跳包时间戳)
        IMHeartBeatManager.getInstance().resetTime();
        try {
            //Socket连接成功则登录
            sendConnectPacket(IMChatManager.getInstance().getUserId());
        } catch (IllegalArgumentException e) {
            onSocketNetWorkError();
        }
    }

    /**
     * Socket断开连接回调
     */
    @Override
    public void onSocketDisConnected() {
        LogUtil.d(TAG, "tcp connect failed");
        isConnected = false;
        // Dropping the reference makes the next connectMsgServer create a new client instead of
        // closing this one.
        tcpClient = null;
    }

    /**
     * 网络异常回调
     */
    @Override
    public void onSocketNetWorkError() {
        IMMessageManager.getInstance().setNetworkErrorStatus();
    }

    public boolean checkConnect() {
        return tcpClient == null ? false : tcpClient.isConnect();
    }

    /**
     * 断开Socket连接
     */
    public void disConnectMsgServer() {
        // Nulls the field after stop, so checkConnect then returns false and sendPacket drops
        // packets.
        if (tcpClient != null) {
            tcpClient.stop();
            tcpClient = null;
        }
    }

    public void closeSocket() {
        if (tcpClient != null) {
            tcpClient.closeSocket();
        }
    }

    /**
     * 发送连接包(MS连接)
     */
    public void sendConnectPacket(String userId) {
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("UserId cannot be empty.");
        }

        LogUtil.d(TAG, "send connect packet");
        LogUtil.logFile(TAG, "send connect packet");

        if (tcpClient == null) {
            LogUtil.w(TAG, "SocketClient is null.");
            LogUtil.logFile(TAG, "SocketClient is null.");
            return;
        }
        // The two indexes are joined with '#', e.g. vi "12" and svi "7" give "12#7".
        String vi = IMMessageManager.getInstance().getMsgIndexVi();
        String svi = IMMessageManager.getInstance().getMsgIndexSVi();
        String con = vi + "#" + svi;
        LogDebug.d("Con:" + con);
        ConnectPacketV2 connectPacket = new ConnectPacketV2(userId,con);
        sendPacket(connectPacket);
    }


    /**
     * 发送IM消息的接口 (加入发送队列)
     */
    public void sendPacket(Packet packet) {
        try {
            // The packet is encoded twice just for logging; an encoding error there is printed and
            // the packet is still queued.
            LogUtil.d(TAG, "packet:" + StringUtil.getHexString(packet.encode()));
            LogDebug.d("packet:" + StringUtil.getHexString(packet.encode()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no client the packet is dropped without notice.
        if (tcpClient != null) {
            try {
                tcpClient.addToSendQueue(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 被踢下线操作
     */
    public void kickoff() {
        LogUtil.i(TAG, "IMConnectManager kickoff");
        LogUtil.logFile(TAG, "IMConnectManager kickoff");
        // Message-server data is cleared before the listener runs; the listener comes from the
        // options and is not checked for null here.
        IMMessageManager.getInstance().clearMsData();
        IMOptions imOptions = IMChatManager.getInstance().getImOptions();
        OnKickOffListener onKickOffListener = imOptions.getOnKickOffListener();
        onKickOffListener.onKickOff();
    }
}
