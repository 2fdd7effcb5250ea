/*
 * Reads stored IM messages through the IMDBManager singleton, building a SQL-style selection with
 * "?" placeholders and a matching argument array. Each method filters by the owner id plus one or
 * more columns. The placeholders are bound by position, so the order of columns and arguments must
 * stay in step.
 */
package com.norrivia.consulation.api;

import android.content.Context;

import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

import java.util.List;

public class MessageDBDao {
    /**
     * 获取系统消息
     */
    public static List<MessageEntity> getSystemMessage(Context context, String ownId, String msg_type) {
        //uid+会话类型
        StringBuilder selection = new StringBuilder();
        // Produces "owner_id= ? and session_type= ?"; the msg_type argument is matched against
        // session_type here, not msg_type.
        selection.append("owner_id").append("= ?").append(" and ")
                 .append("session_type").append("= ?");
        String[] selectionArgs = {ownId, msg_type};
        // "service_id" is passed as the third query argument, the same value the next method
        // passes.
        return IMDBManager.getInstance().query(selection.toString(), selectionArgs, "service_id");
    }

    /**
     * 通过消息的类型获取消息
     */
    public static List<MessageEntity> getMessageByMessageType(Context context, String ownId, String msg_type) {
        //自己的id+消息类型
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?").append(" and ")
                .append("msg_type").append("= ?");
        String[] selectionArgs = {ownId, msg_type};
        return IMDBManager.getInstance().query(selection.toString(), selectionArgs, "service_id");
    }

    /**
     * 根据消息会话id获取未读取消息
     */
    public static List<MessageEntity> getUnReadMessageByMessageSessionId(Context context, String ownId, String msg_type, String session_id) {
        //自己的id+消息type+已读状态+会话id
        StringBuilder selection = new StringBuilder();
        // The extra spaces after some "?" do not change the SQL; four placeholders are bound in
        // order by the array below.
        selection.append("owner_id").append("= ?").append(" and ")
                .append("msg_type").append("= ? ").append(" and ")
                .append("msg_read_status").append("= ? ").append(" and ")
                .append("session_id").append("= ?");
        // Read status is bound as the string "0", so only rows whose msg_read_status equals 0
        // (unread) match. No third query argument is given here.
        String[] selectionArgs = {ownId, msg_type, String.valueOf(0), session_id};
        return IMDBManager.getInstance().query(selection.toString(), selectionArgs, null);
    }
}
