/*
 * Keeps a local SQLite copy of consultation entries in the consult_message table, one row per
 * ConsultEntity. The constructor takes a writable database from DbHelper and stores it in db,
 * which every insert, update, delete and query then uses. Rows have an autoincrement _id, but
 * updates, deletes and the existence check find a row by its servicedetailid and userid pair.
 * updateAndInsert ties these together: it stamps the logged-in user id, updates the rows
 * queryIsExist finds and inserts the rest with a fresh timestamp, which queryAll then sorts on.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.ui.login.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  问诊消息
 */
public class ConsultDao {
    public static final String TAG = ConsultDao.class.getSimpleName();
    private Context mContext;
    /**
     * Handle set by openDatabase. The methods use it without any null or open check, so it must be
     * refreshed through openDatabase before the DAO is used after closeDatabase.
     */
    private SQLiteDatabase db;
    private DbHelper mDbHelper;

    public ConsultDao(Context mContext) {
        this.mContext = mContext;
        this.mDbHelper = DbHelper.getInstance(mContext);
        this.openDatabase();
    }

    /**
     * Returns this, so the call can be chained after a close, as in
     * dao.openDatabase().queryAll(id).
     */
    public ConsultDao openDatabase() {
        db = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes through the helper rather than through the db field, and the field keeps its old
     * reference. Call openDatabase again before using this DAO.
     */
    public void closeDatabase() {

        mDbHelper.close();
    }

    /**
     * Renaming the table here makes createTable build a new empty table, because IF NOT EXISTS
     * checks only this name.
     */
    private static final String TABLE_NAME="consult_message";

    /**
     * The same constants build the CREATE statement, the ContentValues keys and the cursor
     * lookups. The exceptions are queryIsExist and the ORDER BY in queryAll, which spell userid,
     * servicedetailid and servicestatus out literally.
     */
    private static final String CONSULT_ID = "_id";
    private static final String CONSULT_SESSIONID = "sessionid";
    private static final String CONSULT_USERID = "userid";
    private static final String CONSULT_ORDERID = "orderid";
    private static final String CONSULT_SERVICEDETAILID = "servicedetailid";
    private static final String CONSULT_CATALOGCODE = "catalogcode";
    private static final String CONSULT_DOCTORID = "doctorid";
    private static final String CONSULT_DOCTORUSERID = "doctoruserid";
    private static final String CONSULT_DOCTORNAME = "doctorname";
    private static final String CONSULT_DOCTORPHOTO = "doctorphoto";
    private static final String CONSULT_TITLE = "title";
    private static final String CONSULT_DATE = "date";
    private static final String CONSULT_STARTTIME = "starttime";
    private static final String CONSULT_ENDTIME = "endtime";
    private static final String CONSULT_ISCOMMENT = "iscomment";
    private static final String CONSULT_ISCREATEBYDOCTOR = "iscreatebydoctor";
    private static final String CONSULT_SERVICESTATUS = "servicestatus";
    private static final String CONSULT_TIMESTAMP = "timestamp";
    private static final String CONSULT_PATIENTID = "patientid";
    private static final String CONSULT_PATIENTNAME = "patientname";


    /**
     * Builds and runs the CREATE statement. It is static, so it needs only a database and not a
     * DAO instance. IF NOT EXISTS makes a repeated call do nothing, so it never alters the columns
     * of an existing table.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (\n");
        // AUTOINCREMENT stops SQLite from reusing an _id after rows are deleted, so ids only grow.
        sql.append(CONSULT_ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
        // SQLite does not enforce varchar lengths. The declared types give TEXT affinity, so a
        // 40-character title still fits in title varchar(20).
        sql.append(CONSULT_SESSIONID).append(" varchar(32) ,\n");
        sql.append(CONSULT_USERID).append(" varchar(10) ,\n");

        sql.append(CONSULT_ORDERID).append(" varchar(10) ,\n");
        sql.append(CONSULT_SERVICEDETAILID).append(" varchar(10) ,\n");
        sql.append(CONSULT_CATALOGCODE).append(" varchar(10) ,\n");
        sql.append(CONSULT_DOCTORID).append(" varchar(10) ,\n");
        sql.append(CONSULT_DOCTORUSERID).append(" varchar(10) ,\n");
        sql.append(CONSULT_DOCTORNAME).append(" varchar(64), \n");
        sql.append(CONSULT_DOCTORPHOTO).append(" varchar(128), \n");
        sql.append(CONSULT_TITLE).append(" varchar(20), \n");
        sql.append(CONSULT_DATE).append(" varchar(32), \n");
        sql.append(CONSULT_STARTTIME).append(" varchar(32), \n");
        sql.append(CONSULT_ENDTIME).append(" varchar(32), \n");
        sql.append(CONSULT_ISCOMMENT).append(" varchar(4), \n");
        sql.append(CONSULT_ISCREATEBYDOCTOR).append(" varchar(4), \n");
        sql.append(CONSULT_SERVICESTATUS).append(" varchar(4),\n");
        sql.append(CONSULT_PATIENTID).append(" varchar(16), \n");
        sql.append(CONSULT_PATIENTNAME).append(" varchar(14),\n");
        // The last column has no trailing comma before the closing parenthesis. A column added
        // after it must also add a comma here.
        sql.append(CONSULT_TIMESTAMP).append(" varchar(20)\n");
        sql.append(")");
        // No unique constraint covers servicedetailid and userid. Only the queryIsExist check in
        // updateAndInsert stops that pair from repeating.
        db.execSQL(sql.toString());

    }


    /**
     * Copies every field except _id into a new row and leaves SQLite to assign the id. Returns the
     * new row id, or -1 when the insert fails, because SQLiteDatabase.insert reports errors that
     * way instead of throwing.
     */
    public long insert(ConsultEntity consult) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(CONSULT_SESSIONID, consult.getSessionid());
        mContentValues.put(CONSULT_USERID, consult.getUserid());
        // The entity's rid is stored in the orderid column, and the queries read it back into rid.
        mContentValues.put(CONSULT_ORDERID, consult.getRid());
        mContentValues.put(CONSULT_SERVICEDETAILID, consult.getServicedetailid());
        mContentValues.put(CONSULT_CATALOGCODE, consult.getCatalogcode());
        mContentValues.put(CONSULT_DOCTORID, consult.getDoctorid());
        mContentValues.put(CONSULT_DOCTORUSERID, consult.getDoctoruserid());
        mContentValues.put(CONSULT_DOCTORNAME, consult.getDoctorname());
        mContentValues.put(CONSULT_DOCTORPHOTO, consult.getDoctorphoto());
        mContentValues.put(CONSULT_TITLE, consult.getTitle());
        mContentValues.put(CONSULT_DATE, consult.getDate());
        mContentValues.put(CONSULT_STARTTIME, consult.getStarttime());
        mContentValues.put(CONSULT_ENDTIME, consult.getEndtime());
        mContentValues.put(CONSULT_ISCOMMENT, consult.getIscomment());
        mContentValues.put(CONSULT_ISCREATEBYDOCTOR, consult.getIscreatebydoctor());
        mContentValues.put(CONSULT_SERVICESTATUS, consult.getServicestatus());
        mContentValues.put(CONSULT_PATIENTID, consult.getPatientid());
        mContentValues.put(CONSULT_PATIENTNAME, consult.getPatientname());
        // Null fields become NULL columns. All nineteen keys are always present, so the null
        // column hack argument can stay null.
        mContentValues.put(CONSULT_TIMESTAMP, consult.getTimestamp());

        return db.insert(TABLE_NAME, null, mContentValues);
    }


