/*
 * Keeps a list of search terms in the table search_history, each row holding the text, a count and
 * a time, all stored as text. The constructor only obtains the helper. openDatabase must run
 * before any other call, since db stays null until then, and it also runs createTable so the table
 * is there. Rows are matched by their text for updates, per-entity deletes and the existence
 * check, and by _id only in deleteBySid(String). insert1 adds a term only when that exact text is
 * absent. queryAll and queryByValue(String) return entries newest first.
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
 * 搜索历史记录
 */
public class SearchDoctorHistoryDao {

	public static final String TAG = SearchDoctorHistoryDao.class.getSimpleName();

	/**
	 * 表名
	 */
	private static final String TABLE_NAME = "search_history";
	/**
	 * ID
	 */
	private static final String HISTORY_ID = "_id";
	/**
	 * 记录
	 */
	private static final String HISTORY_VALUE = "history";
	/**
	 * 次数
	 */
	private static final String HISTORY_COUNT = "count";
	/**
	 * 时间
	 */
	private static final String HISTORY_TIME = "time";
	/**
	 * Obtained through DbHelper.getInstance in the constructor; used to open and close the
	 * database.
	 */
	private DbHelper mDbHelper;

	private Context mContext;

	/**
	 * Null until openDatabase runs; every query and write goes through it.
	 */
	private SQLiteDatabase db;

	/**
	 * Does not open the database, unlike a DAO that opens in its constructor.
	 */
	public SearchDoctorHistoryDao(Context context) {
		mContext = context;
		mDbHelper = DbHelper.getInstance(context);
	}

	public SearchDoctorHistoryDao openDatabase() {
		db = mDbHelper.getWritableDatabase();
		// Creating the table here means a first open also works on a database where the table was
		// never made.
		createTable(db);
		return this;
	}

	public void closeDatabase() {
		// The db field keeps its old reference, so openDatabase must be called again before
		// further use.
		mDbHelper.close();
	}

