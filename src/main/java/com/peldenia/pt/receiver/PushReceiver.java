/*
 * Turns a push payload into an activity launch. A tapped notification opens the intent built by
 * MainActivity. The action method decodes the payload into a message entity and opens its target,
 * falling back to the splash screen.
 */
package com.peldenia.pt.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torbevio.im.IMHeartBeatManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;
import com.peldenia.pt.app.NotifyIntent;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login2.SplashActivity;

/**
 * 推送接收
 */
public class PushReceiver implements IPushReceiver {

    @Override
    public void notifyClickAction(Context context, String data) {
        // 根据数据跳转 对应 通知
        Intent intent=MainActivity.getNotifyIntent(context,data);
        // Starting an activity from a non-Activity context, such as a push receiver's, requires
        // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags the intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        //立即触发刷新未读消息数量
        IMHeartBeatManager.getInstance().updateTimeToNow();

    }

    @Override
    public void action(Context context, String data) {
        // Null or empty data and data that decodes to null both end at the splash screen; only a
        // decoded entity reaches NotifyIntent.
        if (TextUtils.isEmpty(data)) {
            //无法解析 启动默认 Activity
            enterDefault(context);

        } else {
            MessageEntity entity = IMMessageUtil.decodeMessageInfo(data);
            if(entity == null){
                //无法解析 启动默认 Activity
                enterDefault(context);
                System.err.println("解析错误");
                return;
            }
            Intent intent= NotifyIntent.getInstance().getIntent(context,entity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void enterDefault(Context context) {
        Intent intent=new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
