package com.torbevio.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torbevio.im.entity.MessageEntity;

/**
 * IM通知栏管理<br>
 * 生成新消息的通知，点击通知打开的页面由{@link OnNewNotifyListener}给出。
 * <pre>
 * 通过{@link IMNotificationManager#getInstances(Context)}获取实例。
 * </pre>
 */
public class IMNotificationManager {

    private static IMNotificationManager instance;

    private Context context;

    private NotificationManager notificationManager;

    private IMNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static IMNotificationManager getInstances(Context context) {
        synchronized (IMNotificationManager.class) {
            if (instance == null) {
                instance = new IMNotificationManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * 生成消息通知
     * @param type 通知类型，0：聊天消息，1：系统通知
     * @param msg 消息
     * @param needSound 是否响提示音（手机为静音时不响）
     * @param ticker 状态栏提示文字
     * @return 通知的Builder，标题和内容由调用方设置
     */
    public NotificationCompat.Builder getNotification(int type, MessageEntity msg, boolean needSound, CharSequence ticker) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        if (needSound && isAlarm()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        OnNewNotifyListener listener = IMChatManager.getInstance().getImOptions().getNewNotifyListener();
        if (listener != null) {
            Intent intent = listener.onNewNotify(type, msg);
            if (intent != null) {
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                builder.setContentIntent(PendingIntent.getActivity(context, type, intent, flags));
            }
        }
        return builder;
    }

    /**
     * 显示通知，同一类型的通知替换上一条
     * @param id 通知ID（即通知类型）
     * @param notification 通知
     */
    public void show(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    /**
     * 是否可以响提示音：手机铃声模式为正常时
     */
    public boolean isAlarm() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 不显示通知时，只响一声通知提示音
     */
    public void alarmNotify() {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
