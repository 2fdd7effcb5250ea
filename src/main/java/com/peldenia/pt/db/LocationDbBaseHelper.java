/*
 * Wraps a prebuilt SQLite file shipped in assets: createDataBase copies it once into the app's
 * database path, openDataBase then opens that copy read-only and keeps the handle in a field, and
 * close releases that handle along with any the base helper opened. createDataBase must run before
 * openDataBase, since opening a missing file fails. The base helper's create and upgrade callbacks
 * are empty, so raising DB_VERSION does not replace a copy that already exists.
 */
package com.peldenia.pt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地区数据库：首次使用时把assets中预置的地区库(md_area表)复制到应用的数据库目录
 */
public class LocationDbBaseHelper extends SQLiteOpenHelper {

    /**
     * assets中的预置库文件名，也是复制后的数据库名
     */
    private static final String DB_NAME = "area.db";
    private static final int DB_VERSION = 1;

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public LocationDbBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * 数据库不存在时从assets复制
     */
    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, even if the asset has changed since it was copied.
        if (dbFile.exists()) {
            return;
        }
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The asset name is also the target name, so the asset area.db becomes area.db in the
        // app's databases directory.
        InputStream in = mContext.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        // copied stays false if reading or writing throws, and the finally block then deletes the
        // partial file so the next call copies again instead of returning early.
        boolean copied = false;
        try {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, so the loop stops on any result of 0 or less.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            copied = true;
        } finally {
            if (!copied) {
                dbFile.delete();
            }
            out.close();
            in.close();
        }
    }

    /**
     * 以只读方式打开复制好的数据库
     */
    public boolean openDataBase() {
        // openDatabase reports failure by throwing SQLiteException, which reaches the caller.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // The read-only handle from openDataBase is closed here, since super.close only closes
        // handles the base helper opened itself.
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
