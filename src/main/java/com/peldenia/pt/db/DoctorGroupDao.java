/*
 * Stores doctor records in the t_attention_doctor table and reads them back. Every row it writes
 * is tagged with DOCTOR_TYPE in the type column, and its reads filter on that same value. Rows
 * come in either as server response groups, which addAllDoctors flattens, or one at a time.
 * queryAllDoctor loads every tagged row, and getDoctorOfGroup and both delete methods build on its
 * result. Both database handles are opened once in the constructor from the shared DbHelper and
 * reused by every call.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entities.AttentionDoctorDaoEntity;
import com.peldenia.pt.entities.AttentionDoctorResponseEntity;
import com.peldenia.pt.entities.DoctorAttentionEntity;

import java.util.ArrayList;
import java.util.List;

public class DoctorGroupDao {
    private final static String TAG = "DoctorGroupDao";
    private DbHelper mDbHelper;
    private SQLiteDatabase dbWrit;
    private SQLiteDatabase dbRead;
    private final static String RID ="rid";
    private final static String RELAID ="relaid";
    private final static String NAME ="name";
    private final static String PHOTO ="photo";
    private final static String TITLE ="title";
    private final static String HOSPITAL ="hospital";
    private final static String DEPT ="dept";
    private final static String SPECIALTY ="specialty";
    private final static String PATIENTNUM ="patientnum";
    private final static String PATIENTID="patientid";
    private final static String PATIENTNAME ="patientname";
    /**
     * Every row inserted here gets this value in the type column, and the queries and
     * deleteAllDoctor select on it. Rows with another type in the same table are left alone by
     * those calls.
     */
    public final static String DOCTOR_TYPE ="3";
    private final static String T_ATTENTION_DOCTOR ="t_attention_doctor";

    /**
     * Opening both handles here means construction already touches the database file. The same two
     * handles then serve every later call on this object.
     */
    public DoctorGroupDao(Context ctx) {
        mDbHelper = DbHelper.getInstance(ctx);
        dbWrit = mDbHelper.getWritableDatabase(); // 写
        dbRead = mDbHelper.getReadableDatabase(); // 读
    }
    /**
     * Flattens the nested input: each doctor in each response group becomes one row carrying that
     * group's patient id and name. For example, two groups holding 3 and 2 doctors give 5 inserts.
     * Each insert runs on its own with no transaction, so a failure partway leaves the earlier
     * rows stored. An empty list inserts nothing.
     */
    public void addAllDoctors(List<AttentionDoctorResponseEntity> doctors) {
        for (int i = 0; i < doctors.size(); i++) {
            for (DoctorAttentionEntity doctor : doctors.get(i).getDoctors()) {
                ContentValues cv = new ContentValues();
                cv.put(PATIENTID, doctors.get(i).getPatientid());
                cv.put(PATIENTNAME, doctors.get(i).getPatientname());
                cv.put(RID, doctor.getRid());
                cv.put(RELAID, doctor.getRelaid());
                cv.put(NAME, doctor.getName());
                cv.put(PHOTO, doctor.getPhoto());
                cv.put(TITLE, doctor.getTitle());
                cv.put(HOSPITAL, doctor.getHospital());
                cv.put(DEPT, doctor.getDept());
                cv.put(SPECIALTY, doctor.getSpecialty());
                cv.put(PATIENTNUM, doctor.getPatientnum());
                cv.put("type", DOCTOR_TYPE);
                dbWrit.insert(T_ATTENTION_DOCTOR, null, cv);
            }
        }
    }
    /**
     * Writes one row from an already flat entity. This method does not look for an existing row
     * with the same patient id and rid before inserting.
     */
    public void addDoctor(AttentionDoctorDaoEntity doctor) {
        ContentValues cv = new ContentValues();
        cv.put(PATIENTID, doctor.getPatientid());
        cv.put(PATIENTNAME, doctor.getPatientname());
        cv.put(RID, doctor.getRid());
        cv.put(RELAID, doctor.getRelaid());
        cv.put(NAME, doctor.getName());
        cv.put(PHOTO, doctor.getPhoto());
        cv.put(TITLE, doctor.getTitle());
        cv.put(HOSPITAL, doctor.getHospital());
        cv.put(DEPT, doctor.getDept());
        cv.put(SPECIALTY, doctor.getSpecialty());
        cv.put(PATIENTNUM, doctor.getPatientnum());
        cv.put("type", DOCTOR_TYPE);
        dbWrit.insert(T_ATTENTION_DOCTOR, null, cv);
    }

    /**
     * Removes every row whose patient id and rid both match, whatever its type. The delete is only
     * issued when at least one DOCTOR_TYPE row exists. It is then repeated once per such row, and
     * each pass after the first matches nothing because those rows are already gone.
     */
    public void deleteDoctor(String patientid,String rid) {
        ArrayList<AttentionDoctorDaoEntity> list = queryAllDoctor();
        if(list!=null){
            if(list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    dbWrit.delete(T_ATTENTION_DOCTOR, "patientid = ? and rid = ?", new String[] { patientid,rid });
                }
            }
        }
    }

    /**
     * Clears all DOCTOR_TYPE rows when any exist. As in deleteDoctor, the repeated passes after
     * the first delete nothing.
     */
    public void deleteAllDoctor() {
        ArrayList<AttentionDoctorDaoEntity> list = queryAllDoctor();
        if(list!=null){
            if(list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    dbWrit.delete(T_ATTENTION_DOCTOR, "type = ?", new String[] { DOCTOR_TYPE });
                }
            }
        }
    }

    /**
     * Maps each tagged row to an entity by looking up columns by name. The list returned is never
     * null and is empty when no row matches, and the cursor is closed after the loop.
     */
    public ArrayList<AttentionDoctorDaoEntity> queryAllDoctor() {
        ArrayList<AttentionDoctorDaoEntity> list = new ArrayList<AttentionDoctorDaoEntity>();
        Cursor cursor = dbRead.query(T_ATTENTION_DOCTOR, null, "type = ?", new String[] { DOCTOR_TYPE }, null, null, null, null);
        while (null != cursor && cursor.moveToNext()) {
            AttentionDoctorDaoEntity doctor = new AttentionDoctorDaoEntity();
            doctor.setPatientid(cursor.getString(cursor.getColumnIndex(PATIENTID)));
            doctor.setPatientname(cursor.getString(cursor.getColumnIndex(PATIENTNAME)));
            doctor.setRid(cursor.getString(cursor.getColumnIndex(RID)));
            doctor.setRelaid(cursor.getString(cursor.getColumnIndex(RELAID)));
            doctor.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            doctor.setPhoto(cursor.getString(cursor.getColumnIndex(PHOTO)));
            doctor.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            doctor.setHospital(cursor.getString(cursor.getColumnIndex(HOSPITAL)));
            doctor.setDept(cursor.getString(cursor.getColumnIndex(DEPT)));
            doctor.setSpecialty(cursor.getString(cursor.getColumnIndex(SPECIALTY)));
            doctor.setPatientnum(cursor.getString(cursor.getColumnIndex(PATIENTNUM)));
            list.add(doctor);
        }
        if(cursor!=null){
            cursor.close();
        }
        return list;
    }
    /**
     * Filters the full tagged list in memory by exact, case-sensitive patient id. It copies the
     * doctor fields into the response entity type, which leaves out patient id and name.
     */
    public ArrayList<DoctorAttentionEntity> getDoctorOfGroup(String patientid) {
        ArrayList<AttentionDoctorDaoEntity> doctorslist = queryAllDoctor();
        ArrayList<DoctorAttentionEntity> list = new ArrayList<DoctorAttentionEntity>();
        DoctorAttentionEntity entity ;
        for (int i = 0; i < doctorslist.size(); i++) {
            if(doctorslist.get(i).getPatientid().equals(patientid)){
                entity = new DoctorAttentionEntity();
                entity.setRid(doctorslist.get(i).getRid());
                entity.setRelaid(doctorslist.get(i).getRelaid());
                entity.setName(doctorslist.get(i).getName());
                entity.setPhoto(doctorslist.get(i).getPhoto());
                entity.setTitle(doctorslist.get(i).getTitle());
                entity.setHospital(doctorslist.get(i).getHospital());
                entity.setDept(doctorslist.get(i).getDept());
                entity.setSpecialty(doctorslist.get(i).getSpecialty());
                entity.setPatientnum(doctorslist.get(i).getPatientnum());
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Counts rows of every type, unlike queryAllDoctor. It can therefore report data even when
     * queryAllDoctor would return an empty list.
     */
    public boolean hasDataOfDoctor(){
        Cursor cursor = dbRead.rawQuery("select * from "+T_ATTENTION_DOCTOR, null);
        boolean hasData = cursor.getCount()>0;
        cursor.close();
        return hasData;
    }
}
