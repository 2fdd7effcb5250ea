/*
 * Result callback for a sent message. Each outcome hands back the MessageEntity; success adds the
 * server's message id, and failure adds a string code and the cause.
 */
package com.torbevio.im.network;

import com.torbevio.im.entity.MessageEntity;

/**
 * 消息发送回调接口
 * 调用发送消息后返回的结果
 */
public interface MsgCallback {

    void onSuccess(String msgIdServer,MessageEntity messageEntity);

    void onFailed(MessageEntity messageEntity,String code,Throwable cause);

    void onTimeout(MessageEntity messageEntity);
}
