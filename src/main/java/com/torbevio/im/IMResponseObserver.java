package com.torbevio.im;

import com.norrivia.app.utils.LogManager;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

import rx.Observer;

/**
 * Rx observer for a message send request: the stored message takes the id, time and index the
 * server gave it (status 18) on success, and is marked failed (status 19) on error.
 */
public abstract class IMResponseObserver implements Observer<MessageEntity> {

    private String oldMsgId;

    public IMResponseObserver(String oldMsgId) {
        this.oldMsgId = oldMsgId;
    }

    @Override
    public void onError(Throwable e) {
        LogManager.log("send msg error:" + e.getMessage());
        // 更新消息状态,  消息状态更改为发送失败
        IMDBManager.getInstance().updateMessageSendStatus(oldMsgId, 19);
        sendMsgError(oldMsgId);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(MessageEntity messageEntity) {
        // 更新消息发送状态,  消息状态更改为成功
        IMMessageManager.getInstance().updateMessageSendStatus(oldMsgId, messageEntity, 18);
        sendMsgSuccess(messageEntity);
    }

    public abstract void sendMsgSuccess(MessageEntity messageEntity);

    public abstract void sendMsgError(String oldMsgId);
}
