/*
 * Turns framed packets from the base class's receive and dispatch threads into IM actions, and
 * reports connection state to a listener passed in by the caller. SocketClientBase calls
 * onPushMessage on its dispatch thread for each complete packet. Control commands drive the
 * heartbeat, connect and login managers. Other commands are decoded into an IMMessageEntity and
 * routed to IMMessageManager by its t1 and t2 fields. onConnected, onDisconnected and
 * onNetworkError track isConnect and forward to the listener.
 */
package com.torbevio.im.socket;

import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMConnectManager;
import com.torbevio.im.IMHeartBeatManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.common.ProtocolConstant;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.IMProtocolHeader;
import com.torbevio.im.protocol.TcpPacket;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class SocketClient extends SocketClientBase {

	public static final String TAG = SocketClient.class.getSimpleName();

	private IMMessageManager imMessageManager;

    /**
     * Callbacks fired from socket threads: connected from the receiver thread after a successful
     * connect, disconnected from stop(), and network error after the receiver drops a failed
     * channel.
     */
    public interface OnConnectStatusChangedListener{
        void onSocketConnected();

        void onSocketDisConnected();

        void onSocketNetWorkError();
    }

    private OnConnectStatusChangedListener onConnectStatusChangedListener;
    /**
     * Set true in onConnected and false only in onDisconnected; onNetworkError leaves it
     * unchanged.
     */
    private boolean isConnect;

    /**
     * The listener may be null; each callback checks it before use.
     */
    public SocketClient(String serverAddr, int serverPort, int connectTimeout,OnConnectStatusChangedListener onConnectStatusChangedListener) throws Exception {
        super(serverAddr, serverPort, connectTimeout);
        imMessageManager = IMMessageManager.getInstance();
        this.onConnectStatusChangedListener = onConnectStatusChangedListener;
    }

	@Override
	public boolean hasNetworkConnection() {
        // The receiver loop polls this before each connect and read; false makes it sleep
        // SLEEP_TIME instead.
        return IMChatManager.getInstance().isNetWorkAvailable();
	}

	/**
	 * The base class calls this just before each of its sleeps; it does nothing here.
	 */
	@Override
	public void trySystemSleep() {
		
	}

    @Override
    public void onPushMessage(TcpPacket msg) {
        if(msg == null){
            LogUtil.e(TAG, "IMPacketDispatcher msg is null");
            LogUtil.logFile(TAG, "IMPacketDispatcher msg is null");
        }else{
        	// The logged body starts at byte offset 5, just past the fixed header, and spans
        	// header.getLength() bytes.
        	IMProtocolHeader header = IMMessageUtil.decodeProtocolHeader(msg);
			try {
				LogDebug.d("消息体内容:"+new String(msg.getData(), 5, header.getLength(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            if(header.getCmd() == ProtocolConstant.command.CMD_CONNECT_RESP_MSG){		    	              //链接确认
                LogUtil.i(TAG, "收到连接确认包...........");
				LogUtil.logFile(TAG, "CMD_CONNECT_RESP_MSG...........");
                // Heartbeats start only once the server's connect response arrives, not when the
                // socket itself connects.
                IMHeartBeatManager.getInstance().startHearBeatTimer();
            }else if(header.getCmd() == ProtocolConstant.command.CMD_KICKOFF_MSG){
                LogUtil.i(TAG, "IMPacketDispatcher onPacketDispatch :  kickoff");
				LogUtil.logFile(TAG, "IMPacketDispatcher onPacketDispatch :  kickoff");
                // stop() runs on the dispatch thread here. It closes the channel, sets stoped so
                // the worker loops end, and calls onDisconnected, which cancels the heartbeat
                // timer before the connect manager hears of the kickoff.
                stop();
                IMConnectManager.getInstance().kickoff();
            }else if(header.getCmd() == ProtocolConstant.command.CMD_HEART_BEAT){                        //心跳确认
                // The ack time is taken when the dispatch thread handles the packet, not when it
                // was read.
                IMHeartBeatManager.getInstance().updateAckTime(System.currentTimeMillis());
                LogUtil.d(TAG, "收到心跳确认包...........");
				LogUtil.logFile(TAG, "CMD_HEART_BEAT...........");
            }else if (header .getCmd() == ProtocolConstant.command.CMD_CONNECT_FAIL){  //链接失败，重新登录
                LogUtil.d(TAG, "链接失败稍后从新启动...........");
				LogUtil.logFile(TAG, "链接失败稍后从新启动...........");
				// The socket is left open; recovery is handed to a fresh login through the message
				// manager.
				IMMessageManager.getInstance().loginMSServer();
			}else{                                                                      //消息解析
                IMMessageEntity imMessageEntity = IMMessageUtil.decodeIMMessage(header);
                // A null entity means the packet could not be decoded; it is dropped without
                // logging.
                if(imMessageEntity!=null){
					try {
						String body = new String(header.getData(), 5, header.getLength(), "utf-8");
						LogDebug.d("msg:"+body);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                    String t1 = imMessageEntity.getT1();
                    // t1 selects the handler. Example: t1 "50" with t2 "5031" goes to
                    // onReceiveNotify, while t1 "50" with a null or empty t2 goes to
                    // onReceiveGroupMessage.
                    if("40".equals(t1)){
                        imMessageManager.onReceiveMessage(imMessageEntity);
					}else if ("50".equals(t1) || "70".equals(t1)) {
						String t2 = imMessageEntity.getT2();
						if(!TextUtils.isEmpty(t2) && t2.startsWith("503")){
                            imMessageManager.onReceiveNotify(imMessageEntity, true);
                        }else{
                            imMessageManager.onReceiveGroupMessage(imMessageEntity);
                        }
                    }else if("51".equals(t1)){
                        imMessageManager.onReceiveGroupNotify(imMessageEntity);
                    }else if("20".equals(t1)){
                        // The cast relies on the decoder building a NotifyPayLoad for t1 "20". The
                        // second onReceiveNotify argument is false only when ot equals "1"; a null
                        // ot gives true.
                        IMMessageEntity.NotifyPayLoad notifyPayLoad = (IMMessageEntity.NotifyPayLoad) imMessageEntity.getPl();
                        if(notifyPayLoad.getOt()==null || !notifyPayLoad.getOt().equals("1")) {
                            imMessageManager.onReceiveNotify(imMessageEntity, true);
                        }else{
                            imMessageManager.onReceiveNotify(imMessageEntity, false);
                        }
                    }else if("10".equals(t1)){
                        imMessageManager.onReceiveNotify(imMessageEntity, true);

                    }else if("11".equals(t1)){
                        imMessageManager.onReceiveNotify(imMessageEntity, false);
                    }else{
						// Unrecognised t1 values are only written to the log file.
						LogUtil.logFile(TAG, "不能识别这个消息类型1~~");
					}
                }
            }
        }
    }

	@Override
	public void onConnected() {
        LogUtil.d(TAG, "onConnected");
        isConnect = true;
		if(onConnectStatusChangedListener !=null){
            onConnectStatusChangedListener.onSocketConnected();
		}else{
			LogUtil.e(TAG, "onConnectStatusChangedListener is null");
		}
	}

	@Override
	public void onDisconnected() {
        LogUtil.d(TAG, "onDisconnected");
        isConnect = false;
        // Cancels the heartbeat timer that the connect response started.
        IMHeartBeatManager.getInstance().cancelHeartBeatTimer();
		if(onConnectStatusChangedListener !=null){
            onConnectStatusChangedListener.onSocketDisConnected();
		}
	}

    @Override
    public void onNetworkError() {
        LogUtil.d(TAG, "onNetworkError");
        // The heartbeat is cancelled after a socket error too; it restarts only when a connect
        // response arrives after the receiver reconnects.
        IMHeartBeatManager.getInstance().cancelHeartBeatTimer();
		if(onConnectStatusChangedListener !=null){
            onConnectStatusChangedListener.onSocketNetWorkError();
        }
    }

    public boolean isConnect() {
        return isConnect;
    }
}
