/*
 * Stores and reads chat messages in a single SQLite table, t_messages, where the owner_id column
 * separates the rows of different logged-in users. A lazily created singleton holds one IMDBHelper
 * on a database file named imdb.db at schema version 2, and each data method asks it for a
 * writable or readable database on every call. Writes go through saveMessage, which inserts or
 * updates by message_index and current user, and through targeted update and delete methods keyed
 * by msg_id or session_id. Reads build a where clause, run a query, and copy each cursor row
 * column by column into a MessageEntity; several of them also decode msg_content into media, card
 * or consultation fields by display type. Most methods are synchronized on the instance, so they
 * run one at a time across threads; query, getMessageByMsgId and updateMessageProgressToFailed
 * carry no synchronized modifier.
 */
package com.torbevio.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMOptions;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.MessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMDBManager {

    /**
     * Log tag taken from the simple class name, so every Log.d line here is filed under
     * IMDBManager.
     */
    private static final String TAG = IMDBManager.class.getSimpleName();

    /**
     * The single manager, created on the first getInstance call and reused for the life of the
     * process; it is read and written only inside the class lock in getInstance.
     */
    private static IMDBManager instance;

    /**
     * Read once during class initialization, so IMChatManager must already hold its options before
     * this class is first touched; getInstance later takes the application context from it to
     * build the helper.
     */
    private static IMOptions imOptions = IMChatManager.getInstance().getImOptions();

    /**
     * Builds the manager lazily under the class lock, so two threads racing on the first call
     * still end up with the same object; every later call just returns the stored instance.
     */
    public static IMDBManager getInstance() {
        synchronized (IMDBManager.class) {
            if (instance == null) {
                instance = new IMDBManager(imOptions.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Opens and versions the database; methods ask it for a database handle on each call instead
     * of caching one in a field.
     */
    private IMDBHelper imDBHelper;

    /**
     * Private, so getInstance is the only way to obtain a manager; the helper receives the file
     * name imdb.db, no cursor factory and schema version 2.
     */
    private IMDBManager(Context ctx) {
        imDBHelper = new IMDBHelper(ctx, "imdb.db", null, 2);
    }

    /**
     * Upserts one message for the current user: it counts rows with the same message_index and
     * owner_id, inserts when there are none and otherwise updates every matching row. The return
     * value is the new row id from insert (SQLiteDatabase gives -1 when the insert fails) or the
     * number of updated rows. msg_id plays no part in matching, so two saves with the same index
     * overwrite each other even if their msg_id values differ. Exceptions from SQLite propagate to
     * the caller.
     */
    public synchronized long saveMessage(MessageEntity msg, boolean isSend) throws Exception {
        Log.d(TAG, "IMDBManager saveMessage begin :" + msg);
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();

        // The match key is message_index plus owner_id; the same where clause and arguments are
        // reused by the update below, so the count and the write target exactly the same rows.
        String where = "message_index=? and owner_id=?";
        // Both values are bound as text through String.valueOf, because selection arguments are
        // strings; the owner comes from IMChatManager, not from the entity.
        String[] whereArg = new String[]{String.valueOf(msg.getIndex()), String.valueOf(IMChatManager.getInstance().getUserId())};
        Cursor cursor = sqLiteDatabase.query("t_messages", new String[]{"COUNT(*)"}, where, whereArg, null, null, null);
        int count = 0;
        // COUNT(*) yields a single row, so moveToFirst fails only when the cursor is null; count
        // then stays 0 and the message is inserted.
        if (null != cursor && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        // Every column except _id is written on both paths, so an update fully overwrites the
        // stored row with the new entity's values.
        ContentValues cv = new ContentValues();
        // owner_id is taken from the current session rather than the entity, so the row belongs to
        // whoever is logged in at save time.
        cv.put("owner_id", IMChatManager.getInstance().getUserId());
        cv.put("session_id", msg.getSessionId());
        cv.put("session_type", msg.getSessionType());
        cv.put("msg_id", msg.getMsgId());
        cv.put("from_id", msg.getFromId());
        cv.put("from_name", msg.getFromName());
        cv.put("to_id", msg.getToId());
        cv.put("service_id", msg.getServiceId());
        cv.put("time", msg.getTime());
        cv.put("push_time", msg.getPushTime());
        cv.put("msg_type", msg.getMsgType());
        cv.put("msg_display_type", msg.getMsgDisplayType());
        cv.put("msg_overview", msg.getMsgOverview());
        cv.put("msg_send_status", msg.getMsgSendStatus());
        cv.put("msg_read_status", msg.getMsgReadStatus());
        // 1 = sent by this user, 2 = received
        cv.put("is_send", isSend ? 1 : 2);
        cv.put("msg_content", msg.getMessageContent());
        cv.put("message_payload", msg.getPayLoad());
        cv.put("message_index", msg.getIndex());
        // Both timestamps are set to now on insert and on update alike, so updating a row also
        // replaces its original create_time.
        cv.put("create_time", System.currentTimeMillis());
        cv.put("update_time", System.currentTimeMillis());

        long result;
        // count <= 0 covers both a table with no match and a null cursor.
        if (count <= 0) {
            result = sqLiteDatabase.insert("t_messages", null, cv);
        } else {
            // Every row sharing this index and owner is updated; if duplicates already exist, all
            // of them receive the same values and result counts them all.
            result = sqLiteDatabase.update("t_messages", cv, where, whereArg);
        }
        if (null != cursor) {
            cursor.close();
        }
        Log.d(TAG, "IMDBManager saveMessage finish, result:" + result);
        return result;
    }

    /**
     * Deletes every row carrying this msg_id, whatever its owner, and returns how many were
     * removed; 0 means nothing matched.
     */
    public synchronized int deleteMessage(String msgId) {
        Log.d(TAG, "IMDBManager deleteMessage msgId: " + msgId);
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        int result = sqLiteDatabase.delete("t_messages", "msg_id = ?", new String[]{msgId});
        Log.d(TAG, "IMDBManager deleteMessage result: " + result);
        return result;
    }

    /**
     * Removes one conversation for one owner; both session_id and owner_id must match, and the
     * number of deleted rows is returned.
     */
    public synchronized int deleteMessageBySessionId(String sessionId, String ownId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String whereClause = "session_id = ? and owner_id = ?";
        String[] whereArgs = new String[]{sessionId, ownId};
        return sqLiteDatabase.delete("t_messages", whereClause, whereArgs);
    }

    /**
     * A null where clause makes SQLiteDatabase delete every row in t_messages, for all owners, and
     * return the number of rows removed.
     */
    public synchronized int clearMessage() {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        int result = sqLiteDatabase.delete("t_messages", null, null);
        Log.d(TAG, "IMDBManager deleteMessage result: " + result);
        return result;
    }

    /**
     * Applies caller-built ContentValues to every row with this msg_id across owners; the caller
     * chooses which columns change, and a key that is not a t_messages column makes SQLite throw.
     */
    public synchronized int update(String msgId, ContentValues values) {
        Log.d(TAG, "IMDBManager update msgId:" + msgId);
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        int result = sqLiteDatabase.update("t_messages", values, "msg_id = ?", new String[]{msgId});
        Log.d(TAG, "IMDBManager update result:" + result);
        return result;
    }

    /**
     * Replaces only msg_content for rows with this msg_id; the readers here derive path, url, card
     * and conclusion fields from msg_content at query time, so those follow the new content on the
     * next read.
     */
    public synchronized int updateMessageContent(String msgId, String msgContent) {
        Log.d(TAG, "IMDBManager update MessageContent for msgId: [" + msgId + "],[" + msgContent + "]");
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("msg_content", msgContent);
        int result = sqLiteDatabase.update("t_messages", cv, "msg_id = ?", new String[]{msgId});
        Log.d(TAG, "IMDBManager update result:" + result);
        return result;
    }

    /**
     * Writes the given status to msg_send_status for every row with this msg_id; the value is
     * stored as passed, with no range check, and the updated row count is returned.
     */
    public synchronized int updateMessageSendStatus(String msgId, int status) {
        Log.d(TAG, "IMDBManager updateMessageSendStatus msgId:" + msgId + ",status:" + status);
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_send_status", status);
        int result = sqLiteDatabase.update("t_messages", values, "msg_id = ?", new String[]{msgId});
        Log.d(TAG, "IMDBManager updateMessageSendStatus result:" + result);
        return result;
    }

    /**
     * Writes the given status to msg_read_status for every row with this msg_id and returns the
     * number of rows changed.
     */
    public synchronized int updateMessageReadStatus(String msgId, int status) {
        Log.d(TAG, "IMDBManager updateMessageReadStatus msgId:" + msgId + ",status:" + status);
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_read_status", status);
        int result = sqLiteDatabase.update("t_messages", values, "msg_id = ?", new String[]{msgId});
        Log.d(TAG, "IMDBManager updateMessageReadStatus result:" + result);
        return result;
    }

    /**
     * Sets msg_read_status to 2 on every message of the session, for all owners and whatever their
     * previous status, and returns the number of rows updated.
     */
    public synchronized int updateMessageAleradyReadBySessionId(String sessionId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // read status: 0 = unread, 2 = read
        values.put("msg_read_status", 2);
        String whereClause = "session_id = ?";
        String[] whereArgs = new String[]{sessionId};
        int result = sqLiteDatabase.update("t_messages", values, whereClause, whereArgs);
        Log.d(TAG, "IMDBManager updateMessageReadStatus result:" + result);
        return result;
    }

    /**
     * Counts unread rows (status 0) for one owner and session by loading the matching rows and
     * taking getCount; any exception is printed and the method returns 0.
     * getUnreadCountBySessionId gives the same figure for the current user through COUNT(*).
     */
    public synchronized int queryUnreadCountBySessionId(String ownId, String sessionId) {
        int count = 0;
        try {
            SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
            String whereClause = "msg_read_status = ? and owner_id = ? and session_id = ?";
            // Status 0 is bound as the string "0", the same value the read-status updates treat as
            // unread.
            String[] whereArgs = new String[]{String.valueOf(0), ownId, sessionId};
            // Null columns select every column, so each matching row is fetched only to be
            // counted.
            Cursor query = sqLiteDatabase.query("t_messages", null, whereClause, whereArgs, null, null, null);
            count = query.getCount();
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Counts the owner's unread rows across all sessions except the one session_id given as the
     * third argument below; errors are printed and yield 0.
     */
    public synchronized int queryUnreadCount(String ownId) {
        int count = 0;
        try {
            SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
            String whereClause = "msg_read_status = ? and owner_id = ?"
                    + " and session_id != ?";
            // The third value is compared with !=, and rows whose session_id is NULL also drop
            // out, since a comparison with NULL is never true in SQL.
            String[] whereArgs = new String[]{String.valueOf(0), ownId, "S1&"};
            Cursor query = sqLiteDatabase.query("t_messages", null, whereClause, whereArgs, null, null, null);
            count = query.getCount();
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Pages backwards through one-to-one history (session_type 40) for an owner and session. When
     * firstHistoryMsgIndex is above 0, only rows with a smaller message_index qualify, so passing
     * the oldest index already loaded fetches the next older page. Rows are read newest first with
     * LIMIT offset,count and the list is reversed before it is returned, giving oldest to newest;
     * a null cursor returns null.
     */
    public synchronized List<MessageEntity> queryHistoryMessage(String ownId, String sessionId, int offset, int count, double firstHistoryMsgIndex) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        // Builds owner_id= ? and session_id= ? and session_type= ?, whose placeholders are filled
        // in that order from selectionArgs.
        selection.append("owner_id").append("= ?").append(" and ").append("session_id").append("= ?").append(" and ").append("session_type").append("= ?");

        String[] selectionArgs;
        // An anchor of 0 or below means no anchor, so the page starts from the newest message.
        if (firstHistoryMsgIndex > 0) {
            selection.append(" and ").append("message_index").append("< ?");
            // The anchor becomes the fourth bound value; with anchor 120.0, offset 0 and count 20
            // this selects the 20 highest indexes below 120.0, for example 119 down to 100.
            selectionArgs = new String[]{ownId, sessionId, "40", String.valueOf(firstHistoryMsgIndex)};
        } else {
            // Without an anchor exactly three values are bound, matching the three placeholders in
            // the clause.
            selectionArgs = new String[]{ownId, sessionId, "40"};

        }
        // The limit string "offset,count" uses SQLite's LIMIT offset,count form; offset 20 with
        // count 10 skips the 20 newest matching rows and returns the next 10.
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "message_index desc",
                offset + "," + count);

        // The list stays empty when nothing matches and becomes null only when the cursor itself
        // is null.
        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                // is_send 1 maps to true; 2 and any other stored value map to false.
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                // message_index is read as a double, the same type the paging anchor is compared
                // with.
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                // The display type picks the decoder for msg_content: audio fills path, url and
                // play time; video adds thumbnail url and path; image fills path and url; card
                // builds an IMCardEntity; conclusion text fills disease and conclusion. Any other
                // type keeps only the raw content.
                if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_AUDIO) {
                    // The decoded object is dereferenced at once, so the decoder must return an
                    // object for every stored row of this display type or the loop throws.
                    MessageEntity.AudioInfo audioInfo = msg.decodeAudioInfo(msg.getMsgContent());
                    msg.setPath(audioInfo.getPath());
                    msg.setUrl(audioInfo.getUrl());
                    msg.setPlayTime(audioInfo.getpTime());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_VIDEO) {
                    MessageEntity.VideoInfo videoInfo = msg.decodeVideoInfo(msg.getMsgContent());
                    msg.setPath(videoInfo.getPath());
                    msg.setUrl(videoInfo.getUrl());
                    msg.setPlayTime(videoInfo.getpTime());
                    msg.setThumbnailUrl(videoInfo.getThumbnails());
                    msg.setThumbnailPath(videoInfo.getThumbnailPath());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                    MessageEntity.PicInfo picInfo = msg.decodePicInfo(msg.getMsgContent());
                    msg.setPath(picInfo.getPath());
                    msg.setUrl(picInfo.getUrl());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CARD) {
                    MessageEntity.CardInfo cardInfo = msg.decodeCardInfo(msg.getMsgContent());
                    IMCardEntity imCard = new IMCardEntity();
                    imCard.setId(cardInfo.getId());
                    imCard.setRid(cardInfo.getrId());
                    imCard.setUrl(cardInfo.getUrl());
                    imCard.setName(cardInfo.getName());
                    imCard.setType(cardInfo.getType());
                    // Only doctor and patient cards read the two extra fields getO1 and getO2:
                    // doctor cards store them as department and title, patient cards as age and
                    // sex, and an empty value becomes "". Other card types keep only id, rid, url,
                    // name and type.
                    if (cardInfo.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                        imCard.setHospital(cardInfo.getHosp());
                        imCard.setDept(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setTitle(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    } else if (cardInfo.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                        imCard.setAge(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setSex(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    }
                    msg.setImCard(imCard);
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT) {
                    MessageEntity.ConsultTextInfo consultTextInfo = msg.decodeConsultTextInfo(msg.getMsgContent());
                    msg.setDisease(consultTextInfo.getDisease());
                    msg.setConclusion(consultTextInfo.getContent());
                }
                messageEntities.add(msg);
            }
            cursor.close();
            // Rows arrived newest first; reversing puts the page in ascending message_index order,
            // e.g. indexes 119..100 become 100..119.
            Collections.reverse(messageEntities);
        } else {
            // A null result for a null cursor lets callers tell a failed query apart from an empty
            // page.
            messageEntities = null;
        }
        return messageEntities;
    }

    /**
     * Same paging as queryHistoryMessage, except session_type must lie between 50 and 51 inclusive
     * instead of equalling 40; the result is oldest to newest, or null for a null cursor.
     */
    public synchronized List<MessageEntity> queryGroupHistoryMessage(String ownId, String sessionId, int offset, int count, double firstHistoryMsgIndex) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        // The range uses >= and <= so that rows with either 50 or 51 match.
        selection.append("owner_id").append("= ?").append(" and ").append("session_id").append("= ?").append(" and ").append("session_type").append(">= ?").append(" and ").append("session_type").append("<= ?");

        String[] selectionArgs;
        if (firstHistoryMsgIndex > 0) {
            // Appended last so the anchor is the fifth bound value, after the two range bounds.
            selection.append(" and ").append("message_index").append("< ?");
            // Example: anchor 88.5 is bound as "88.5", so only rows with message_index below 88.5
            // are paged.
            selectionArgs = new String[]{ownId, sessionId, "50", "51", String.valueOf(firstHistoryMsgIndex)};
        } else {
            selectionArgs = new String[]{ownId, sessionId, "50", "51"};

        }
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "message_index desc",
                offset + "," + count);

        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_AUDIO) {
                    MessageEntity.AudioInfo audioInfo = msg.decodeAudioInfo(msg.getMsgContent());
                    msg.setPath(audioInfo.getPath());
                    msg.setUrl(audioInfo.getUrl());
                    msg.setPlayTime(audioInfo.getpTime());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_VIDEO) {
                    MessageEntity.VideoInfo videoInfo = msg.decodeVideoInfo(msg.getMsgContent());
                    msg.setPath(videoInfo.getPath());
                    msg.setUrl(videoInfo.getUrl());
                    msg.setPlayTime(videoInfo.getpTime());
                    msg.setThumbnailUrl(videoInfo.getThumbnails());
                    msg.setThumbnailPath(videoInfo.getThumbnailPath());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                    MessageEntity.PicInfo picInfo = msg.decodePicInfo(msg.getMsgContent());
                    msg.setPath(picInfo.getPath());
                    msg.setUrl(picInfo.getUrl());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CARD) {
                    MessageEntity.CardInfo cardInfo = msg.decodeCardInfo(msg.getMsgContent());
                    IMCardEntity imCard = new IMCardEntity();
                    imCard.setId(cardInfo.getId());
                    imCard.setRid(cardInfo.getrId());
                    imCard.setUrl(cardInfo.getUrl());
                    imCard.setName(cardInfo.getName());
                    imCard.setType(cardInfo.getType());
                    if (cardInfo.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                        imCard.setHospital(cardInfo.getHosp());
                        imCard.setDept(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setTitle(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    } else if (cardInfo.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                        imCard.setAge(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setSex(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    }
                    msg.setImCard(imCard);
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT) {
                    MessageEntity.ConsultTextInfo consultTextInfo = msg.decodeConsultTextInfo(msg.getMsgContent());
                    msg.setDisease(consultTextInfo.getDisease());
                    msg.setConclusion(consultTextInfo.getContent());
                }
                messageEntities.add(msg);
            }
            cursor.close();
            // Reversal turns the newest-first page into ascending index order for the caller.
            Collections.reverse(messageEntities);
        } else {
            messageEntities = null;
        }
        return messageEntities;
    }


    /**
     * Group history paging like queryGroupHistoryMessage, but the 50 to 51 range is applied to
     * msg_type instead of session_type, so rows of any session_type qualify.
     */
    public synchronized List<MessageEntity> queryGroupHistoryMessageByMsgType(String ownId, String sessionId, int offset, int count, double firstHistoryMsgIndex) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        // msg_type carries the range here, where queryGroupHistoryMessage bounds session_type.
        selection.append("owner_id").append("= ?").append(" and ").append("session_id").append("= ?").append(" and ").append("msg_type").append(">= ?").append(" and ").append("msg_type").append("<= ?");

        String[] selectionArgs;
        if (firstHistoryMsgIndex > 0) {
            selection.append(" and ").append("message_index").append("< ?");
            // Five values fill owner, session, the two msg_type bounds and the index anchor, in
            // that order.
            selectionArgs = new String[]{ownId, sessionId, "50", "51", String.valueOf(firstHistoryMsgIndex)};
        } else {
            selectionArgs = new String[]{ownId, sessionId, "50", "51"};

        }
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "message_index desc",
                offset + "," + count);

        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_AUDIO) {
                    MessageEntity.AudioInfo audioInfo = msg.decodeAudioInfo(msg.getMsgContent());
                    msg.setPath(audioInfo.getPath());
                    msg.setUrl(audioInfo.getUrl());
                    msg.setPlayTime(audioInfo.getpTime());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_VIDEO) {
                    MessageEntity.VideoInfo videoInfo = msg.decodeVideoInfo(msg.getMsgContent());
                    msg.setPath(videoInfo.getPath());
                    msg.setUrl(videoInfo.getUrl());
                    msg.setPlayTime(videoInfo.getpTime());
                    msg.setThumbnailUrl(videoInfo.getThumbnails());
                    msg.setThumbnailPath(videoInfo.getThumbnailPath());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                    MessageEntity.PicInfo picInfo = msg.decodePicInfo(msg.getMsgContent());
                    msg.setPath(picInfo.getPath());
                    msg.setUrl(picInfo.getUrl());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CARD) {
                    MessageEntity.CardInfo cardInfo = msg.decodeCardInfo(msg.getMsgContent());
                    IMCardEntity imCard = new IMCardEntity();
                    imCard.setId(cardInfo.getId());
                    imCard.setRid(cardInfo.getrId());
                    imCard.setUrl(cardInfo.getUrl());
                    imCard.setName(cardInfo.getName());
                    imCard.setType(cardInfo.getType());
                    if (cardInfo.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                        imCard.setHospital(cardInfo.getHosp());
                        imCard.setDept(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setTitle(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    } else if (cardInfo.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                        imCard.setAge(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setSex(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    }
                    msg.setImCard(imCard);
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT) {
                    MessageEntity.ConsultTextInfo consultTextInfo = msg.decodeConsultTextInfo(msg.getMsgContent());
                    msg.setDisease(consultTextInfo.getDisease());
                    msg.setConclusion(consultTextInfo.getContent());
                }
                messageEntities.add(msg);
            }
            cursor.close();
            Collections.reverse(messageEntities);
        } else {
            messageEntities = null;
        }
        return messageEntities;
    }

    /**
     * Returns the time of the owner's newest message by sorting on time descending and reading the
     * first row; -1 means the owner has no rows or the cursor was null.
     */
    public synchronized long queryMaxMessageTimestamp(String ownId) {
        Log.d(TAG, "IMDBManager queryMaxMessageTimestamp");
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String[] columns = new String[]{"time"};

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?");
        String[] selectionArgs = new String[]{ownId};
        // Only the first row of the descending order is read, so it holds the largest time for the
        // owner.
        String orderBy = "time desc";
        Cursor cursor = sqLiteDatabase.query("t_messages", columns, selection.toString(), selectionArgs, null, null, orderBy, null);
        // On a fresh cursor moveToNext goes to the first row; false means no stored message
        // belongs to this owner.
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getLong(cursor.getColumnIndex("time"));
        } else {
            return -1;
        }
    }

    /**
     * Returns the owner's largest message_index, or 0 when the owner has no rows; for stored
     * indexes 3.0, 7.5 and 5.0 it returns 7.5.
     */
    public synchronized double queryMaxMessageIndex(String ownId) {
        Log.d(TAG, "IMDBManager queryMaxMessageIndex");
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String[] columns = new String[]{"message_index"};

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?");
        String[] selectionArgs = new String[]{ownId};
        String orderBy = "message_index desc";
        Cursor cursor = sqLiteDatabase.query("t_messages", columns, selection.toString(), selectionArgs, null, null, orderBy, null);
        // Starts at 0, which is also the result when the cursor is null or empty.
        double maxIndex = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                maxIndex = cursor.getDouble(cursor.getColumnIndex("message_index"));
            }
            cursor.close();
        }
        return maxIndex;
    }

    /**
     * Largest message_index among the owner's read rows (status 2), returned as a long; a null or
     * empty ownId returns 0 without touching the database.
     */
    public synchronized long queryMaxMessageIndexByReadStatus(String ownId) {
        // Guard against a missing owner: the method returns before opening the database, so no
        // query runs with an empty owner_id.
        if (ownId == null || ownId.length() == 0) {
            return 0;
        }
        Log.d(TAG, "IMDBManager queryMaxMessageIndexByReadStatus");
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String[] columns = new String[]{"message_index"};

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("msg_read_status").append("= ?");
        // 2 is the read value that updateMessageAleradyReadBySessionId writes.
        String[] selectionArgs = new String[]{ownId, String.valueOf(2)};
        String orderBy = "message_index desc";
        Cursor cursor = sqLiteDatabase.query("t_messages", columns, selection.toString(), selectionArgs, null, null, orderBy, null);
        long maxIndex = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // getLong on a stored index with a fraction drops the fraction, so 7.5 is returned
                // as 7.
                maxIndex = cursor.getLong(cursor.getColumnIndex("message_index"));
            }
            cursor.close();
        }
        return maxIndex;
    }

    /**
     * Largest message_index among the owner's sent or received rows, chosen by isSend; a null or
     * empty ownId returns 0 before any query.
     */
    public synchronized long queryMaxMessageIndexBySendStatus(String ownId, boolean isSend) {
        if (ownId == null || ownId.length() == 0) {
            return 0;
        }
        Log.d(TAG, "IMDBManager queryMaxMessageIndexBySendStatus");
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String[] columns = new String[]{"message_index"};

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("is_send").append("= ?");
        String[] selectionArgs;
        // is_send values follow saveMessage: true selects 1, false selects 2.
        if (isSend) {
            selectionArgs = new String[]{ownId, String.valueOf(1)};
        } else {
            selectionArgs = new String[]{ownId, String.valueOf(2)};
        }

        String orderBy = "message_index desc";
        Cursor cursor = sqLiteDatabase.query("t_messages", columns, selection.toString(), selectionArgs, null, null, orderBy, null);
        long maxIndex = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                maxIndex = cursor.getLong(cursor.getColumnIndex("message_index"));
            }
            cursor.close();
        }
        return maxIndex;
    }

    /**
     * Shortcut for the one-to-one case; isGroup false makes the query match session_type 40.
     */
    public synchronized List<MessageEntity> queryMessagesBySessionId(String ownId, String sessionId) {
        return queryMessagesBySessionId(ownId, sessionId, false);
    }

    /**
     * Returns every message of one session for the owner in ascending message_index order, without
     * paging, with media, card and conclusion fields decoded. isGroup chooses session_type 50
     * instead of 40, and equality means a row with session_type 51 does not match. A null or empty
     * ownId returns null before any query.
     */
    public synchronized List<MessageEntity> queryMessagesBySessionId(String ownId, String sessionId, boolean isGroup) {
        if (ownId == null || ownId.length() == 0) {
            return null;
        }

        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_id").append("= ?")
                .append(" and ").append("session_type").append("= ?");
        String[] selectionArgs;
        // The only difference between the two cases is the bound session_type value.
        if (!isGroup) {
            selectionArgs = new String[]{ownId, sessionId,
                    "40"};
        } else {
            selectionArgs = new String[]{ownId, sessionId,
                    "50"};
        }

        // Ascending order and no limit return the whole conversation at once, oldest first.
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "message_index asc",
                null);

        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_AUDIO) {
                    MessageEntity.AudioInfo audioInfo = msg.decodeAudioInfo(msg.getMsgContent());
                    msg.setPath(audioInfo.getPath());
                    msg.setUrl(audioInfo.getUrl());
                    msg.setPlayTime(audioInfo.getpTime());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_VIDEO) {
                    MessageEntity.VideoInfo videoInfo = msg.decodeVideoInfo(msg.getMsgContent());
                    msg.setPath(videoInfo.getPath());
                    msg.setUrl(videoInfo.getUrl());
                    msg.setPlayTime(videoInfo.getpTime());
                    msg.setThumbnailUrl(videoInfo.getThumbnails());
                    msg.setThumbnailPath(videoInfo.getThumbnailPath());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                    MessageEntity.PicInfo picInfo = msg.decodePicInfo(msg.getMsgContent());
                    msg.setPath(picInfo.getPath());
                    msg.setUrl(picInfo.getUrl());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CARD) {
                    MessageEntity.CardInfo cardInfo = msg.decodeCardInfo(msg.getMsgContent());
                    IMCardEntity imCard = new IMCardEntity();
                    imCard.setId(cardInfo.getId());
                    imCard.setRid(cardInfo.getrId());
                    imCard.setUrl(cardInfo.getUrl());
                    imCard.setName(cardInfo.getName());
                    imCard.setType(cardInfo.getType());
                    if (cardInfo.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                        imCard.setHospital(cardInfo.getHosp());
                        imCard.setDept(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setTitle(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    } else if (cardInfo.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                        imCard.setAge(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setSex(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    }
                    msg.setImCard(imCard);
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT) {
                    MessageEntity.ConsultTextInfo consultTextInfo = msg.decodeConsultTextInfo(msg.getMsgContent());
                    msg.setDisease(consultTextInfo.getDisease());
                    msg.setConclusion(consultTextInfo.getContent());
                }
                messageEntities.add(msg);
            }
            // No reversal here, because the query already delivers rows oldest first.
            cursor.close();
        } else {
            messageEntities = null;
        }
        return messageEntities;
    }

    /**
     * Lists the owner's rows with session_type 20 whose msg_type satisfies the caller's tail,
     * newest time first, without decoding msg_content. The tail must begin with its own operator,
     * e.g. " in ('a','b')" yields msg_type in ('a','b'), since nothing is inserted between the
     * column and sqlStr.
     */
    public synchronized List<MessageEntity> queryMyMessage(String ownId, String sqlStr) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        // sqlStr is a raw condition appended after the msg_type column
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_type").append("= ?")
                .append(" and ").append("msg_type").append(sqlStr);
        // Only owner_id and session_type are bound; sqlStr adds no placeholders, so any value it
        // needs must appear in it as a literal.
        String[] selectionArgs = new String[]{ownId,
                "20"};
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "time desc",
                null);
        // Unlike the history queries, a null cursor leaves this list empty rather than returning
        // null.
        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                messageEntities.add(msg);
            }
            cursor.close();
        }
        return messageEntities;
    }

    /**
     * Looks up one message by owner and msg_id and maps the first matching row; null comes back
     * when nothing matches, when the cursor is null, or when reading a column throws. msg_content
     * is copied raw, without media or card decoding.
     */
    public synchronized MessageEntity queryNotifyMessageByMsgId(String ownId, String msgId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("msg_id").append("= ?");
        String[] selectionArgs = new String[]{ownId, msgId};
        // No ordering is given, so if several rows share this owner and msg_id, whichever row
        // SQLite returns first is mapped.
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                null,
                null);
        try {
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    MessageEntity msg = new MessageEntity();
                    msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                    msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                    msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                    msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                    msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                    msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                    msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                    msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                    msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                    msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                    msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                    msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                    msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                    msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                    msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                    msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                    msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                    msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                    msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the caller receives the entity.
                    return msg;
                }
                return null;
            }
        } catch (Exception e) {
            // Any mapping error, such as a column missing from the table, gives null instead of
            // propagating.
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Reached only when the query returned a null cursor.
        return null;
    }

    /**
     * Returns all of the owner's session_type 10 rows, newest time first, with raw fields only and
     * no decoding; a null cursor gives an empty list.
     */
    public synchronized List<MessageEntity> queryMyMessageByPtVersion(String ownId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_type").append("= ?");
        String[] selectionArgs = new String[]{ownId,
                "10"};
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "time desc",
                null);
        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                messageEntities.add(msg);
            }
            cursor.close();
        }
        return messageEntities;
    }

    /**
     * Marks unread rows (status 0) as read (status 2) for every owner, wherever msg_type matches
     * the appended sqlStr tail. The shared database stays open for the other methods.
     */
    public synchronized void updateMessageReadStatusBySort(String sqlStr) {
        // The statement is assembled by concatenation, so sqlStr must start with an operator: " in
        // ('a')" gives ... AND msg_type in ('a'). execSQL returns nothing, so the number of
        // changed rows is not reported.
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        String sql = "update t_messages set msg_read_status = 2"
                + " where msg_read_status = 0"
                + " AND msg_type " + sqlStr;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Returns the owner's unread (status 0) one-to-one rows (session_type 40) in ascending
     * message_index order with media, card and conclusion fields decoded; message_payload is not
     * copied onto these entities. A null cursor returns null.
     */
    public synchronized List<MessageEntity> queryUnreadMessage(String ownId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_type").append("= ?")
                .append(" and ").append("msg_read_status").append("= ?");
        // Three values fill owner, session_type 40 and read status "0", in the order the clause
        // lists them.
        String[] selectionArgs = new String[]{ownId,
                "40", String.valueOf(0)};
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection.toString(),
                selectionArgs,
                null,
                null,
                "message_index asc",
                null);

        // Each row is mapped and decoded in the same way as the history queries, apart from the
        // missing payload column.
        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_AUDIO) {
                    MessageEntity.AudioInfo audioInfo = msg.decodeAudioInfo(msg.getMsgContent());
                    msg.setPath(audioInfo.getPath());
                    msg.setUrl(audioInfo.getUrl());
                    msg.setPlayTime(audioInfo.getpTime());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_VIDEO) {
                    MessageEntity.VideoInfo videoInfo = msg.decodeVideoInfo(msg.getMsgContent());
                    msg.setPath(videoInfo.getPath());
                    msg.setUrl(videoInfo.getUrl());
                    msg.setPlayTime(videoInfo.getpTime());
                    msg.setThumbnailUrl(videoInfo.getThumbnails());
                    msg.setThumbnailPath(videoInfo.getThumbnailPath());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_IMAGE) {
                    MessageEntity.PicInfo picInfo = msg.decodePicInfo(msg.getMsgContent());
                    msg.setPath(picInfo.getPath());
                    msg.setUrl(picInfo.getUrl());
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CARD) {
                    MessageEntity.CardInfo cardInfo = msg.decodeCardInfo(msg.getMsgContent());
                    IMCardEntity imCard = new IMCardEntity();
                    imCard.setId(cardInfo.getId());
                    imCard.setRid(cardInfo.getrId());
                    imCard.setUrl(cardInfo.getUrl());
                    imCard.setName(cardInfo.getName());
                    imCard.setType(cardInfo.getType());
                    if (cardInfo.getType() == MsgConstants.CARD_TYPE_DOCTOR) {
                        imCard.setHospital(cardInfo.getHosp());
                        imCard.setDept(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setTitle(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    } else if (cardInfo.getType() == MsgConstants.CARD_TYPE_PATIENT) {
                        imCard.setAge(TextUtils.isEmpty(cardInfo.getO1()) ? "" : cardInfo.getO1());
                        imCard.setSex(TextUtils.isEmpty(cardInfo.getO2()) ? "" : cardInfo.getO2());
                    }
                    msg.setImCard(imCard);
                } else if (msg.getMsgDisplayType() == MsgConstants.DISPLAY_TYPE_CONCLUSION_TEXT) {
                    MessageEntity.ConsultTextInfo consultTextInfo = msg.decodeConsultTextInfo(msg.getMsgContent());
                    msg.setDisease(consultTextInfo.getDisease());
                    msg.setConclusion(consultTextInfo.getContent());
                }
                messageEntities.add(msg);
            }
            cursor.close();
        } else {
            messageEntities = null;
        }
        return messageEntities;
    }

    /**
     * Returns session_type 10 rows for one owner and session in ascending index order, with raw
     * fields and no payload. Any exception during query or mapping is printed and the list built
     * so far is returned; the finally block closes the cursor on every path.
     */
    public synchronized List<MessageEntity> queryNotificationBySessionId(String ownId,
                                                                         String sessionId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_id").append("= ?")
                .append(" and ").append("session_type").append("= ?");
        String[] selectionArgs = new String[]{ownId, sessionId,
                "10"};
        // Declared outside try so the finally block can close it whatever happens.
        Cursor cursor = null;
        List<MessageEntity> messageEntities = null;
        try {
            cursor = sqLiteDatabase.query("t_messages",
                    null,
                    selection.toString(),
                    selectionArgs,
                    null,
                    null,
                    "message_index asc",
                    null);
            // Created only after the query succeeds, so the result is null when the query throws
            // and at least an empty list otherwise.
            messageEntities = new ArrayList<>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    MessageEntity msg = new MessageEntity();
                    msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                    msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                    msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                    msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                    msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                    msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                    msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                    msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                    msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                    msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                    msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                    msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                    msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                    msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                    msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                    msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                    msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                    msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                    messageEntities.add(msg);
                }
            }
        } catch (Exception e) {
            // After a mapping failure the rows added before it are still returned.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return messageEntities;
    }

    /**
     * COUNT(*) of unread rows in a session for the user currently held by IMChatManager; 0 when
     * the cursor is null or empty. Exceptions propagate after finally closes the cursor.
     */
    public synchronized int getUnreadCountBySessionId(String sessionId) {
        int count = 0;
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String where = "session_id=? and owner_id=? and msg_read_status=?";
            // The owner comes from the current user instead of a parameter, so only the logged-in
            // user's rows are counted.
            String[] whereArg = new String[]{sessionId, String.valueOf(IMChatManager.getInstance().getUserId()), String.valueOf(0)};
            cursor = sqLiteDatabase.query("t_messages", new String[]{"COUNT(*)"}, where, whereArg, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts the current user's unread rows whose service_id is set, through COUNT(*); exceptions
     * propagate after the cursor is closed.
     */
    public synchronized int getUnreadCountByMessageType(IMMessageManager.MessageType messageType) {
        int count = 0;
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // NOT NULL after a column is SQLite's postfix form of IS NOT NULL, so rows with no
            // service_id are left out.
            String where = "owner_id=? and msg_read_status=? and service_id NOT NULL";
            String[] whereArg = new String[]{String.valueOf(IMChatManager.getInstance().getUserId()), String.valueOf(0)};
            cursor = sqLiteDatabase.query("t_messages", new String[]{"COUNT(*)"}, where, whereArg, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Total unread rows for the current user over all sessions through COUNT(*); unlike
     * queryUnreadCount it leaves no session out.
     */
    public synchronized int getUnreadCountByReadStatus() {
        int count = 0;
        SQLiteDatabase sqLiteDatabase = imDBHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String where = "msg_read_status=? and owner_id=?";
            String[] whereArg = new String[]{String.valueOf(0), String.valueOf(IMChatManager.getInstance().getUserId())};
            cursor = sqLiteDatabase.query("t_messages", new String[]{"COUNT(*)"}, where, whereArg, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Moves the owner's messages in one session from one send status to another, leaving rows with
     * any other status untouched.
     */
    public void updateMessageProgressToFailed(String ownId, String sessionId) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_id").append("= ?")
                .append(" and ").append("msg_send_status").append("= ?");
        // send status 17 (in progress) becomes 19 (failed)
        String[] selectionArgs = new String[]{ownId, sessionId, String.valueOf(17)};
        ContentValues values = new ContentValues();
        // Only msg_send_status changes; the timestamps and other columns of the affected rows stay
        // as they were.
        values.put("msg_send_status", 19);
        // The row count returned by update is discarded, so callers cannot learn how many messages
        // changed.
        sqLiteDatabase.update("t_messages",
                values,
                selection.toString(),
                selectionArgs
        );
    }

    /**
     * Binds the msg_type argument to the session_type placeholder and groups by service_id, so the
     * owner's matching rows collapse to one per service_id, mapped by query in time-descending
     * order.
     */
    public synchronized List<MessageEntity> queryMessageByServiceGroup(String ownId, String msg_type) {
        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_type").append("= ?");
        // The second value fills session_type, whatever the parameter is called.
        String[] selectionArgs = new String[]{ownId, msg_type};
        // With every column selected and GROUP BY service_id, SQLite fills each output row from a
        // single row of its group; rows with a NULL service_id form one group of their own.
        return query(selection.toString(), selectionArgs, "service_id");
    }

    /**
     * Returns the owner's rows with the given session_type whose service_id appears in serviceIds;
     * a null or empty array returns null before any query.
     */
    public synchronized List<MessageEntity> queryMessageByServiceids(String ownId, String msg_type, String[] serviceIds) {
        // An empty IN list would be invalid SQL, so empty input is turned away here.
        if (null == serviceIds || serviceIds.length == 0) {
            return null;
        }

        StringBuilder sqlStr = new StringBuilder();
        // The IN list is written out as literals instead of placeholders; ids "7" and "8" produce
        // " in ('7','8')".
        sqlStr.append(" in (");

        boolean isLoop = false;
        for (String type : serviceIds) {
            if (isLoop) {
                sqlStr.append(",");
            }
            // Each value is wrapped in single quotes with embedded quotes doubled, the SQL string
            // escape: a'b becomes 'a''b'. A null element becomes the text 'null' through
            // String.valueOf.
            sqlStr.append(String.format("'%s'", String.valueOf(type).replace("'", "''")));
            isLoop = true;
        }
        sqlStr.append(")");

        StringBuilder selection = new StringBuilder();
        selection.append("owner_id").append("= ?")
                .append(" and ").append("session_type").append("= ?")
                .append(" and ").append("service_id").append(sqlStr);
        // Only owner and session_type are bound; the service ids are already inside the clause as
        // literals.
        String[] selectionArgs = new String[]{ownId, msg_type};

        // groupBy null keeps every matching row, unlike queryMessageByServiceGroup.
        return query(selection.toString(), selectionArgs, null);
    }

    /**
     * Returns the owner's rows whose msg_type appears in msg_types, across all session types,
     * newest time first; a null or empty array returns null without querying.
     */
    public synchronized List<MessageEntity> queryMessageByType(String ownId, String[] msg_types) {
        if (null == msg_types || msg_types.length == 0) {
            return null;
        }

        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append(" in (");

        boolean isLoop = false;
        for (String type : msg_types) {
            if (isLoop) {
                sqlStr.append(",");
            }
            // Same quoting as in queryMessageByServiceids: quotes are doubled and each value is
            // wrapped in single quotes.
            sqlStr.append(String.format("'%s'", String.valueOf(type).replace("'", "''")));
            isLoop = true;
        }
        sqlStr.append(")");

        StringBuilder selection = new StringBuilder();
        // Only owner_id uses a placeholder; the IN list supplies the msg_type values as literals.
        selection.append("owner_id").append("= ?")
                .append(" and ").append("msg_type").append(sqlStr);
        String[] selectionArgs = new String[]{ownId};

        return query(selection.toString(), selectionArgs, null);
    }

    /**
     * Shared reader for the service and type queries: runs the given selection with optional GROUP
     * BY, orders by time descending, and copies every column of each row into a MessageEntity
     * without decoding msg_content. Reached through the synchronized query methods it runs under
     * their instance lock; a null cursor gives null and no rows give an empty list.
     */
    public List<MessageEntity> query(String selection, String[] selectionArgs, String groupBy) {
        SQLiteDatabase sqLiteDatabase = imDBHelper.getReadableDatabase();
        // Null columns select every column, which the mapping below reads by name.
        Cursor cursor = sqLiteDatabase.query(
                "t_messages",
                null,
                selection,
                selectionArgs,
                groupBy,
                null,
                "time desc",
                null);

        // Payload is copied here, unlike queryUnreadMessage and queryNotificationBySessionId.
        List<MessageEntity> messageEntities = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                MessageEntity msg = new MessageEntity();
                msg.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setSend(cursor.getInt(cursor.getColumnIndex("is_send")) == 1);
                msg.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                msg.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
                msg.setSessionType(cursor.getString(cursor.getColumnIndex("session_type")));
                msg.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                msg.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
                msg.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                msg.setToId(cursor.getString(cursor.getColumnIndex("to_id")));
                msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                msg.setPushTime(cursor.getLong(cursor.getColumnIndex("push_time")));
                msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setMsgDisplayType(cursor.getInt(cursor.getColumnIndex("msg_display_type")));
                msg.setMsgOverview(cursor.getString(cursor.getColumnIndex("msg_overview")));
                msg.setMsgContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setPayLoad(cursor.getString(cursor.getColumnIndex("message_payload")));
                msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
                msg.setMsgReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                msg.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                msg.setIndex(cursor.getDouble(cursor.getColumnIndex("message_index")));
                messageEntities.add(msg);
            }
            cursor.close();
        } else {
            // Null signals a failed query, separate from an empty match.
            messageEntities = null;
        }
        return messageEntities;
    }

    /**
     * Finds a message by msg_id across all owners and returns it only when the grouped result has
     * exactly one row; no match, or matches under more than one service_id, give null.
     */
    public MessageEntity getMessageByMsgId(String msgId) {
        StringBuilder selection = new StringBuilder();
        selection.append("msg_id").append("= ?");
        String[] selectionArgs = new String[]{msgId};

        // Grouping by service_id collapses duplicates that share one service_id into a single row,
        // so such duplicates still yield exactly one entity.
        List<MessageEntity> list = query(selection.toString(), selectionArgs, "service_id");
        // Example: rows for this msg_id under service ids A and B give two grouped rows, and the
        // method returns null.
        if (null != list && list.size() == 1) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
