package com.peldenia.pt.receiver;

import android.content.Context;

/**
 * 通知接收接口
 */
public interface IPushReceiver {
    /**
     * 直接跳转
     *
     * @param context
     * @param data
     */
    void notifyClickAction(Context context, String data);

    /**
     * 解析消息后跳转
     *
     * @param context
     * @param data
     */
    void action(Context context, String data);

}
