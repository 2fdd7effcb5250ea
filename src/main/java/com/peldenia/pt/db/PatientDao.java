/*
 * Keeps one locally saved patient record per logged-in user in the SQLite table patient_select,
 * and reads it back. The constructor opens the writable database right away, so every other method
 * can use the db field as soon as the object exists. updateAndInsert (for Patient) and savePatient
 * (for PatientEntity) both stamp the row with the current user's id from UserManager. They then
 * update any rows holding that id, or insert when none match, so these two paths leave one row per
 * user. Reads filter on the same userid column and map each row back to either entity type.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.entities.user.PatientEntity;
import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.ui.login.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人数据块
 */
public class PatientDao {

	public static final String TAG = PatientDao.class.getSimpleName();

	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "patient_select";
	/**
	 * Autoincrement row key; no method here reads or filters on it, because every lookup goes
	 * through the userid column.
	 */
	private static final String PATIENT_ID = "_id";
	/**
	 * 用户UID
	 */
	private static final String PATIENT_USERID = "userid";
	/**
	 * 病人ID
	 */
	private static final String PATIENT_RID = "rid";
	/**
	 * 名字
	 */
	private static final String PATIENT_NAME = "name";
	/**
	 * 性别
	 */
	private static final String PATIENT_SEX = "sex";
	/**
	 * 生日
	 */
	private static final String PATIENT_BIRTHDAY = "birthday";
	
	/**
	 * 年龄
	 */
	private static final String PATIENT_AGE = "age";
	/**
	 * 身份证
	 */
	private static final String PATIENT_IDCARD = "idcard";
	/**
	 * 关系
	 */
	private static final String PATIENT_RELATION = "relation";
	/**
	 * 本人
	 */
	private static final String PATIENT_ISSELF = "isself";
	
	/**
	 * Used to obtain db and to close it; obtained through DbHelper.getInstance.
	 */
	private DbHelper mDbHelper;

	private Context mContext;

	/**
	 * Handle used by every query and write; it is assigned in openDatabase, which the constructor
	 * calls.
	 */
	private SQLiteDatabase db;
	 
	/**
	 * 构造函数
	 * @param context
	 */
	public PatientDao(Context context) {
		mContext = context;
		mDbHelper = DbHelper.getInstance(context);
		// Opening here is what lets callers skip openDatabase; after closeDatabase, call
		// openDatabase again before further use.
		openDatabase();
	}

	/**
	 * 打开数据库
	 */
	public PatientDao openDatabase() {
		// Returns this so a call can be chained onto construction or reopening.
		db = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// Closes through the helper only; the db field keeps its old reference until openDatabase
		// replaces it.
		mDbHelper.close();
	}

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		// Static and given the database explicitly, so it can run while the schema is being
		// created. IF NOT EXISTS makes repeat calls harmless. Every column is text; SQLite does
		// not enforce the varchar lengths.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" (\n")
				.append(PATIENT_ID)
				.append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n")
				.append(PATIENT_USERID).append(" varchar(10) ,\n")
				.append(PATIENT_RID).append(" varchar(10) ,\n")
				.append(PATIENT_NAME).append(" varchar(32) ,\n")
				.append(PATIENT_SEX).append(" varchar(10) ,\n")
				.append(PATIENT_BIRTHDAY).append(" varchar(32) ,\n")
				.append(PATIENT_AGE).append(" varchar(10) ,\n")
				.append(PATIENT_IDCARD).append(" varchar(20), \n")
				.append(PATIENT_RELATION).append(" varchar(4), \n")
				.append(PATIENT_ISSELF).append(" varchar(2) \n")
				.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * 插入一条数据
	 * @param patient
	 * @return
	 */
	public long insert(Patient patient) {
		// Adds a row without checking for an existing one. Android's insert returns the new row
		// id, or -1 on failure.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(PATIENT_USERID, patient.getUserid());
		mContentValues.put(PATIENT_RID, patient.getRid());
		mContentValues.put(PATIENT_NAME, patient.getName());
		mContentValues.put(PATIENT_SEX, patient.getSex());
		mContentValues.put(PATIENT_BIRTHDAY, patient.getBirthday());
		mContentValues.put(PATIENT_AGE, patient.getAge());
		mContentValues.put(PATIENT_IDCARD, patient.getIdcard());
		mContentValues.put(PATIENT_RELATION, patient.getRelation());
		mContentValues.put(PATIENT_ISSELF, patient.getIsself());
		return db.insert(TABLE_NAME, null,
				mContentValues);
	}

