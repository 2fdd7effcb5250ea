/*
 * A single SQLiteOpenHelper for the "public_db" database at version 5, shared through getInstance.
 * On a fresh install onCreate builds the DAO tables plus t_users and t_attention_doctor; on an
 * existing install with a lower version onUpgrade creates only the tables added by later versions.
 */
package com.peldenia.pt.db.helper;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.db.FinishedServiceDao;
import com.peldenia.pt.db.FollowUpDao;
import com.peldenia.pt.db.MessageDao;
import com.peldenia.pt.db.MyDoctorDao;
import com.peldenia.pt.db.PatientDao;
import com.peldenia.pt.db.SearchHistoryDao;
import com.peldenia.pt.utils.LogUtil;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "public_db";

    private static final String TAG = "DbHelper";

    /**
     * Set on the first getInstance call and then reused for the life of the process.
     */
    private static DbHelper dbHelper;

    private DbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        // The name parameter is ignored; the file is always DATABASE_NAME.
        super(context, DATABASE_NAME, factory, version);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version, DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_NAME, factory, version, errorHandler);
    }

    public static DbHelper getInstance(Context context) {
        if (null == dbHelper) {
            // Version 5 is what triggers onUpgrade: an install at an older version runs it on its
            // next open.
            dbHelper = new DbHelper(context, DATABASE_NAME, null, 5);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageDao.createTable(db);
        ConsultDao.createTable(db);
        SearchHistoryDao.createTable(db);
        PatientDao.createTable(db);
        FollowUpDao.createTable(db);
        // These columns match the names UserDataDao writes and matches on.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_users " +
                "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "token VARCHAR," +
                "name VARCHAR," +
                "sex VARCHAR," +
                "place VARCHAR," +
                "idcard VARCHAR," +
                "uid VARCHAR," +
                "logintime VARCHAR," +
                "pname VARCHAR," +
                "userid VARCHAR," +
                "doctornum VARCHAR" +
                ")");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS t_attention_doctor " +
                "(patientid VARCHAR," +
                "patientname VARCHAR," +
                "rid VARCHAR," +
                "relaid VARCHAR," +
                "name VARCHAR," +
                "photo VARCHAR," +
                "title VARCHAR," +
                "hospital VARCHAR," +
                "dept VARCHAR," +
                "specialty VARCHAR," +
                "patientnum VARCHAR," +
                "type VARCHAR)");
        MyDoctorDao.createTable(db);
        FinishedServiceDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "oldVersion=" + oldVersion + " ,newVersion=" + newVersion);
        // At version 5 this is always true, so FollowUpDao.createTable runs on every upgrade;
        // going from 4 to 5 creates the follow-up, my-doctor and finished-service tables, and from
        // 3 the message table as well.
        if(newVersion > 2){
            FollowUpDao.createTable(db);
        }
        if (oldVersion < 4) {
            MessageDao.createTable(db);
        }
        // Each step checks oldVersion, so a device several versions behind gets every missing
        // table in one pass.
        if (oldVersion < 5) {
            MyDoctorDao.createTable(db);
            FinishedServiceDao.createTable(db);
        }
    }
}
