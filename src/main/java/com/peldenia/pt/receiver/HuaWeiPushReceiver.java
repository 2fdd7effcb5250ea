/*
 * Handles callbacks from the Huawei push SDK. On receiving a push token it registers the signed-in
 * user's app token as the push alias, and it logs incoming push messages. On notification events
 * it clears the tapped notification and logs plugin report results. Every event is handed on to
 * the superclass after local handling.
 */
package com.peldenia.pt.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.torbevio.im.huawei.HuaWeiPushTools;

import dt.peldenia.com.basemodule.manager.LLyTokenManager;

/**
 * 华为推送接收器
 */
public class HuaWeiPushReceiver extends PushEventReceiver {

    private final static String TAG = "HuaWeiPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        System.out.println(TAG + content);
        //获取到token就用当前用户的token设置推送别名
        String apptoken= LLyTokenManager.getInstance().getUserToken().getToken();
        if(!TextUtils.isEmpty(apptoken)){
            HuaWeiPushTools.setAlias(context,apptoken);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The bytes are decoded only for logging, and a decoding failure is caught and
            // printed.
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            Log.d(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // pushNotifyId defaults to 0 when absent, and 0 skips the cancel, so only a known id
            // is removed from the status bar.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            extras.getString("pushMsg");
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            System.out.println(TAG + content);
        } else if (Event.PLUGINRSP.equals(event)) {
            final int LBSRSP = 1;
            final int TAGRSP = 2;
            String content = "";
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            // reportType defaults to -1. For example, 1 yields the LBS label and 2 the TAG label,
            // while any other value leaves the label empty so only the success flag is logged.
            int rspContent = extras.getInt("reportType", -1);
            if (LBSRSP == rspContent) {
                content = "LBS report result :";
            } else if (TAGRSP == rspContent) {
                content = "TAG report result :";
            }
            Log.d(TAG, content + isSuccess);
            System.out.println(TAG + content + isSuccess);

        }
        super.onEvent(context, event, extras);
    }

}