	/**
	 * 更新病人信息
	 * @param patient
	 * @return
	 */
	public boolean updatePatient(Patient patient) {
		// Writes all nine columns from the Patient.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(PATIENT_USERID, patient.getUserid());
		mContentValues.put(PATIENT_RID, patient.getRid());
		mContentValues.put(PATIENT_NAME, patient.getName());
		mContentValues.put(PATIENT_SEX, patient.getSex());
		mContentValues.put(PATIENT_BIRTHDAY, patient.getBirthday());
		mContentValues.put(PATIENT_AGE, patient.getAge());
		mContentValues.put(PATIENT_IDCARD, patient.getIdcard());
		mContentValues.put(PATIENT_RELATION, patient.getRelation());
		mContentValues.put(PATIENT_ISSELF, patient.getIsself());
		// The match is on userid rather than rid, so every row of that user is overwritten with
		// these values. The result is true when at least one row changed.
		return db.update(TABLE_NAME, mContentValues,
				PATIENT_USERID + "=?", new String[] { String.valueOf(patient.getUserid()) }) > 0;
	}
	
	/**
	 * 存在则更新病人信息，否则插入
	 * @param patient
	 * @return 插入成功时为true
	 */
	public boolean updateAndInsert(Patient patient) {
		// Stays false on the update branch, so true means only that a new row was inserted; a null
		// patient also yields false.
		boolean upState = false;
		if (patient != null) {
			try {
				// When no user is available the NullPointerException is caught, and the patient
				// keeps whatever userid it already carried.
				String userid = UserManager.getInstance().getUser().getUserid();
				patient.setUserid(userid);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Existence is judged per userid, so any saved row for this user sends the patient
			// down the update path.
			if (queryIsExist(patient)) {
				updatePatient(patient);
			} else {
				// Android's insert returns -1 on failure, so any id of 0 or more counts as
				// success.
				if (insert(patient) >= 0) {
					upState = true;
				} else {
					upState = false;
				}
			}

		}
		return upState;
	}

	/**
	 * 保存当前用户选择的就诊人，每个用户只保留一条
	 * @param patient
	 * @return 插入或更新成功时为true
	 */
	public boolean savePatient(PatientEntity patient) {
		if (patient == null) {
			return false;
		}
		// Stays null if the user lookup throws. String.valueOf then turns it into the text "null",
		// both in the stored value and in the where argument, so such saves all share that key.
		String userid = null;
		try {
			userid = UserManager.getInstance().getUser().getUserid();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(PATIENT_USERID, String.valueOf(userid));
		mContentValues.put(PATIENT_RID, patient.getRid());
		mContentValues.put(PATIENT_NAME, patient.getName());
		mContentValues.put(PATIENT_SEX, patient.getSex());
		mContentValues.put(PATIENT_BIRTHDAY, patient.getBirthday());
		mContentValues.put(PATIENT_AGE, patient.getAge());
		mContentValues.put(PATIENT_IDCARD, patient.getIdcard());
		mContentValues.put(PATIENT_RELATION, patient.getRelation());
		mContentValues.put(PATIENT_ISSELF, patient.getIsself());
		String[] args = new String[] { String.valueOf(userid) };
		// Update first, insert only when nothing matched. Example: the first save for user "42"
		// updates 0 rows and inserts; the next save updates 1 row and returns true without
		// inserting.
		if (db.update(TABLE_NAME, mContentValues, PATIENT_USERID + "=?", args) > 0) {
			return true;
		}
		// Android's insert returns -1 on failure, so a row id of 0 or more means the insert
		// succeeded.
		return db.insert(TABLE_NAME, null, mContentValues) >= 0;
	}

	/**
	 * 查询用户保存的就诊人
	 * @param userid
	 * @return
	 */
	public List<PatientEntity> getPatients(String userid) {
		// The user id is bound as an argument, so quotes in it need no escaping.
		Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + PATIENT_USERID + " =?",
				new String[] { String.valueOf(userid) });
		List<PatientEntity> patients = new ArrayList<PatientEntity>();
		// The finally block closes the cursor even if mapping a row throws. Only rid, name, sex,
		// birthday, age, relation and isself are copied; idcard and userid are left unset on each
		// entity.
		try {
			while (mCursor.moveToNext()) {
				PatientEntity patient = new PatientEntity();
				patient.setRid(mCursor.getString(mCursor.getColumnIndex(PATIENT_RID)));
				patient.setName(mCursor.getString(mCursor.getColumnIndex(PATIENT_NAME)));
				patient.setSex(mCursor.getString(mCursor.getColumnIndex(PATIENT_SEX)));
				patient.setBirthday(mCursor.getString(mCursor.getColumnIndex(PATIENT_BIRTHDAY)));
				patient.setAge(mCursor.getString(mCursor.getColumnIndex(PATIENT_AGE)));
				patient.setRelation(mCursor.getString(mCursor.getColumnIndex(PATIENT_RELATION)));
				patient.setIsself(mCursor.getString(mCursor.getColumnIndex(PATIENT_ISSELF)));
				patients.add(patient);
			}
		} finally {
			mCursor.close();
		}
		return patients;
	}

	/**
	 * 同getPatients
	 */
	public List<PatientEntity> queryPatients(String userid) {
		// Delegates unchanged, so it returns the same fields and closes its cursor the same way.
		return getPatients(userid);
	}

	/**
	 * 根据id来查询
	 * @param userid
	 * @return
	 */
	public List<Patient> queryAll(String userid) {
		// Same filter as getPatients, but each Patient receives only rid, name, age and sex.
		Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME+" WHERE "+PATIENT_USERID+" =?",
				new String[] { String.valueOf(userid) });

		List<Patient> patientes = new ArrayList<Patient>();
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				Patient patient = new Patient();
				patient.setRid(mCursor.getString(mCursor
						.getColumnIndex(PATIENT_RID)));
				patient.setName(mCursor.getString(mCursor
						.getColumnIndex(PATIENT_NAME)));
				patient.setAge(mCursor.getString(mCursor
						.getColumnIndex(PATIENT_AGE)));
				patient.setSex(mCursor.getString(mCursor
						.getColumnIndex(PATIENT_SEX)));
				patientes.add(patient);

			}
			if (mCursor != null)
				mCursor.close();
		}

		return patientes;
	}
	
	/**
	 * 查询病人是否存在
	 * @param patient
	 * @return
	 */
	public boolean queryIsExist(Patient patient) {
		boolean isExist = false;
		// Fetches only the rid column and counts rows for the patient's userid; the patient's own
		// rid is not compared.
		Cursor mCursor = db.query(TABLE_NAME, new String[] { PATIENT_RID },
				PATIENT_USERID + "=?", new String[] { String.valueOf(patient.getUserid()) },
				null, null, null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				isExist = true;
			} else {
				isExist = false;
			}
			if (mCursor != null)
				mCursor.close();
		}
		return isExist;
	}
	
	/**
	 * 删除所有数据
	 */
	public void deleteAll(){
		// Clears rows of every user, not just the current one.
		db.execSQL("DELETE FROM " + TABLE_NAME);
	}
}
