/*
 * Keeps the IM socket alive with a heartbeat driven by AlarmManager. startHearBeatTimer schedules
 * a repeating RTC_WAKEUP broadcast of IMService.ACTION_SENDING_HEARTBEAT, and cancelHeartBeatTimer
 * removes it. handleSendingHeartBeat reads the shared last-ack and last-send timestamps. It closes
 * the socket through IMConnectManager when either is more than three minutes old, and otherwise
 * sends a HeartBeatPacket while holding a partial wake lock. updateAckTime, resetTime and
 * updateTimeToNow adjust those timestamps from outside.
 */
package com.torbevio.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.protocol.HeartBeatPacket;
import com.torbevio.im.service.IMService;
import com.torbevio.im.service.IMServiceHelper;
import com.torbevio.im.utils.LogUtil;

import java.util.Date;

public class IMHeartBeatManager {
    private static final String TAG = IMHeartBeatManager.class.getSimpleName();

    /**
     * Read when the class is loaded, so IMChatManager must already hold its options before this
     * class is first used.
     */
    private static IMOptions imOptions = IMChatManager.getInstance().getImOptions();
    private static IMHeartBeatManager instance;

    /**
     * In milliseconds
     */
    private final int HEARTBEAT_INTERVAL = 1000 * 60 * 1;

    /**
     * The maximum heart beat interval time.
     * In milliseconds  1000 * 60 * 3 (3 mins)
     */

    public static final int MAX_HEART_BEAT_INTERVEL_TIME = 1000 * 60 * 3;


    private IMServiceHelper mImServiceHelper;
    private final Context context;
    private PowerManager.WakeLock wakeLock;

    private PendingIntent mPendingIntent;

    /**
     * Epoch milliseconds; 0 means not yet recorded, and handleSendingHeartBeat seeds such a value
     * with the current time.
     */
    private long lastAckPacketTime;
    private long lastSendPacketTime;

    /**
     * Constructs a IMHeartBeatManager
     *
     * @param ctx a context
     */
    private IMHeartBeatManager(Context ctx) {

        this.context = ctx;
        mImServiceHelper = new IMServiceHelper();
    }


    /**
     * Lazy singleton created under the class lock with the application context from IMOptions.
     */
    public static IMHeartBeatManager getInstance() {
        synchronized (IMHeartBeatManager.class) {
            if (instance == null) {
                instance = new IMHeartBeatManager(imOptions.getApplicationContext());
            }

        }


        return instance;
    }

    /**
     * 返回当前实例持有的Context。
     */
    public Context getContext() {

        return context;
    }


    /**
     * update the latest ack message time
     *
     * @param nowTime the ack message time
     */
    public void updateAckTime(long nowTime) {
        lastAckPacketTime = nowTime;

    }

    /**
     * After a reset, the next handleSendingHeartBeat call treats both timestamps as fresh and does
     * not close the socket.
     */
    public void resetTime() {
        lastAckPacketTime = 0;
        lastSendPacketTime = 0;
    }


    /**
     * update the latest time (now) when receive each message from socket
     */
    public void updateTimeToNow() {
        long nowTime = System.currentTimeMillis();


        // If an ack time is recorded and is more than three minutes old, it is moved to now;
        // otherwise the send time is set to now.
        if (nowTime - lastAckPacketTime > MAX_HEART_BEAT_INTERVEL_TIME && lastAckPacketTime != 0) {
            lastAckPacketTime = nowTime;

            LogDebug.d("lastAckPacketTime  ");

        } else {
            lastSendPacketTime = System.currentTimeMillis();

            if (nowTime - lastSendPacketTime > MAX_HEART_BEAT_INTERVEL_TIME && lastSendPacketTime != 0) {
                lastSendPacketTime = nowTime;
                LogDebug.d("lastSendPacketTime  ");


            }
        }


    }

    /**
     * Send one heart beat packet
     */
    public void sendHeartBeat() {
        // The packet is built from the user id, so an empty id throws IllegalArgumentException
        // instead of sending.
        if (TextUtils.isEmpty(IMChatManager.getInstance().getUserId())) {
            throw new IllegalArgumentException("UserId cannot be empty.");
        }
        HeartBeatPacket heartBeatPacket = new HeartBeatPacket(
                IMChatManager.getInstance().getUserId());


        IMConnectManager.getInstance().sendPacket(heartBeatPacket);


    }


