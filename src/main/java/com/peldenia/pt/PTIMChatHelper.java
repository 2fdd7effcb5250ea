/*
 * Connects the IM library's kick-off and new-notification hooks to this app. When the session is
 * kicked off, the kick-off listener sends a local broadcast with the action from
 * ActionUtils.getKillOff. The receiver registered in initIMOptions listens for that same action
 * and opens KickOffDialogActivity. The dialog therefore appears only if initIMOptions has run
 * before a kick-off. New-message notifications are mapped to intents built by NotifyIntent.
 */
package com.peldenia.pt;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norrivia.base.utils.ActionUtils;
import com.torbevio.im.IMChatHelper;
import com.torbevio.im.OnKickOffListener;
import com.torbevio.im.OnNewNotifyListener;
import com.torbevio.im.entity.MessageEntity;
import com.peldenia.pt.app.NotifyIntent;
import com.peldenia.pt.pages.im.KickOffDialogActivity;

public class PTIMChatHelper extends IMChatHelper {

    @Override
    public void initIMOptions(Application context) {
        // The parent setup runs first, so the library is configured before this receiver starts
        // listening.
        super.initIMOptions(context);
        // 被踢下线：弹出下线提示
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver's context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is
                // needed to start an activity from it.
                context.startActivity(new Intent(context, KickOffDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, new IntentFilter(ActionUtils.getKillOff(context)));
    }

    @Override
    public OnNewNotifyListener getNewNotifyListener() {
        return new OnNewNotifyListener() {
            @Override
            public Intent onNewNotify(int messageType, MessageEntity msg) {
                // The intent is launched from a notification, outside any activity task, so it
                // also gets FLAG_ACTIVITY_NEW_TASK.
                return NotifyIntent.getInstance().getIntent(context,msg).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        };
    }

    @Override
    public OnKickOffListener getOnKickoffListener() {
        return new OnKickOffListener() {
            @Override
            public void onKickOff() {
                // The action must match the IntentFilter registered in initIMOptions, or the
                // dialog never opens.
                Intent intent = new Intent();
                intent.setAction(ActionUtils.getKillOff(context));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }
}
