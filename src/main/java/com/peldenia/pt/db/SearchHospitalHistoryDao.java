/*
 * Stores search terms in a "search_history" SQLite table through the shared DbHelper and reads
 * them back as DoctorSearchHistoryEntity lists. openDatabase must be called first, because it
 * fills the db field that every insert, delete, update and query uses; closeDatabase closes the
 * shared helper. Rows are mostly handled by their search text: insert1 adds a row only when
 * queryIsExist finds no row with the same text, and updateHistory and the entity-based deletes
 * match on that text rather than on _id. queryAll and the string queryByValue return rows newest
 * first by _id.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
* @desc 搜索历史记录表
*/
public class SearchHospitalHistoryDao {

	public static final String TAG = SearchHospitalHistoryDao.class.getSimpleName();
	/**
	 * Null until openDatabase assigns it, so calling any query or write method before that throws
	 * a NullPointerException.
	 */
	private SQLiteDatabase db;

	/** 表名 */
	private static final String TABLE_NAME = "search_history";

	/** 查询词 */
	private static final String HISTORY_VALUE = "history";
	 /** 次数 */
	private static final String HISTORY_COUNT = "count";
	/** 搜索时间 */
	private static final String HISTORY_TIME = "time";

	/** 主键ID */
	private static final String HISTORY_ID = "_id";

	private Context mContext;

	private DbHelper mDbHelper;

	/**
	 * Only looks up the shared helper; no database is opened until openDatabase.
	 */
	public SearchHospitalHistoryDao(Context context) {
		mContext = context;
		mDbHelper = DbHelper.getInstance(mContext);
	}

	public SearchHospitalHistoryDao openDatabase() {
		// Running createTable on every open, with IF NOT EXISTS, makes sure the table exists
		// whatever the helper's onCreate and onUpgrade built, and a repeated open leaves existing
		// rows alone.
		db = mDbHelper.getWritableDatabase();
		createTable(db);
		return this;
	}

	public void closeDatabase() {
		// The helper comes from DbHelper.getInstance, so this also closes the database held by
		// other users of that same helper, such as UserDataDao.
		mDbHelper.close();
	}