	public static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless. count and time are text columns, and SQLite
		// does not enforce the varchar lengths.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" (\n")
				.append(HISTORY_ID)
				.append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n")
				.append(HISTORY_VALUE).append(" varchar(32) ,\n")
				.append(HISTORY_COUNT).append(" varchar(10) ,\n")
				.append(HISTORY_TIME).append(" varchar(20) \n").append(")");
		db.execSQL(sql.toString());
	}

	public long insert(DoctorSearchHistoryEntity searchHistory) {
		// Adds a row without any duplicate check. The result is the new row id, or -1 on failure.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(HISTORY_VALUE, searchHistory.getHistory());
		mContentValues.put(HISTORY_COUNT, searchHistory.getCount());
		mContentValues.put(HISTORY_TIME, searchHistory.getTime());
		return db.insert(TABLE_NAME, null,
				mContentValues);
	}

    public void insert1(DoctorSearchHistoryEntity searchHistory) {
        if (searchHistory != null){
			// The existence check is an exact text match, so "Heart" and "heart" are kept as
			// separate entries.
			boolean isExist = queryIsExist(searchHistory.getHistory());
            if (!isExist) {
                insert(searchHistory);
            }
         }
     }

    public long inserts(List<DoctorSearchHistoryEntity> histories ) {
		 // Returns only the id from the last insert; an empty list returns 0. Rows inserted before
		 // a failure stay in the table.
		 long ins=0;
		 for (DoctorSearchHistoryEntity searchHistory: histories) {
			ins=insert(searchHistory);
		 }
		 return ins;
	 }

    public boolean deleteBySid(String id) {
        // The only delete keyed on the _id column.
        return db.delete(TABLE_NAME, HISTORY_ID + "=?", new String[] { String.valueOf(id) }) > 0;
    }
    
    public boolean deleteBySid(DoctorSearchHistoryEntity searchHistoryEntity) {
        // Removes every row whose text equals the entity's, not just the row with its id.
        return db.delete(TABLE_NAME, HISTORY_VALUE + "=?", new String[] { String.valueOf(searchHistoryEntity.getHistory()) }) > 0;
    }
    
    public boolean deleteBySids(List<DoctorSearchHistoryEntity> histories) {
    	 
    	// Reflects only the last deletion; an empty list gives false.
    	boolean isdelete=false;
        for (DoctorSearchHistoryEntity history:histories) {
        	isdelete= deleteBySid(history);
        }
        return isdelete;
    }

    public void deleteAll(){
    	db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public boolean updateHistory(DoctorSearchHistoryEntity history) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(HISTORY_VALUE, history.getHistory());
        mContentValues.put(HISTORY_COUNT, history.getCount());
        mContentValues.put(HISTORY_TIME, history.getTime());
        // Keyed on the text, so it rewrites count and time on every row carrying that text. The
        // text itself cannot change this way.
        return db.update(TABLE_NAME, mContentValues,
                HISTORY_VALUE + "=?", new String[] { String.valueOf(history.getHistory()) }) > 0;
    }

    public boolean updateHistories(List<DoctorSearchHistoryEntity> histories) {
		// Carries only the last update's result; an empty list yields false.
		boolean upState = false;
		for (DoctorSearchHistoryEntity history : histories) {
			upState =updateHistory(history );
		}
		return upState;
	}
    
    public  List<DoctorSearchHistoryEntity> queryAll() {
        // Ordering by the autoincrement _id in descending order puts the latest insert first.
        Cursor mCursor = db.rawQuery("select * from " + TABLE_NAME+" ORDER BY "+HISTORY_ID+" DESC",
                null);
        
        List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
        if (mCursor != null) {
            while (mCursor.moveToNext()){
            	DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
				history.setId(mCursor.getInt(mCursor.getColumnIndex(HISTORY_ID)));
                history.setHistory(mCursor.getString(mCursor.getColumnIndex(HISTORY_VALUE)));
                history.setCount(mCursor.getString(mCursor.getColumnIndex(HISTORY_COUNT)));
                history.setTime(mCursor.getString(mCursor.getColumnIndex(HISTORY_TIME)));
                histories.add(history);
      
            }
            if (mCursor != null)
            	mCursor.close();
        }
        
        return histories;
    }

	public  List<DoctorSearchHistoryEntity> queryByValue(String value) {
		 // A null or empty value leaves dbValue empty, so the pattern becomes '%%', which matches
		 // every row with non-null text.
		 String dbValue = "";
			if (!TextUtils.isEmpty(value)) {
				// Doubles single quotes so the value fits inside the literal. Example: O'Neil
				// becomes O''Neil.
				dbValue = value.replaceAll("'", "''");
			}
			// ORDER BY is appended to the selection text, so it lands after the WHERE clause.
			// Example: "heart" gives history LIKE '%heart%' ORDER BY _id DESC.
			Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_ID, HISTORY_VALUE,HISTORY_COUNT, HISTORY_TIME },
					HISTORY_VALUE + " LIKE '%" + dbValue + "%' ORDER BY " + HISTORY_ID + " DESC", null, null,
					null, null);
			List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
					history.setId(mCursor.getInt(mCursor
							.getColumnIndex(HISTORY_ID)));
					history.setHistory(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_VALUE)));
					history.setCount(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_COUNT)));
					history.setTime(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_TIME)));
					histories.add(history);

				}
				if (mCursor != null)
					mCursor.close();
			}

			return histories;

	 }
	
	public  List<DoctorSearchHistoryEntity> queryByValue(DoctorSearchHistoryEntity historyEntity) {
		 // The pattern is bound as an argument, so quotes need no escaping. % and _ inside the
		 // text still act as wildcards, a null history becomes the pattern %null%, and no ORDER BY
		 // is applied.
		 Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_ID, HISTORY_VALUE,HISTORY_COUNT, HISTORY_TIME },
					HISTORY_VALUE + " like ?", new String[] { "%" + historyEntity.getHistory() + "%" }, null,
					null, null);
			List<DoctorSearchHistoryEntity> histories = new ArrayList<DoctorSearchHistoryEntity>();
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					DoctorSearchHistoryEntity history = new DoctorSearchHistoryEntity();
					history.setId(mCursor.getInt(mCursor
							.getColumnIndex(HISTORY_ID)));
					history.setHistory(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_VALUE)));
					history.setCount(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_COUNT)));
					history.setTime(mCursor.getString(mCursor
							.getColumnIndex(HISTORY_TIME)));
					histories.add(history);

				}
				if (mCursor != null)
					mCursor.close();
			}

			return histories;

	 }
	/**
	 * 查询是否存在
	 * @param value
	 * @return
	 */
	public boolean queryIsExist(String value) {
		 // Counts rows whose text equals value exactly.
		 boolean isExist =false;
		 String dbValue = "";
			if (!TextUtils.isEmpty(value)) {
				dbValue = value.replaceAll("'", "''");
			}
			// Uses the same quote doubling as queryByValue. An empty or null value compares
			// against '' and finds only rows with empty text.
			Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_VALUE},
					HISTORY_VALUE + "='" + dbValue +"'", null, null,
					null, null); 
			if (mCursor != null) {
				if (mCursor.getCount()>0) {
					isExist=true;
					}else{
						isExist=false;
					}
				if (mCursor != null)
					mCursor.close();
			}
			return isExist;
	}

}