    /**
     * Inserts each entity in turn, with no surrounding transaction, and returns only the last row
     * id, so an earlier -1 is hidden. An empty list returns 0, and a null list throws
     * NullPointerException from the loop.
     */
    public long inserts(List<ConsultEntity> consultes) {
        long ins = 0;
        for (ConsultEntity consult : consultes) {
            ins = insert(consult);
        }
        return ins;
    }

    /**
     * Rewrites every column except timestamp and _id on the rows whose servicedetailid and userid
     * match the entity, so a row keeps its existing timestamp. Returns true when at least one row
     * changed. If the pair is duplicated, every matching row is rewritten.
     */
    public boolean updateConsult(ConsultEntity consult) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(CONSULT_SESSIONID, consult.getSessionid());
        mContentValues.put(CONSULT_USERID, consult.getUserid());
        mContentValues.put(CONSULT_ORDERID, consult.getRid());
        mContentValues.put(CONSULT_SERVICEDETAILID, consult.getServicedetailid());
        mContentValues.put(CONSULT_CATALOGCODE, consult.getCatalogcode());
        mContentValues.put(CONSULT_DOCTORID, consult.getDoctorid());
        mContentValues.put(CONSULT_DOCTORUSERID, consult.getDoctoruserid());
        mContentValues.put(CONSULT_DOCTORNAME, consult.getDoctorname());
        mContentValues.put(CONSULT_DOCTORPHOTO, consult.getDoctorphoto());
        mContentValues.put(CONSULT_TITLE, consult.getTitle());
        mContentValues.put(CONSULT_DATE, consult.getDate());
        mContentValues.put(CONSULT_STARTTIME, consult.getStarttime());
        mContentValues.put(CONSULT_ENDTIME, consult.getEndtime());
        mContentValues.put(CONSULT_ISCOMMENT, consult.getIscomment());
        mContentValues.put(CONSULT_ISCREATEBYDOCTOR, consult.getIscreatebydoctor());
        mContentValues.put(CONSULT_PATIENTID, consult.getPatientid());
        mContentValues.put(CONSULT_PATIENTNAME, consult.getPatientname());
        mContentValues.put(CONSULT_SERVICESTATUS, consult.getServicestatus());

