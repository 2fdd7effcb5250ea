/*
 * Defines the SQLite schema for the local message store and builds it through the SQLiteOpenHelper
 * callbacks. On a fresh database the framework calls onCreate, which builds the message table from
 * the column constants here. When an existing file has an older version than the one passed to the
 * constructor, the framework calls onUpgrade instead. The column constants are public so that
 * query code uses the same names as the DDL.
 */
package com.torbevio.im.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class IMDBHelper extends SQLiteOpenHelper {

    private final static String TAG = IMDBHelper.class.getSimpleName();

    public final static String IM_DATABASE_NAME = "imdb.db";

    /**
     * Version 2 of the schema is the one with the payload column: onCreate builds it directly, and
     * onUpgrade adds it to version 1 files.
     */
    public final static int IM_DATABASE_VERSION = 2;

    public final static String TABLE_MESSAGE = "t_messages";

    public final static String TABLE_CONTACT = "t_contacts";

    /**
     * This is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands a deleted row's id
     * to a new row.
     */
    public final static String COLUMN_ID = "_id";

    //OwnerId (userId)
    public final static String COLUMN_MESSAGE_OWNER_ID = "owner_id";

    public final static String COLUMN_MESSAGE_PAYLOAD = "message_payload";

    //会话id
    public final static String COLUMN_MESSAGE_SESSION_ID = "session_id";

    //会话Type
    public final static String COLUMN_MESSAGE_SESSION_TYPE = "session_type";

    //服务id
    public final static String COLUMN_MESSAGE_SERVICE_ID = "service_id";

    //消息id
    public final static String COLUMN_MESSAGE_MSG_ID = "msg_id";

    //From_Id
    public final static String COLUMN_MESSAGE_FROM_ID = "from_id";

    //From_name
    public final static String COLUMN_MESSAGE_FROM_NAME = "from_name";

    //To_Id
    public final static String COLUMN_MESSAGE_TO_ID = "to_id";

    //消息时间
    public final static String COLUMN_MESSAGE_TIME = "time";

    //推送时间
    public final static String COLUMN_MESSAGE_PUSH_TIME = "push_time";

    //消息类型
    public final static String COLUMN_MESSAGE_MSG_TYPE = "msg_type";

    //消息展现类型
    public final static String COLUMN_MESSAGE_MSG_DISPLAY_TYPE = "msg_display_type";

    //消息概述
    public final static String COLUMN_MESSAGE_MSG_OVERVIEW = "msg_overview";

    //消息发送状态
    public final static String COLUMN_MESSAGE_MSG_SEND_STATUS = "msg_send_status";

    //消息阅读状态
    public final static String COLUMN_MESSAGE_MSG_READ_STATUS = "msg_read_status";

    //是否为发送方向消息(针对于IM消息类型时有效);
    public final static String COLUMN_MESSAGE_IS_SEND = "is_send";

    //消息内容
    public final static String COLUMN_MESSAGE_MSG_CONTENT = "msg_content";

    //消息索引标识
    public final static String COLUMN_MESSAGE_INDEX = "message_index";

    public final static String COLUMN_CREATE_TIME = "create_time";

    public final static String COLUMN_UPDATE_TIME = "update_time";


    /**
     * The name and version come from the caller rather than from the constants, and the version
     * passed here decides whether onUpgrade runs.
     */
    public IMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public IMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * IF NOT EXISTS makes this a no-op on a database that already has the table. SQLite gives
     * varchar(n) columns TEXT affinity and does not enforce the n, so longer values are stored
     * whole. message_index is a floating-point column.
     */
    private void createMessageTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_MESSAGE).append(" (\n")
                .append(COLUMN_ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n")
                .append(COLUMN_MESSAGE_OWNER_ID).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_SESSION_ID).append(" varchar(64) ,\n")
                .append(COLUMN_MESSAGE_SESSION_TYPE).append(" varchar(10) ,\n")
                .append(COLUMN_MESSAGE_SERVICE_ID).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_MSG_ID).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_FROM_ID).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_FROM_NAME).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_TO_ID).append(" varchar(32) ,\n")
                .append(COLUMN_MESSAGE_TIME).append(" integer ,\n")
                .append(COLUMN_MESSAGE_PUSH_TIME).append(" integer ,\n")
                .append(COLUMN_MESSAGE_MSG_TYPE).append(" varchar(10) ,\n")
                .append(COLUMN_MESSAGE_MSG_DISPLAY_TYPE).append(" integer ,\n")
                .append(COLUMN_MESSAGE_MSG_OVERVIEW).append(" varchar(256) ,\n")
                .append(COLUMN_MESSAGE_MSG_SEND_STATUS).append(" integer ,\n")
                .append(COLUMN_MESSAGE_MSG_READ_STATUS).append(" integer ,\n")
                .append(COLUMN_MESSAGE_IS_SEND).append(" integer ,\n")
                .append(COLUMN_MESSAGE_MSG_CONTENT).append(" varchar(1024) ,\n")
                .append(COLUMN_MESSAGE_PAYLOAD).append(" varchar(1024) ,\n")
                .append(COLUMN_MESSAGE_INDEX).append(" double ,\n")
                .append(COLUMN_CREATE_TIME).append(" integer ,\n")
                .append(COLUMN_UPDATE_TIME).append(" integer \n").append(")");
        Log.d(TAG, "IMDbHelper createMessageTable: [" + builder.toString() + "]");
        db.execSQL(builder.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "IMDbHelper onCreate");
        createMessageTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "IMDbHelper onUpgrade");
        // Only the exact 1 to 2 step is handled; any other pair of versions leaves the schema
        // unchanged.
        if (oldVersion == 1 && newVersion == 2) {

            // ALTER TABLE appends the column after update_time, while a freshly created table has
            // it before message_index. Code that reads columns by name is unaffected by this
            // difference in position.
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN " + COLUMN_MESSAGE_PAYLOAD + " varchar(1024)");

        }


    }
}
