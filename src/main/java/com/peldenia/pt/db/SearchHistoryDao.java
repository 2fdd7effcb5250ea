/*
 * Reads and writes search terms in the table search_history, each row with its text, a count and a
 * time, all stored as text. SearchDoctorHistoryDao uses the same table name and columns, so both
 * classes see the same rows. The constructor only obtains the helper. openDatabase must run first,
 * and unlike SearchDoctorHistoryDao it does not create the table, so createTable must already have
 * run on this database. Rows are found by their text everywhere except deleteBySid(String), which
 * uses _id. insert1 skips terms that already exist.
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

public class SearchHistoryDao {

	public static final String TAG = SearchHistoryDao.class.getSimpleName();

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
	private DbHelper mDbHelper;

	private Context mContext;

	/**
	 * Stays null until openDatabase assigns it; every method below uses it.
	 */
	private SQLiteDatabase db;

	/**
	 * Only stores the helper; no database is opened yet.
	 */
	public SearchHistoryDao(Context context) {
		mContext = context;
		mDbHelper = DbHelper.getInstance(context);
	}

	public SearchHistoryDao openDatabase() {
		// Returns this so calls can be chained; the table is not created here.
		db = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeDatabase() {
		// The db field keeps its old reference, so openDatabase must be called again before
		// further use.
		mDbHelper.close();
	}

	public static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless. SQLite does not enforce the varchar
		// lengths.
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

	/**
	 * 插入一条数据
	 * @param searchHistory
	 * @return
	 */
	public long insert(DoctorSearchHistoryEntity searchHistory) {
		// No duplicate check. Android's insert returns the new row id, or -1 on failure.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(HISTORY_VALUE, searchHistory.getHistory());
		mContentValues.put(HISTORY_COUNT, searchHistory.getCount());
		mContentValues.put(HISTORY_TIME, searchHistory.getTime());
		return db.insert(TABLE_NAME, null,
				mContentValues);
	}

	/**
	 * 记录不存在时插入一条数据
	 * @param searchHistory
	 */
    public void insert1(DoctorSearchHistoryEntity searchHistory) {
        if (searchHistory != null){
			// Exact text match, so entries differing only in case are both kept.
			boolean isExist = queryIsExist(searchHistory.getHistory());
            if (!isExist) {
                insert(searchHistory);
            }
         }
     }

	/**
	 * 插入数据列表
	 * @param histories
	 * @return
	 */
    public long inserts(List<DoctorSearchHistoryEntity> histories ) {
		 // Only the last insert's row id is returned; an empty list returns 0, and earlier rows
		 // stay even if a later one fails.
		 long ins=0;
		 for (DoctorSearchHistoryEntity searchHistory: histories) {
			ins=insert(searchHistory);
		 }
		 return ins;
	 }

	/**
	 * 根据id删除一条数据
	 * @param id
	 * @return
	 */
    public boolean deleteBySid(String id) {
        // The only lookup by the _id key.
        return db.delete(TABLE_NAME, HISTORY_ID + "=?", new String[] { String.valueOf(id) }) > 0;
    }

	/**
	 * 根据记录值删除数据
	 * @param searchHistoryEntity
	 * @return
	 */
    public boolean deleteBySid(DoctorSearchHistoryEntity searchHistoryEntity) {
        // Deletes every row whose text matches, whatever its id.
        return db.delete(TABLE_NAME, HISTORY_VALUE + "=?", new String[] { String.valueOf(searchHistoryEntity.getHistory()) }) > 0;
    }

	/**
	 * 删除搜索历史数据列表
	 * @param histories
	 * @return
	 */
    public boolean deleteBySids(List<DoctorSearchHistoryEntity> histories) {
    	 
    	// Reports only the final deletion; an empty list gives false.
    	boolean isdelete=false;
        for (DoctorSearchHistoryEntity history:histories) {
        	isdelete= deleteBySid(history);
        }
        return isdelete;
    }

	/**
	 * 删除全部数据
	 */
    public void deleteAll(){
    	// Empties the table shared with SearchDoctorHistoryDao.
    	db.execSQL("DELETE FROM " + TABLE_NAME);
    }

	/**
	 * 更新数据
	 * @param history
	 * @return
	 */
    public boolean updateHistory(DoctorSearchHistoryEntity history) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(HISTORY_VALUE, history.getHistory());
        mContentValues.put(HISTORY_COUNT, history.getCount());
        mContentValues.put(HISTORY_TIME, history.getTime());
        // Matches on the text, so count and time are rewritten on all rows with that text, and the
        // text itself never changes.
        return db.update(TABLE_NAME, mContentValues,
                HISTORY_VALUE + "=?", new String[] { String.valueOf(history.getHistory()) }) > 0;
    }

	/**
	 * 更新数据列表
	 * @param histories
	 * @return
	 */
    public boolean updateHistories(List<DoctorSearchHistoryEntity> histories) {
		// Only the last update decides the result; an empty list returns false.
		boolean upState = false;
		for (DoctorSearchHistoryEntity history : histories) {
			upState =updateHistory(history );
		}
		return upState;
	}

	/**
	 * 查询所有数据
	 * @return
	 */
    public  List<DoctorSearchHistoryEntity> queryAll() {
        // Descending _id puts the most recently inserted term first.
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

	/**
	 * 根据value值来查询数据
	 * @param value
	 * @return
	 */
	public  List<DoctorSearchHistoryEntity> queryByValue(String value) {
		 // Null or empty input leaves this empty, giving the pattern '%%', which matches every
		 // non-null text.
		 String dbValue = "";
			if (!TextUtils.isEmpty(value)) {
				// Doubles quotes for the literal: O'Neil becomes O''Neil.
				dbValue = value.replaceAll("'", "''");
			}
			// The ORDER BY is carried inside the selection string, after the LIKE test. Example:
			// "heart" builds history LIKE '%heart%' ORDER BY _id DESC.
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

	/**
	 * 根据entity对象里面的value值来查询数据
	 * @param historyEntity
	 * @return
	 */
	public  List<DoctorSearchHistoryEntity> queryByValue(DoctorSearchHistoryEntity historyEntity) {
		 // Binds the pattern, so quotes are harmless, but % and _ in the text act as wildcards. A
		 // null history yields %null%, and the results come unordered.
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
	 * 根据value值查询数据是否存在
	 * @param value
	 * @return
	 */
	public boolean queryIsExist(String value) {
		 // Exact = comparison on the text column.
		 boolean isExist =false;
		 String dbValue = "";
			if (!TextUtils.isEmpty(value)) {
				dbValue = value.replaceAll("'", "''");
			}
			// Quotes are doubled as in queryByValue. Null or empty input compares with '' and
			// finds only rows whose text is empty.
			Cursor mCursor = db.query(TABLE_NAME, new String[] { HISTORY_VALUE},
					HISTORY_VALUE + "='" + dbValue+"'", null, null,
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
