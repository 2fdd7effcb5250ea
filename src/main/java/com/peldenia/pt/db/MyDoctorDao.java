/*
 * Keeps a list of followed doctors in the t_my_doctor table and maps rows to and from
 * DoctorAttentionEntity. Rows carry no user id, so every query and delete covers all stored
 * doctors. Each method that touches the database fetches the writable handle from the helper and
 * runs inside synchronized(dbHelper), so calls through DAOs sharing that helper object run one at
 * a time. addDocotors replaces the whole table in one transaction, while addDocotor appends a
 * single row. getAllDocotors reads every row back through getDoctorByCursor.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entities.DoctorAttentionEntity;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorDao {
    /**
     * Only the helper is kept: each method asks it for the database when it runs, and the helper
     * also serves as the lock object.
     */
    private DbHelper dbHelper;
    public static final String TABLE_MY_DOCTOR = "t_my_doctor";

    public MyDoctorDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public interface T_MY_DOCTOR {
        String ID = "_id";
        String RID = "rid";
        String RELAID = "relaid";
        String NAME = "name";
        String PHOTO = "photo";
        String TITLE = "title";
        String HOSPITAL = "hospital";
        String DEPT = "dept";
        String SPECIALTY = "specialty";
        String PATIENTNUM = "patientnum";
        String GOODAT = "goodat";
        String ATTENTIONID = "attentionid";
    }

    /**
     * 创建T_MY_DOCTOR表
     * @param db
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // A plain create table without IF NOT EXISTS, so execSQL throws if the table already
        // exists. Rebuilding needs dropTable first.
        sb.append("create table ");
        sb.append(TABLE_MY_DOCTOR);
        sb.append(" (");
        // No column besides _id is unique, so the same rid can be stored more than once.
        sb.append(T_MY_DOCTOR.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(T_MY_DOCTOR.RID).append(" varchar(50), ");
        sb.append(T_MY_DOCTOR.RELAID).append(" varchar(128), ");
        sb.append(T_MY_DOCTOR.NAME).append(" varchar(128), ");
        sb.append(T_MY_DOCTOR.PHOTO).append(" varchar(256), ");
        sb.append(T_MY_DOCTOR.TITLE).append(" varchar(128), ");
        sb.append(T_MY_DOCTOR.HOSPITAL).append(" varchar(256), ");
        sb.append(T_MY_DOCTOR.DEPT).append(" varchar(256), ");
        sb.append(T_MY_DOCTOR.SPECIALTY).append(" varchar(256), ");
        sb.append(T_MY_DOCTOR.PATIENTNUM).append(" varchar(50), ");
        sb.append(T_MY_DOCTOR.GOODAT).append(" varchar(256), ");
        sb.append(T_MY_DOCTOR.ATTENTIONID).append(" varchar(128)");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * 删除表
     * @param db
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_DOCTOR);
    }

    /**
     * 增加一条新的医生信息
     * @param doctor
     */
    public void addDocotor(DoctorAttentionEntity doctor) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(T_MY_DOCTOR.RID, doctor.getRid());
                values.put(T_MY_DOCTOR.RELAID, doctor.getRelaid());
                values.put(T_MY_DOCTOR.NAME, doctor.getName());
                values.put(T_MY_DOCTOR.PHOTO, doctor.getPhoto());
                values.put(T_MY_DOCTOR.TITLE, doctor.getTitle());
                values.put(T_MY_DOCTOR.HOSPITAL, doctor.getHospital());
                values.put(T_MY_DOCTOR.DEPT, doctor.getDept());
                values.put(T_MY_DOCTOR.SPECIALTY, doctor.getSpecialty());
                values.put(T_MY_DOCTOR.PATIENTNUM, doctor.getPatientnum());
                values.put(T_MY_DOCTOR.GOODAT, doctor.getGoodat());
                values.put(T_MY_DOCTOR.ATTENTIONID, doctor.getAttentionid());
                // insert reports failure by returning -1 rather than throwing, and that result is
                // ignored, so a failed row is skipped without notice.
                db.insert(TABLE_MY_DOCTOR, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加医生信息
     * @param doctors
     */
    public void addDocotors(List<DoctorAttentionEntity> doctors) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The delete and all inserts commit together. setTransactionSuccessful is reached
                // only if the loop finishes, and endTransaction in finally otherwise rolls
                // everything back. A null list throws inside the try, so the old rows are kept; an
                // empty list commits an emptied table.
                db.beginTransaction();

                //先删除之前的全部的关注的医生
                db.delete(TABLE_MY_DOCTOR, null, null);

                for (DoctorAttentionEntity doctor :  doctors) {
                    ContentValues values = new ContentValues();
                    values.put(T_MY_DOCTOR.RID, doctor.getRid());
                    values.put(T_MY_DOCTOR.RELAID, doctor.getRelaid());
                    values.put(T_MY_DOCTOR.NAME, doctor.getName());
                    values.put(T_MY_DOCTOR.PHOTO, doctor.getPhoto());
                    values.put(T_MY_DOCTOR.TITLE, doctor.getTitle());
                    values.put(T_MY_DOCTOR.HOSPITAL, doctor.getHospital());
                    values.put(T_MY_DOCTOR.DEPT, doctor.getDept());
                    values.put(T_MY_DOCTOR.SPECIALTY, doctor.getSpecialty());
                    values.put(T_MY_DOCTOR.PATIENTNUM, doctor.getPatientnum());
                    values.put(T_MY_DOCTOR.GOODAT, doctor.getGoodat());
                    values.put(T_MY_DOCTOR.ATTENTIONID, doctor.getAttentionid());
                    // An insert that returns -1 does not abort the transaction, and the other rows
                    // still commit.
                    db.insert(TABLE_MY_DOCTOR, null, values);
                }
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除医生
     * @param rid
     */
    public void deleteDoctorByRid(String rid) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String whereClause = T_MY_DOCTOR.RID + "=?";
                String[] whereArgs = {rid};
                // Removes every row with this rid, including duplicates left by repeated
                // addDocotor calls.
                db.delete(TABLE_MY_DOCTOR, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除数据库里所有的医生信息
     */
    public void deleteAllDoctor() {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.delete(TABLE_MY_DOCTOR, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询所有关注的医生
     * @return List<DoctorAttentionEntity>
     */
    public List<DoctorAttentionEntity> getAllDocotors() {
        Cursor c = null;
        synchronized (dbHelper) {
            // The writable handle is used for reading too. The query has no ORDER BY, so the list
            // follows whatever order SQLite returns.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Created before the query so the caller always gets a list, never null. It is empty
            // if the table is empty or the query fails, and partial if mapping a row throws.
            List<DoctorAttentionEntity> doctorAttentionEntities = new ArrayList<DoctorAttentionEntity>();
            try {
                c = db.query(TABLE_MY_DOCTOR, null, null, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    do {
                        doctorAttentionEntities.add(getDoctorByCursor(c));
                    } while (c.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return doctorAttentionEntities;
        }
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position it first. _id
     * is not copied. The cursor must contain every one of these columns, since getColumnIndex
     * returns -1 for a missing one.
     */
    public DoctorAttentionEntity getDoctorByCursor(Cursor c) {
        DoctorAttentionEntity doctorAttentionEntity = new DoctorAttentionEntity();
        doctorAttentionEntity.setRid(c.getString(c.getColumnIndex(T_MY_DOCTOR.RID)));
        doctorAttentionEntity.setRelaid(c.getString(c.getColumnIndex(T_MY_DOCTOR.RELAID)));
        doctorAttentionEntity.setName(c.getString(c.getColumnIndex(T_MY_DOCTOR.NAME)));
        doctorAttentionEntity.setPhoto(c.getString(c.getColumnIndex(T_MY_DOCTOR.PHOTO)));
        doctorAttentionEntity.setTitle(c.getString(c.getColumnIndex(T_MY_DOCTOR.TITLE)));
        doctorAttentionEntity.setHospital(c.getString(c.getColumnIndex(T_MY_DOCTOR.HOSPITAL)));
        doctorAttentionEntity.setDept(c.getString(c.getColumnIndex(T_MY_DOCTOR.DEPT)));
        doctorAttentionEntity.setSpecialty(c.getString(c.getColumnIndex(T_MY_DOCTOR.SPECIALTY)));
        doctorAttentionEntity.setPatientnum(c.getString(c.getColumnIndex(T_MY_DOCTOR.PATIENTNUM)));
        doctorAttentionEntity.setGoodat(c.getString(c.getColumnIndex(T_MY_DOCTOR.GOODAT)));
        doctorAttentionEntity.setAttentionid(c.getString(c.getColumnIndex(T_MY_DOCTOR.ATTENTIONID)));
        return doctorAttentionEntity;
    }
}
