/*
 * Asks the user to confirm resending a message whose send failed. On confirmation it marks the
 * message as sending and passes it to the OnBaseViewHolderProvider's reSend. The dialog is not
 * cancelable, so the user must choose cancel or confirm. Cancel only dismisses the dialog and
 * leaves the message state unchanged.
 */
package com.norrivia.imkit.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;

public class OnMessageSendFailedOnClickListener implements View.OnClickListener {

    private BaseMessageAdapter.OnBaseViewHolderProvider onMessageListener;
    private MessageEntity message;

    public OnMessageSendFailedOnClickListener(MessageEntity message, BaseMessageAdapter.OnBaseViewHolderProvider onMessageListener) {
        this.message = message;
        this.onMessageListener = onMessageListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is built from the tapped view's context, so the listener stores no context of
        // its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setMessage("确认重新发送");
        builder
                .setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // 17: 发送中
                message.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SENDING);
                dialog.dismiss();
                if (onMessageListener != null) {
                    onMessageListener.reSend(message);
                } else {
                    LogDebug.e("onMessageListener Must not Null~");
                }
            }
        });
        builder.setCancelable(false);
        Dialog mDialog = builder.create();
        // The created object is always a Dialog, so display goes through VdsAgent.showDialog.
        if (!(mDialog instanceof Dialog)) {
            mDialog.show();
        } else {
            VdsAgent.showDialog(mDialog);
        }
    }
}
