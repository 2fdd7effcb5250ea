/*
 * Asks the user to confirm resending a message whose send failed, using a non-cancelable dialog
 * with a cancel and a confirm button. Confirming marks the message as sending and hands it to the
 * adapter's view holder provider for resending; cancelling only dismisses the dialog.
 */
package com.norrivia.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.MessageEntity;

import dt.peldenia.com.basemodule.util.LogDebug;

/**
 * Description : 发送失败消息的点击事件，确认后重新发送
 */

public class OnMessageSendFailedOnClickListener implements View.OnClickListener {

    private MessageEntity message;
    /**
     * May be null; a confirm then only changes the message status and logs an error.
     */
    private BaseMessageAdapter.OnBaseViewHolderProvider onMessageListener;


    public OnMessageSendFailedOnClickListener(MessageEntity message, BaseMessageAdapter.OnBaseViewHolderProvider onMessageListener) {
        this.message = message;
        this.onMessageListener = onMessageListener;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("确认重新发送");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // The status switches to sending before reSend is called, and it changes
                        // even when no listener is set to carry out the resend.
                        message.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SENDING);
                        dialog.dismiss();
                        if (onMessageListener != null) {
                            onMessageListener.reSend(message);
                        } else {
                            LogDebug.e("onMessageListener Must not Null~");
                        }
                    }
                });
        // The back key and touches outside do not close the dialog, so it ends only through one of
        // the two buttons.
        builder.setCancelable(false);
        Dialog mDialog = builder.create();
        VdsAgent.showDialog(mDialog);
    }
}
