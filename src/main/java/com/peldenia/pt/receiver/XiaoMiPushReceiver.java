/*
 * Handles callbacks from the Xiaomi push SDK. Tapped notifications are handed to a PushReceiver
 * for navigation. A successful registration sets the signed-in user's token as the push alias, and
 * the other callbacks only log.
 */
package com.peldenia.pt.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.app.utils.LogManager;
import com.torbevio.im.xiaomi.XiaoMiPushTools;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import dt.peldenia.com.basemodule.manager.LLyTokenManager;

import java.util.List;

/**
 * 小米推送接收器
 */

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Created on the first notification click and then reused by this receiver instance.
     */
    private IPushReceiver pushReceiver;
    private final static String TAG = "XiaoMiPushReceiver";


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        System.out.println(TAG+"onReceivePassThroughMessage");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        System.out.println(TAG+"onNotificationMessageClicked"+message.toString());
        if (null == pushReceiver)
            pushReceiver = new PushReceiver();
        String jsonMsg = message.getContent();
        // The raw content goes to notifyClickAction, which builds the intent directly instead of
        // decoding it as action would.
        pushReceiver.notifyClickAction(context, jsonMsg);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        System.out.println(TAG+"onNotificationMessageArrived"+message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively: with a null list both values are null, and with one
        // argument, e.g. [x], cmdArg1 is x and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        System.out.println(TAG + String.format(" onCommandResult %s %s %s", command, cmdArg1, cmdArg2));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        System.out.println(TAG + String.format(" onReceiveRegisterResult %s %s ", command, cmdArg1));
        if ("register".equals(command)) {
            // Result code 0 marks a successful registration, and the alias is then the app user
            // token; an empty token leaves the alias unset, and any other code is only logged.
            if (message.getResultCode() == 0) {
                String token = LLyTokenManager.getInstance().getUserToken().getToken();
                if (!TextUtils.isEmpty(token)) {
                    XiaoMiPushTools.setAlias(context, token);
                }
            } else {
                LogManager.log("Set Xiao MI   register_fail");
            }
        } else {
            message.getReason();
        }
    }
}
