package com.torbevio.im;

import android.content.Intent;

import com.torbevio.im.entity.MessageEntity;

/**
 * 新消息通知监听: 返回点击通知栏时要打开的Intent
 */
public interface OnNewNotifyListener {

    Intent onNewNotify(int messageType, MessageEntity msg);
}