	/**
	 * Static, so it can run on any database handle without an instance; count and time are varchar
	 * columns and are stored as text.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (\n");
		sql.append(HISTORY_ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
		sql.append(HISTORY_VALUE).append(" varchar(32) ,\n");
		sql.append(HISTORY_COUNT).append(" varchar(10) ,\n");
		sql.append(HISTORY_TIME).append(" varchar(20) \n");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; no duplicate check is made here.
	 */
	public long insert(DoctorSearchHistoryEntity searchHistory) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(HISTORY_VALUE, searchHistory.getHistory());
		mContentValues.put(HISTORY_COUNT, searchHistory.getCount());
		mContentValues.put(HISTORY_TIME, searchHistory.getTime());
		return db.insert(TABLE_NAME, null, mContentValues);
	}

	/**
	 * A null entity is ignored, and the check is on exact text, so saving "abc" twice keeps one
	 * row and leaves its count and time unchanged.
	 */
	public void insert1(DoctorSearchHistoryEntity searchHistory) {
		if (null != searchHistory) {
			boolean isExist = queryIsExist(searchHistory.getHistory());
			if (!isExist) {// 查询表中不存在数据，则插入
				insert(searchHistory);
			}
		}
	}

	/**
	 * Only the id from the last insert is returned: 0 for an empty list, and failures of earlier
	 * items are not reported.
	 */
	public long inserts(List<DoctorSearchHistoryEntity> histories) {
		long ins = 0;
		for (DoctorSearchHistoryEntity searchHistory : histories) {
			ins = insert(searchHistory);
		}
		return ins;
	}

	public boolean deleteBySid(String id) {
		// Removes the row with this _id; true only if a row was deleted.
		return db.delete(TABLE_NAME, HISTORY_ID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean deleteBySid(DoctorSearchHistoryEntity searchHistoryEntity) {
		// Removes every row whose text equals the entity's text, so duplicates go together.
		return db.delete(TABLE_NAME, HISTORY_VALUE + "=?", new String[] { String.valueOf(searchHistoryEntity.getHistory()) }) > 0;
	}

	/**
	 * The result reflects only the last item, and is false for an empty list.
	 */
	public boolean deleteBySids(List<DoctorSearchHistoryEntity> histories) {
		boolean isdelete = false;
		for (DoctorSearchHistoryEntity history : histories) {
			isdelete = deleteBySid(history);
		}
		return isdelete;
	}

	public void deleteAll() {
		// With AUTOINCREMENT, SQLite keeps the highest id used, so rows added after this still get
		// larger ids and sort newest first.
		db.execSQL("DELETE FROM " + TABLE_NAME);
	}

	/**
	 * Because rows are matched by their text, this cannot change the text itself; every row with
	 * that text gets the new count and time, and it returns true if any row changed.
	 */
	public boolean updateHistory(DoctorSearchHistoryEntity history) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(HISTORY_VALUE, history.getHistory());
		mContentValues.put(HISTORY_COUNT, history.getCount());
		mContentValues.put(HISTORY_TIME, history.getTime());
		return db.update(TABLE_NAME, mContentValues, HISTORY_VALUE + "=?", new String[] { String.valueOf(history.getHistory()) }) > 0;
	}

	/**
	 * Like deleteBySids, only the last update decides the result.
	 */
	public boolean updateHistories(List<DoctorSearchHistoryEntity> histories) {
		boolean upState = false;
		for (DoctorSearchHistoryEntity history : histories) {
			upState = updateHistory(history);
		}
		return upState;
	}

	public List<DoctorSearchHistoryEntity> queryAll() {
		// _id grows with each insert, so descending id gives the most recent search first; an
		// empty table gives an empty list.
		Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME + " ORDER BY "+HISTORY_ID+" DESC", null);
		List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
		if (null != mCursor) {
			while (mCursor.moveToNext()) {
				DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
				history.setId(mCursor.getInt(mCursor.getColumnIndex(HISTORY_ID)));
				history.setHistory(mCursor.getString(mCursor.getColumnIndex(HISTORY_VALUE)));
				history.setCount(mCursor.getString(mCursor.getColumnIndex(HISTORY_COUNT)));
				history.setTime(mCursor.getString(mCursor.getColumnIndex(HISTORY_TIME)));
				histories.add(history);
			}
			if (null != mCursor) {
				mCursor.close();
			}
		}
		return histories;
	}

	public List<DoctorSearchHistoryEntity> queryByValue(String value) {
		String dbValue = "";
		if (!TextUtils.isEmpty(value)) {
			// Doubling single quotes keeps the value inside the quoted literal: "o'k" becomes
			// "o''k". A null or empty value leaves "", giving '%%', which matches every non-null
			// entry; % and _ typed by the user still act as wildcards.
			dbValue = value.replaceAll("'", "''");
		}
		// The ORDER BY rides inside the selection text, which lands right after WHERE because the
		// orderBy argument is null.
		Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_ID, HISTORY_VALUE, HISTORY_COUNT, HISTORY_TIME }, HISTORY_VALUE + " LIKE '%" + dbValue + "%' ORDER BY "+HISTORY_ID+" DESC", null, null, null,null);// 模糊查询关键字,并倒序输出
		List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
		if (null != mCursor) {
			while (mCursor.moveToNext()) {
				DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
				history.setId(mCursor.getInt(mCursor.getColumnIndex(HISTORY_ID)));
				history.setHistory(mCursor.getString(mCursor.getColumnIndex(HISTORY_VALUE)));
				history.setCount(mCursor.getString(mCursor.getColumnIndex(HISTORY_COUNT)));
				history.setTime(mCursor.getString(mCursor.getColumnIndex(HISTORY_TIME)));
				histories.add(history);
			}
			if (null != mCursor) {
				mCursor.close();
			}
		}
		return histories;
	}

	public List<DoctorSearchHistoryEntity> queryByValue(DoctorSearchHistoryEntity historyEntity) {
		// The pattern is a bound argument, so quotes need no escaping; rows come back in whatever
		// order SQLite chooses, since no ORDER BY is given.
		Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_ID, HISTORY_VALUE, HISTORY_COUNT, HISTORY_TIME }, HISTORY_VALUE + " like ?", new String[] { "%" + historyEntity.getHistory() + "%" }, null, null, null);// 对关键字进行模糊查询

		List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();

		if (null != mCursor) {
			while (mCursor.moveToNext()) {
				DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
				history.setId(mCursor.getInt(mCursor.getColumnIndex(HISTORY_ID)));
				history.setHistory(mCursor.getString(mCursor.getColumnIndex(HISTORY_VALUE)));
				history.setCount(mCursor.getString(mCursor.getColumnIndex(HISTORY_COUNT)));
				history.setTime(mCursor.getString(mCursor.getColumnIndex(HISTORY_TIME)));
				histories.add(history);
			}
			if (null != mCursor) {
				mCursor.close();
			}

		}
		return histories;
	}
	/**
	 * Exact match only: "abc" does not match "abcd". A null or empty value checks for rows whose
	 * text is ''.
	 */
	public boolean queryIsExist(String value) {
		boolean isExist = false;
		String dbValue="";
		if (!TextUtils.isEmpty(value)) {
			dbValue = value.replaceAll("'", "''");
		}
		Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_VALUE }, HISTORY_VALUE + "='" + dbValue + "'", null, null, null, null);//查询关键字
		if (null != mCursor) {
			// Any matching row counts; false also results when the cursor is null.
			if (mCursor.getCount()>0) {
				isExist = true;
			} else {
				isExist = false;
			}
			if (null != mCursor) {
				mCursor.close();
			}
		}
		return isExist;
	}

}