    /**
     * Cancel Heart beat Timer-Singleton Mode
     */

    public void cancelHeartBeatTimer() {
        // Acts only when a timer exists. Clearing mPendingIntent makes the next startHearBeatTimer
        // build a new one.
        if (mPendingIntent != null) {
            LogUtil.logFile(TAG, "关闭心跳定时器");
            LogUtil.d(TAG, "关闭心跳定时器");
            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(mPendingIntent);
            mPendingIntent = null;

        }
    }

    /***
     * Handle Heart Beat
     */
    public void handleSendingHeartBeat() {

        // Does nothing until a user id is set.
        if (!TextUtils.isEmpty(IMChatManager.getInstance().getUserId())) {
            LogUtil.d(TAG, new Date(lastSendPacketTime).toLocaleString());
            LogUtil.logFile(TAG, "last send heart beat time:" + new Date(lastSendPacketTime).toLocaleString());

            //断线情况//
            long currentTime = System.currentTimeMillis();
            // Seeds a missing ack time with now, so the first tick after a reset or close does not
            // close the socket at once.
            if (lastAckPacketTime == 0) {

                lastAckPacketTime = currentTime;

            }


            // Example: last ack at 0 ms and a tick at 181000 ms gives a gap of 181000, which is
            // over 180000, so the socket is closed, the ack time reset and no packet sent on this
            // tick.
            if (currentTime - lastAckPacketTime > MAX_HEART_BEAT_INTERVEL_TIME) {

                //close socket
                IMConnectManager.getInstance().closeSocket();
                lastAckPacketTime = 0;
                return;
            }
            if (lastSendPacketTime == 0) {

                lastSendPacketTime = currentTime;

            }

            // Normal ticks set lastSendPacketTime every time, so this branch is taken only when
            // more than three minutes pass between ticks.
            if (currentTime - lastSendPacketTime > MAX_HEART_BEAT_INTERVEL_TIME) {


                //close socket
                IMConnectManager.getInstance().closeSocket();
                lastSendPacketTime = 0;
                return;
            }


            // The send time is recorded before the packet goes out and is the value the next tick
            // compares against.
            lastSendPacketTime = currentTime;
            //hold the device
            acquireWakeLock();
            LogUtil.d(TAG, "send heart beat...");
            LogUtil.logFile(TAG, "send heart beat...");
            sendHeartBeat();
            releaseWakeLock();


        }
    }

    /***
     * Stop Heart Beat
     */
    public void handleStopSendingHeartBeat() {


        cancelHeartBeatTimer();

    }


    /***
     * Start Heart Beat Timer
     * <p/>
     * Singleton Mode
     */

    public void startHearBeatTimer() {


        // The PendingIntent is built once with request code 0 and reused while it is not null.
        if (mPendingIntent == null) {
            Intent i = new Intent(IMService.ACTION_SENDING_HEARTBEAT);
            i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mPendingIntent = PendingIntent.getBroadcast(getContext(), 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (mPendingIntent != null) {
            LogUtil.logFile(TAG, "开启心跳定时器");
            LogUtil.d(TAG, "开启心跳定时器");

            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            // The first trigger is now, then every 60000 ms, and RTC_WAKEUP wakes the device.
            // Scheduling again with the same PendingIntent replaces the existing alarm rather than
            // adding a second one.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), HEARTBEAT_INTERVAL, mPendingIntent);
        }
    }


    private void acquireWakeLock() {
        LogUtil.d(TAG, "Acquiring wake lock");
        LogUtil.logFile(TAG, "Acquiring wake lock");
        // The wake lock is created lazily with a fixed tag; releaseWakeLock sets it back to null,
        // so each heartbeat uses a new lock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getContext()
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "heartbeat-wakeLock");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        LogUtil.d(TAG, "Release wake lock");
        LogUtil.logFile(TAG, "Release wake lock");
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
