/*
 * Builds a TransitionOrderToGuide from a chat's item list by collecting only what the given user
 * sent. Text messages are joined into one string, each followed by a newline, and image messages
 * add their URLs in list order.
 */
package com.peldenia.pt.pages.im;

import com.torbevio.im.entity.MessageEntity;
import com.peldenia.pt.entity.TransitionOrder;
import com.peldenia.pt.entity.TransitionOrderToGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理的工具类
 */

public class ChatMessageUtil {

    /**
     * 由自己发出的文字和图片消息生成 TransitionOrderToGuide
     * */
    public static TransitionOrderToGuide getTransitionOrderToGuide(List<Object> dataList, String userId, TransitionOrder transitionOrder) {
        StringBuilder sb = new StringBuilder();
        List<String> imgs = new ArrayList<>();
        for (Object obj : dataList) {

            // Items that are not MessageEntity are skipped.
            if (!(obj instanceof MessageEntity)) {
                continue;
            }

            MessageEntity msgInfo = (MessageEntity) obj;
            int msgDisplayType = msgInfo.getMsgDisplayType();

            // 判断是否是 自己发的消息
            if (userId.equals(msgInfo.getFromId())) {
                switch (msgDisplayType) {
                    case 32: // 文字
                        sb.append(msgInfo.getMsgContent());
                        sb.append("\n");
                        break;
                    case 34: // 图片
                        imgs.add(msgInfo.getUrl());
                        break;
                    default:
                        break;
                }
            }
        }
        return new TransitionOrderToGuide(transitionOrder, sb.toString(), imgs);
    }
}
