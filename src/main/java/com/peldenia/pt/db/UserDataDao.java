/*
 * Keeps the logged-in user in two places: a row in t_users and a Gson JSON string under the
 * LOGIN_INFO preference key. insert writes both, but getUserEntity reads only the preference copy,
 * while update and delete touch only table rows matched by uid, so after them the saved JSON still
 * holds the values from the last insert. Each method fetches a writable database from the shared
 * DbHelper on every call.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entities.UserEntity;
import com.peldenia.pt.utils.PrefUtils;

public class UserDataDao {
	/**
	 * Preference key under which insert saves the user's JSON and getUserEntity reads it.
	 */
	private static final String LOGIN_INFO = "LOGIN_INFO";

	private static final String TAG = "UserDataDao";
	private Context mContext;

	// 表名
	private static final String TABLE_USER = "t_users";
	// 字段名
	private static final String COLUMN_TOKEN = "token";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_SEX = "sex";
	private static final String COLUMN_PLACE = "place";
	private static final String COLUMN_IDCARD = "idcard";
	private static final String COLUMN_UID = "uid";
	private static final String COLUMN_LOGINTIME = "logintime";
	private static final String COLUMN_PNAME = "pname";
	// 当前登录用户id
	private static final String COLUMN_USERID = "userid";
	// 医生订制号码
	private static final String COLUMN_DOCTORNUM = "doctornum";

	private DbHelper dbHelper;

	public UserDataDao(Context ctx) {
		this.mContext = ctx;
		dbHelper = DbHelper.getInstance(mContext);
	}
	
	/**
	 * The preference is written before the row, so the JSON is saved even if the row insert then
	 * fails and -1 is returned; no uid check is made, so the same uid inserted twice gives two
	 * rows.
	 */
	public long insert(UserEntity entity){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TOKEN, entity.getToken());
		cv.put(COLUMN_NAME, entity.getName());
		cv.put(COLUMN_SEX, entity.getSex());
		cv.put(COLUMN_PLACE, entity.getPlace());
		cv.put(COLUMN_IDCARD, entity.getIdcard());
		cv.put(COLUMN_UID, entity.getUid());
		cv.put(COLUMN_LOGINTIME, entity.getLogintime());
		// The head photo value is kept in the pname column; update stores it the same way.
		cv.put(COLUMN_PNAME, entity.getHeadphoto());
		cv.put(COLUMN_USERID,entity.getUserid());
		cv.put(COLUMN_DOCTORNUM,entity.getDoctornum());
		// 将数据存储到配置文件
		Gson gson = new Gson();
		String userEntityJson = gson.toJson(entity);

		PrefUtils.putString(mContext, LOGIN_INFO, userEntityJson);
		return db.insert(TABLE_USER, null, cv);
	}

	/**
	 * Returns null when no JSON has been saved or the saved string is empty; otherwise rebuilds
	 * the user from the last insert's JSON.
	 */
	public UserEntity getUserEntity(){
		String userEntityJson = PrefUtils.getString(mContext, LOGIN_INFO);
		UserEntity entity;
		if (TextUtils.isEmpty(userEntityJson)) {
			entity = null;
		} else {
			Gson gson = new Gson();
			entity = gson.fromJson(userEntityJson,UserEntity.class);
		}
		return entity;
	}

		public long delete(UserEntity entity) {
			StringBuilder where = new StringBuilder();

			where.append(COLUMN_UID).append(" = ?");
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Returns how many rows had this uid; the saved preference copy is not cleared.
			long result=db.delete(TABLE_USER, where.toString(),new String[] { entity.getUid()});
			return result;
  }
		
		/**
		 * 修改数据库
		 * @param entity
		 */
	public void update(UserEntity entity) {
		// uid is the match key and is not in the values, so update cannot change it; the number of
		// rows changed is discarded.
		StringBuilder where = new StringBuilder();
		where.append(COLUMN_UID).append(" = ?");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TOKEN, entity.getToken());
		cv.put(COLUMN_NAME, entity.getName());
		cv.put(COLUMN_SEX, entity.getSex());
		cv.put(COLUMN_PLACE, entity.getPlace());
		cv.put(COLUMN_IDCARD, entity.getIdcard());
		cv.put(COLUMN_LOGINTIME, entity.getLogintime());
		cv.put(COLUMN_PNAME, entity.getHeadphoto());
		cv.put(COLUMN_USERID,entity.getUserid());
		cv.put(COLUMN_DOCTORNUM,entity.getDoctornum());
		db.update(TABLE_USER, cv, where.toString(),new String[] { entity.getUid() });
	}
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 fetches no rows but still exposes the column names; any error, such as a
			// missing table, is logged and gives false.
			cursor = db.rawQuery("SELECT * FROM "+tableName+" LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