        String whereClause = CONSULT_SERVICEDETAILID + "=? AND " + CONSULT_USERID + "=?";
        // String.valueOf turns a null id into the text null, which matches only rows holding that
        // text and not NULL columns.
        String[] whereArgs = new String[]{String.valueOf(consult.getServicedetailid()), String.valueOf(consult.getUserid())};

        return db.update(TABLE_NAME, mContentValues, whereClause, whereArgs) > 0;
    }

    /**
     * Returns the result of the last update only. For three entities where the first two match and
     * the third does not, it returns false. A null or empty list also gives false.
     */
    public boolean updateConsultes(List<ConsultEntity> consultes) {
        boolean upState=false;
        if (consultes != null && consultes.size() > 0) {

            for (ConsultEntity consult : consultes) {
                upState = updateConsult(consult);
            }
        }
        return upState;
    }

    /**
     * 更新已存在的数据，不存在则新增
     * @param consultes
     * @return 最后一条新增数据是否成功
     */
    public  boolean updateAndInsert(List<ConsultEntity> consultes){
        // Updates never change upState. A list whose entities all exist therefore returns false,
        // and for [new A, existing B] the result is A's insert outcome.
        boolean upState=false;
        if (consultes != null && consultes.size() > 0) {
            for (ConsultEntity consult : consultes) {
                try {
                    // Each entity is stamped with the logged-in user's id before the lookup, so
                    // the pair that is checked and written uses the current user, not the id the
                    // entity arrived with.
                    String userid = UserManager.getInstance().getUser().getUserid();
                    consult.setUserid(userid);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (queryIsExist(consult)) {
                    updateConsult(consult);
                } else {
                    // New rows get the current time in milliseconds as text. Updated rows keep
                    // their earlier timestamp because updateConsult skips that column.
                    String timestamp= String.valueOf(System.currentTimeMillis());
                    consult.setTimestamp(timestamp);
                    // insert returns -1 on failure and a row id otherwise, so >= 0 means the row
                    // was written.
                    if (insert(consult) >=0) {
                        upState=true;
                    } else {
                        upState=false;
                    }
                }

            }
        }
        return upState;
    }

    /**
     * Removes every row with the entity's servicedetailid and userid pair. The values are passed
     * as bound arguments rather than pasted into the SQL text.
     */
    public void deleteConsult(ConsultEntity consultEntity) {
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + CONSULT_SERVICEDETAILID+ " =? AND "+CONSULT_USERID+"=?",
                new Object[]{String.valueOf(consultEntity.getServicedetailid()), String.valueOf(consultEntity.getUserid())});
    }

    /**
     * Removes all of one user's rows. String.valueOf turns a null userid into the text null, so a
     * null call deletes only rows holding that text.
     */
    public void deleteConsultsByUserid(String userid) {
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + CONSULT_USERID + " =?", new Object[]{String.valueOf(userid)});
    }


    /**
     * Writes only the timestamp for the matching pair and returns true when some row changed. In
     * queryAll, a larger timestamp moves the row earlier within its servicestatus group.
     */
    public boolean updateTimestamp(ConsultEntity consult) {

        ContentValues mContentValues = new ContentValues();

        mContentValues.put(CONSULT_TIMESTAMP, consult.getTimestamp());

        String whereClause = CONSULT_SERVICEDETAILID + "=? AND " + CONSULT_USERID + "=?";
        String[] whereArgs = new String[]{String.valueOf(consult.getServicedetailid()), String.valueOf(consult.getUserid())};

        return db.update(TABLE_NAME, mContentValues, whereClause, whereArgs) > 0;
    }


    /**
     * Returns the user's rows as entities, or an empty list when none match. If rawQuery throws,
     * the list is still null, so null is returned. If reading a row throws, the rows read so far
     * are returned.
     */
    public List<ConsultEntity> queryAll(String userid) {
        List<ConsultEntity> consultes=null;

        Cursor mCursor = null;
        try {
            // Both sort keys are text columns, so they compare as strings. A servicestatus of 10
            // sorts before 2, and timestamps order correctly only while they all have the same
            // number of digits, as 13-digit millisecond strings do.
            mCursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + CONSULT_USERID + " =? ORDER BY servicestatus ASC, "+CONSULT_TIMESTAMP +" DESC ",
                    new String[]{String.valueOf(userid)});
            consultes = new ArrayList<>();

            if (mCursor == null) {
                return consultes;
            }

            while (mCursor.moveToNext()) {
                ConsultEntity consult = new ConsultEntity();
                consult.setId(mCursor.getInt(mCursor.getColumnIndex(CONSULT_ID)));
                consult.setSessionid(mCursor.getString(mCursor.getColumnIndex(CONSULT_SESSIONID)));
                consult.setUserid(mCursor.getString(mCursor.getColumnIndex(CONSULT_USERID)));
                consult.setRid(mCursor.getString(mCursor.getColumnIndex(CONSULT_ORDERID)));
                consult.setServicedetailid(mCursor.getString(mCursor.getColumnIndex(CONSULT_SERVICEDETAILID)));
                consult.setCatalogcode(mCursor.getString(mCursor.getColumnIndex(CONSULT_CATALOGCODE)));
                consult.setDoctorid(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORID)));
                consult.setDoctoruserid(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORUSERID)));
                consult.setDoctorname(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORNAME)));
                consult.setDoctorphoto(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORPHOTO)));
                consult.setDate(mCursor.getString(mCursor.getColumnIndex(CONSULT_DATE)));
                consult.setTitle(mCursor.getString(mCursor.getColumnIndex(CONSULT_TITLE)));
                consult.setStarttime(mCursor.getString(mCursor.getColumnIndex(CONSULT_STARTTIME)));
                consult.setEndtime(mCursor.getString(mCursor.getColumnIndex(CONSULT_ENDTIME)));
                consult.setIscomment(mCursor.getString(mCursor.getColumnIndex(CONSULT_ISCOMMENT)));
                consult.setIscreatebydoctor(mCursor.getString(mCursor.getColumnIndex(CONSULT_ISCREATEBYDOCTOR)));
                consult.setServicestatus(mCursor.getString(mCursor.getColumnIndex(CONSULT_SERVICESTATUS)));
                consult.setTimestamp(mCursor.getString(mCursor.getColumnIndex(CONSULT_TIMESTAMP)));
                consult.setPatientid(mCursor.getString(mCursor.getColumnIndex(CONSULT_PATIENTID)));
                consult.setPatientname(mCursor.getString(mCursor.getColumnIndex(CONSULT_PATIENTNAME)));
                consultes.add(consult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }


        return consultes;
    }

    /**
     * Unlike queryAll, this filters only on servicedetailid, so rows of every user with that id
     * come back, newest timestamp first. There is no try block, so an exception from the query or
     * the mapping reaches the caller.
     */
    public List<ConsultEntity> queryAllById(String servicedetailid) {

        List<ConsultEntity> consultes = null;
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + CONSULT_SERVICEDETAILID + " =? ORDER BY "+CONSULT_TIMESTAMP +" DESC" ,
                new String[]{String.valueOf(servicedetailid)});

        consultes = new ArrayList<>();

        if (mCursor == null) {
            return consultes;
        }

        while (mCursor.moveToNext()) {
            ConsultEntity consult = new ConsultEntity();
             consult.setId(mCursor.getInt(mCursor.getColumnIndex(CONSULT_ID)));

            consult.setSessionid(mCursor.getString(mCursor.getColumnIndex(CONSULT_SESSIONID)));
            consult.setUserid(mCursor.getString(mCursor.getColumnIndex(CONSULT_USERID)));
            consult.setRid(mCursor.getString(mCursor.getColumnIndex(CONSULT_ORDERID)));
            consult.setServicedetailid(mCursor.getString(mCursor.getColumnIndex(CONSULT_SERVICEDETAILID)));
            consult.setCatalogcode(mCursor.getString(mCursor.getColumnIndex(CONSULT_CATALOGCODE)));
            consult.setDoctorid(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORID)));
            consult.setDoctoruserid(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORUSERID)));
            consult.setDoctorname(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORNAME)));
            consult.setDoctorphoto(mCursor.getString(mCursor.getColumnIndex(CONSULT_DOCTORPHOTO)));
            consult.setDate(mCursor.getString(mCursor.getColumnIndex(CONSULT_DATE)));
            consult.setTitle(mCursor.getString(mCursor.getColumnIndex(CONSULT_TITLE)));
            consult.setStarttime(mCursor.getString(mCursor.getColumnIndex(CONSULT_STARTTIME)));
            consult.setEndtime(mCursor.getString(mCursor.getColumnIndex(CONSULT_ENDTIME)));
            consult.setIscomment(mCursor.getString(mCursor.getColumnIndex(CONSULT_ISCOMMENT)));
            consult.setIscreatebydoctor(mCursor.getString(mCursor.getColumnIndex(CONSULT_ISCREATEBYDOCTOR)));
            consult.setServicestatus(mCursor.getString(mCursor.getColumnIndex(CONSULT_SERVICESTATUS)));
            consult.setTimestamp(mCursor.getString(mCursor.getColumnIndex(CONSULT_TIMESTAMP)));
            consult.setPatientid(mCursor.getString(mCursor.getColumnIndex(CONSULT_PATIENTID)));
            consult.setPatientname(mCursor.getString(mCursor.getColumnIndex(CONSULT_PATIENTNAME)));
            consultes.add(consult);
        }

        if (mCursor != null) {
            mCursor.close();
        }

        return consultes;
    }

    /**
     * Returns true when at least one row has the entity's userid and servicedetailid. It asks only
     * for sessionid because just the row count matters.
     */
    public  boolean queryIsExist(ConsultEntity consult){
        boolean isExist=false;
        // These column names are written out rather than taken from the constants, so they must be
        // edited by hand if a column is renamed.
        String sql = "userid=? AND servicedetailid=?";
        String[] selectionArgs = new String[]{String.valueOf(consult.getUserid()), String.valueOf(consult.getServicedetailid())};
        Cursor mCursor = db.query(TABLE_NAME, new String[] {CONSULT_SESSIONID}, sql, selectionArgs,
                null, null, null);

        if (mCursor != null) {
            if(mCursor.getCount() > 0)
                isExist = true;
            else
                isExist = false;
            if (mCursor != null) {
                mCursor.close();
                mCursor = null;
            }
        }

        return isExist;
    }
 /**
  * Empties the table for every user. The AUTOINCREMENT counter is not reset, so later rows
  * continue numbering after the highest _id ever used.
  */
 public void deleteAll(){
     db.execSQL("DELETE FROM " + TABLE_NAME );
 }

}
