/*
 * Observes a message send whose outcome is written back onto the stored message identified by
 * oldMsgId. On success, it updates that row through IMDBManager with send status 18 and the new
 * entity's display type and overview, then hands the entity to the subclass. On failure, it passes
 * oldMsgId to the subclass and then shows the error, as a dialog for error code "10010" or as a
 * toast otherwise. Subclasses supply only the success and error callbacks.
 */
package com.torbevio.im.withdraw;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.norrivia.app.utils.LogManager;
import com.norrivia.app.utils.ToastUtils;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.exception.IMMessageException;

import rx.Observer;

public abstract class IMWithDrawResponseObserver implements Observer<MessageEntity> {
    /**
     * Holds the dialog shown by showErrorDialog so its button handler can dismiss it; set back to
     * null after dismissal.
     */
    private AlertDialog mDialog;
    private Context mContext;
    private String oldMsgId;

    public IMWithDrawResponseObserver(String oldMsgId, Context context) {
        this.oldMsgId = oldMsgId;
        mContext = context;
    }

    @Override
    public void onError(Throwable e) {
        LogManager.log("send msg error:" + e.getMessage());
        // The subclass is notified before any UI feedback is shown.
        sendMsgError(oldMsgId);
        if (e instanceof IMMessageException) {
            IMMessageException exception = (IMMessageException) e;
            // Only code "10010" gets a dialog that waits for a tap; other IM error codes get a
            // toast.
            if (exception.getErrorCode().equals("10010")){
                showErrorDialog(exception.getMessage());
            }else {
                ToastUtils.makeText(mContext, e.getMessage());
            }
        } else {
            // Appending "" turns a null message into the text "null".
            ToastUtils.makeText(mContext, e.getMessage() + "");
        }

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(MessageEntity messageEntity) {
        // The database update runs before sendMsgSuccess, so the callback sees the row already
        // updated.
        updateMessageSendStatus(oldMsgId, messageEntity, 18);
        sendMsgSuccess(messageEntity);
    }

    public abstract void sendMsgSuccess(MessageEntity messageEntity);

    public abstract void sendMsgError(String oldMsgId);

    /**
     * With a null entity the update still runs, setting only the send status.
     */
    private void updateMessageSendStatus(final String oldMsgId, final MessageEntity messageEntity, final int msgStatus) {

        final ContentValues contentValues = new ContentValues();
        contentValues.put("msg_send_status", msgStatus);
        if (messageEntity != null) {
            contentValues.put("msg_display_type",messageEntity.getMsgDisplayType());
            contentValues.put("msg_overview",messageEntity.getMsgOverview());

        }
        IMDBManager.getInstance().update(oldMsgId, contentValues);
    }

    public void showErrorDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
        // Kept in mDialog so the button handler above can dismiss it.
        mDialog = builder.create();
        mDialog.show();
    }
}
