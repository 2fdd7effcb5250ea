/*
 * Keeps a local copy of finished service history in the t_finished_service table. Static methods
 * create and drop the table on a database passed in, while instance methods read and write rows
 * through the shared DbHelper. addHistory replaces the whole table with a new list in one
 * transaction, deleteHistoryByRid removes entries by rid, and getAllHistroies reads every row back
 * through getDoctorByCursor. Except for deleteTable, the instance methods that touch the database
 * lock on the DbHelper instance, so callers sharing that helper do not interleave these
 * operations.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entity.message.AdviceHistory;

import java.util.ArrayList;
import java.util.List;

public class FinishedServiceDao {
    private DbHelper dbHelper;
    public final static String TABLE_FINISHED_SERVICE = "t_finished_service";
    /**
     * Column names shared by createTable, the writes and getDoctorByCursor. Renaming one only
     * affects newly created tables; an existing table that keeps the old name makes getColumnIndex
     * return -1 for it.
     */
    public interface T_FINISHED_SERVICE{
        public final static String ID = "_id";

        public final static String RID = "rid";

        public final static String DOCTOR_USER_ID = "doctoruserid";

        public final static String SERVICE_DETAIL_ID = "servicedetailid";

        public final static String DOCTOR_NAME = "doctorname";

        public final static String TITLE = "title";

        public final static String DOCTOR_PHOTO = "doctorphoto";

        public final static String DEPT = "dept";

        public final static String TIME = "time";

        public final static String DATE = "date";

        public final static String PATIENT_ID = "patientid";

        public final static String PATIENT_NAME = "patientname";

        public final static String SERVICE_STATUS = "servicestatus";

        public final static String EVALUATE_STATUS = "evaluatestatus";

        public final static String CATALOG_CODE = "catalogcode";
    }

    public FinishedServiceDao(Context ctx){
        this.dbHelper = DbHelper.getInstance(ctx);
    }

    /**
     * Builds the CREATE TABLE statement from the column constants. Only _id is a key,
     * autoincremented, and every other column is varchar (text affinity in SQLite) with no NOT
     * NULL or UNIQUE constraint. Plain create table fails if the table already exists, which is
     * why it pairs with dropTable.
     */
    public static void createTable(SQLiteDatabase  db){
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_FINISHED_SERVICE).append(" (");
        sql.append(T_FINISHED_SERVICE.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(T_FINISHED_SERVICE.RID).append(" varchar(50), ");
        sql.append(T_FINISHED_SERVICE.DOCTOR_USER_ID).append(" varchar(50), ");
        sql.append(T_FINISHED_SERVICE.SERVICE_DETAIL_ID).append(" varchar(128), ");
        sql.append(T_FINISHED_SERVICE.DOCTOR_NAME).append(" varchar(256), ");
        sql.append(T_FINISHED_SERVICE.TITLE).append(" varchar(128), ");
        sql.append(T_FINISHED_SERVICE.DOCTOR_PHOTO).append(" varchar(256), ");
        sql.append(T_FINISHED_SERVICE.DEPT).append(" varchar(256), ");
        sql.append(T_FINISHED_SERVICE.TIME).append(" varchar(128), ");
        sql.append(T_FINISHED_SERVICE.DATE).append(" varchar(128), ");
        sql.append(T_FINISHED_SERVICE.PATIENT_ID).append(" varchar(50), ");
        sql.append(T_FINISHED_SERVICE.PATIENT_NAME).append(" varchar(256), ");
        sql.append(T_FINISHED_SERVICE.SERVICE_STATUS).append(" varchar(50), ");
        sql.append(T_FINISHED_SERVICE.EVALUATE_STATUS).append(" varchar(50), ");
        sql.append(T_FINISHED_SERVICE.CATALOG_CODE).append(" varchar(256)");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * IF EXISTS lets this run even when the table was never created.
     */
    public static void dropTable(SQLiteDatabase db){
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_FINISHED_SERVICE);
        db.execSQL(sql.toString());
    }

    /**
     * Empties the table but keeps its schema. Unlike the other instance methods that touch the
     * database, it does not lock on dbHelper.
     */
    public void deleteTable(){
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(TABLE_FINISHED_SERVICE);
        dbHelper.getWritableDatabase().execSQL(sql.toString());
    }

    /**
     * Replaces the table contents with the given list: the delete and all inserts share one
     * transaction, so getAllHistroies, which takes the same lock, sees either the old rows or the
     * full new set. An empty list leaves the table empty. A null list throws inside the try, the
     * transaction ends without being marked successful, and the old rows stay.
     */
    public void addHistory(List<AdviceHistory> list){
        synchronized (dbHelper){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction(); // 手动设置开始事务
                // A null where clause deletes every row, clearing the table before the new list is
                // written.
                db.delete(FinishedServiceDao.TABLE_FINISHED_SERVICE, null, null);
                for (AdviceHistory adviceHistory : list) {
                    ContentValues values = new ContentValues();
                    values.put(T_FINISHED_SERVICE.RID, adviceHistory.getRid());
                    values.put(T_FINISHED_SERVICE.DOCTOR_USER_ID, adviceHistory.getDoctoruserid());
                    values.put(T_FINISHED_SERVICE.SERVICE_DETAIL_ID, adviceHistory.getServicedetailid());
                    values.put(T_FINISHED_SERVICE.DOCTOR_NAME, adviceHistory.getDoctorname());
                    values.put(T_FINISHED_SERVICE.TITLE, adviceHistory.getTitle());
                    values.put(T_FINISHED_SERVICE.DOCTOR_PHOTO, adviceHistory.getDoctorphoto());
                    values.put(T_FINISHED_SERVICE.DEPT, adviceHistory.getDept());
                    values.put(T_FINISHED_SERVICE.TIME, adviceHistory.getTime());
                    values.put(T_FINISHED_SERVICE.DATE, adviceHistory.getDate());
                    values.put(T_FINISHED_SERVICE.PATIENT_ID, adviceHistory.getPatientid());
                    values.put(T_FINISHED_SERVICE.PATIENT_NAME, adviceHistory.getPatientname());
                    values.put(T_FINISHED_SERVICE.SERVICE_STATUS, adviceHistory.getServicestatus());
                    values.put(T_FINISHED_SERVICE.EVALUATE_STATUS, adviceHistory.getEvaluatestatus());
                    values.put(T_FINISHED_SERVICE.CATALOG_CODE, adviceHistory.getCatalogcode());
                    db.insert(FinishedServiceDao.TABLE_FINISHED_SERVICE, null, values);
                }
                db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                db.endTransaction(); // 处理完成
            } catch (Exception e) {
                // 处理异常
                e.printStackTrace();
                // roll back a transaction left open by the failure
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes every row with this rid, so duplicate entries for one rid all go at once. Failures
     * are printed and swallowed, so callers get no signal that nothing was removed.
     */
    public void deleteHistoryByRid(String rid) {
        synchronized (dbHelper){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String whereClause = T_FINISHED_SERVICE.RID +"=?";
                String[] whereArgs = {rid};
                db.delete(FinishedServiceDao.TABLE_FINISHED_SERVICE, whereClause, whereArgs);
            } catch (Exception e) {
                // 处理异常
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns rows in whatever order the query yields, since there is no ORDER BY. moveToFirst
     * guards the do-while, so an empty table gives an empty list. If reading fails midway, rows
     * mapped before the failure are still returned, and the finally block closes the cursor either
     * way.
     */
    public List<AdviceHistory> getAllHistroies(){
        synchronized (dbHelper){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            List<AdviceHistory> list = new ArrayList<AdviceHistory>();
            Cursor cursor = null;
            try {
                cursor = db.query(FinishedServiceDao.TABLE_FINISHED_SERVICE, null, null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()){
                    do{
                        list.add(getDoctorByCursor(cursor));
                    }while(cursor.moveToNext());
                }
            } catch (Exception e) {
                // 处理异常
                e.printStackTrace();
            } finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Reads only the row the cursor is currently on, so callers must position it first, and _id is
     * not copied. A column missing from the cursor's projection gives index -1, and getString then
     * throws.
     */
    public AdviceHistory getDoctorByCursor(Cursor cursor){
        AdviceHistory adviceHistory = new AdviceHistory();
        adviceHistory.setRid(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.RID)));
        adviceHistory.setDoctoruserid(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.DOCTOR_USER_ID)));
        adviceHistory.setServicedetailid(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.SERVICE_DETAIL_ID)));
        adviceHistory.setDoctorname(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.DOCTOR_NAME)));
        adviceHistory.setTitle(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.TITLE)));
        adviceHistory.setDoctorphoto(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.DOCTOR_PHOTO)));
        adviceHistory.setDept(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.DEPT)));
        adviceHistory.setTime(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.TIME)));
        adviceHistory.setDate(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.DATE)));
        adviceHistory.setPatientid(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.PATIENT_ID)));
        adviceHistory.setPatientname(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.PATIENT_NAME)));
        adviceHistory.setServicestatus(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.SERVICE_STATUS)));
        adviceHistory.setEvaluatestatus(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.EVALUATE_STATUS)));
        adviceHistory.setCatalogcode(cursor.getString(cursor.getColumnIndex(T_FINISHED_SERVICE.CATALOG_CODE)));
        return adviceHistory;
    }
}
