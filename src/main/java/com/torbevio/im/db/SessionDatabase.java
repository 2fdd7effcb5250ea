package com.torbevio.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevio.im.provider.SessionContract;

/**
 * SQLite helper for the session table of {@link com.torbevio.im.provider.SessionProvider}; one
 * instance per process.
 */
public class SessionDatabase extends SQLiteOpenHelper {

    public final static String SESSION_DATABASE_NAME = "session.db";

    public final static int SESSION_DATABASE_VERSION = 1;

    private static SessionDatabase instance;

    private SessionDatabase(Context context) {
        super(context, SESSION_DATABASE_NAME, null, SESSION_DATABASE_VERSION);
    }

    public static SessionDatabase getInstance(Context context) {
        synchronized (SessionDatabase.class) {
            if (instance == null) {
                instance = new SessionDatabase(context.getApplicationContext());
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SessionContract.SQL_CREATE_SESSION_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 会话表只是消息的索引，升级时重建
        db.execSQL(SessionContract.SQL_DELETE_SESSION_ENTRIES);
        onCreate(db);
    }
}
