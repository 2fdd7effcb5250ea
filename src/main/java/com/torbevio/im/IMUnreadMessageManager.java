package com.torbevio.im;

import android.text.TextUtils;

import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未读消息缓存<br>
 * 收到的未读消息按会话ID缓存，页面打开时通过{@link #pop(String)}一次取出并移出缓存。
 * <pre>
 * 通过{@link IMUnreadMessageManager#getInstance()}获取实例。
 * </pre>
 */
public class IMUnreadMessageManager {

    private static IMUnreadMessageManager instance;

    // 会话ID -> 未读消息（按收到的先后）
    private final Map<String, List<MessageEntity>> unreadMessages = new HashMap<String, List<MessageEntity>>();

    private IMUnreadMessageManager() {

    }

    public static IMUnreadMessageManager getInstance() {
        synchronized (IMUnreadMessageManager.class) {
            if (instance == null) {
                instance = new IMUnreadMessageManager();
            }
            return instance;
        }
    }

    /**
     * 添加一条未读消息，同一会话中已有相同消息ID的不再添加
     * @param sessionId 会话ID
     * @param msg 消息
     */
    public synchronized void add(String sessionId, MessageEntity msg) {
        if (msg == null) {
            return;
        }
        List<MessageEntity> list = unreadMessages.get(sessionId);
        if (list == null) {
            list = new ArrayList<MessageEntity>();
            unreadMessages.put(sessionId, list);
        }
        if (!contains(list, msg)) {
            list.add(msg);
        }
    }

    /**
     * 添加一批未读消息
     * @param sessionId 会话ID
     * @param msgList 消息列表
     */
    public synchronized void addList(String sessionId, List<MessageEntity> msgList) {
        if (msgList == null) {
            return;
        }
        for (MessageEntity msg : msgList) {
            add(sessionId, msg);
        }
    }

    /**
     * 取出会话的全部未读消息，并从缓存中移除
     * @param sessionId 会话ID
     * @return 未读消息，没有时为null
     */
    public synchronized List<MessageEntity> pop(String sessionId) {
        return unreadMessages.remove(sessionId);
    }

    /**
     * 缓存中会话的未读消息数
     * @param sessionId 会话ID
     * @return 未读消息数
     */
    public synchronized int getUnreadMessageCount(String sessionId) {
        List<MessageEntity> list = unreadMessages.get(sessionId);
        return list == null ? 0 : list.size();
    }

    /**
     * 数据库中当前用户在会话里的未读消息数
     * @param sessionId 会话ID
     * @return 未读消息数
     */
    public int getUnreadMessageCountBySessionFromDb(String sessionId) {
        return IMDBManager.getInstance().getUnreadCountBySessionId(sessionId);
    }

    private boolean contains(List<MessageEntity> list, MessageEntity msg) {
        for (MessageEntity item : list) {
            if (item == msg || (!TextUtils.isEmpty(msg.getMsgId())
                    && TextUtils.equals(item.getMsgId(), msg.getMsgId()))) {
                return true;
            }
        }
        return false;
    }
}
