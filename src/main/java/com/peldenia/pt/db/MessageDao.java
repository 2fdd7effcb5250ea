/*
 * Stores Message records in the user_message table and maps rows back into Message objects, with
 * rows matched by service detail id plus the current user's id. The constructor fetches a writable
 * database once, and every instance method uses that handle. insert and updateMessage write the
 * same set of columns. updateAndInsert calls queryIsExist first to choose between them for each
 * message. Every row read or write takes the user id from UserManager's current user, so a user
 * must be logged in before any call, and rows belonging to other users are neither matched nor
 * returned.
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.ui.login.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    public static final String TAG = MessageDao.class.getSimpleName();

    // 表名
    private static final String TABLE_NAME = "user_message";

    // 列名
    private static final String ID = "_id";
    /**
     * Column names shared by createTable, the ContentValues writers and the cursor readers.
     * Because createTable uses IF NOT EXISTS, renaming one here leaves databases that already
     * exist with the old column name.
     */
    private static final String SESSIONID = "sessionid";
    private static final String USERID = "userid";
    private static final String RID = "rid";
    private static final String SERVICEDETAILID = "servicedetailid";
    private static final String CATALOGCODE = "catalogcode";
    private static final String DOCTORID = "doctorid";
    private static final String DOCTORUSERID = "doctoruserid";
    private static final String DOCTORNAME = "doctorname";
    private static final String DOCTORPHOTO = "doctorphoto";
    private static final String TITLE = "title";
    private static final String PATIENTID = "patientid";
    private static final String PATIENTNAME = "patientname";
    private static final String DATE = "date";
    private static final String STARTTIME = "starttime";
    private static final String ENDTIME = "endtime";
    private static final String ISCOMMENT = "iscomment";
    private static final String ISCREATEBYDOCTOR = "iscreatebydoctor";
    private static final String SERVICESTATUS = "servicestatus";
    private static final String LASTMESSAGE = "lastmessage";
    private static final String LASTTIME = "lasttime";
    private static final String UNREADCOUNT = "unreadcount";


	/**
	 * Writable handle set by openDatabase in the constructor and shared by all instance methods.
	 * The methods lock on this MessageDao, so separate instances do not serialize each other.
	 */
	private SQLiteDatabase db;
	private Context mContext;
	
	// db帮助类
	private DbHelper mDbHelper;

	public MessageDao(Context context) {
		this.mContext = context;
		mDbHelper = DbHelper.getInstance(mContext);
		openDatabase();
	}

    /**
     * 打开数据库并返回MessageDao对象
     *
     * @return MessageDao
     */
    public MessageDao openDatabase() {
        // Calling again just reassigns the handle from the helper. Returning this allows chaining
        // after construction.
        db = mDbHelper.getWritableDatabase();
        return this;
    }

	/**
	 * 创建表
     *
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// IF NOT EXISTS means a repeat call leaves an existing table and its columns untouched, so
		// columns added here never reach an already created table. SQLite does not enforce varchar
		// lengths, so they only record expected sizes.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (\n")
                .append(ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n")
                .append(SESSIONID).append(" varchar(32) ,\n")
                .append(USERID).append(" varchar(16) ,\n")
                .append(RID).append(" varchar(16) ,\n")
                .append(SERVICEDETAILID).append(" varchar(16) ,\n")
                .append(CATALOGCODE).append(" varchar(16) ,\n")
                .append(DOCTORID).append(" varchar(16) ,\n")
                .append(DOCTORUSERID).append(" varchar(16) ,\n")
                .append(DOCTORNAME).append(" varchar(32) ,\n")
                .append(DOCTORPHOTO).append(" varchar(512) ,\n")
                .append(TITLE).append(" varchar(64) ,\n")
                .append(PATIENTID).append(" varchar(16) ,\n")
                .append(PATIENTNAME).append(" varchar(32) ,\n")
                .append(DATE).append(" varchar(32) ,\n")
                .append(STARTTIME).append(" varchar(32) ,\n")
                .append(ENDTIME).append(" varchar(32) ,\n")
                .append(ISCOMMENT).append(" varchar(8) ,\n")
                .append(ISCREATEBYDOCTOR).append(" varchar(8) ,\n")
                .append(SERVICESTATUS).append(" varchar(8) ,\n")
                .append(LASTMESSAGE).append(" varchar(1024) ,\n")
                .append(LASTTIME).append(" varchar(32) ,\n")
                .append(UNREADCOUNT).append(" int\n")
                .append(")");
                db.execSQL(sql.toString());
	}

	/**
	 * 插入数据
	 *
	 * @param message
	 */
	public synchronized long insert(Message message) {

		ContentValues mContentValues = new ContentValues();
        mContentValues.put(SESSIONID, message.getSessionid());
        // The stored user id always comes from the current login, not from message, and that is
        // what queryAll and queryIsExist filter on.
        mContentValues.put(USERID, UserManager.getInstance().getUser().getUserid());
        mContentValues.put(RID, message.getRid());
        mContentValues.put(SERVICEDETAILID, message.getServicedetailid());
        mContentValues.put(CATALOGCODE, message.getCatalogcode());
        mContentValues.put(DOCTORID, message.getDoctorid());
        mContentValues.put(DOCTORUSERID, message.getDoctoruserid());
        mContentValues.put(DOCTORNAME, message.getDoctorname());
        mContentValues.put(DOCTORPHOTO, message.getDoctorphoto());
        mContentValues.put(TITLE, message.getTitle());
        mContentValues.put(PATIENTID, message.getPatientid());
        mContentValues.put(PATIENTNAME, message.getPatientname());
        mContentValues.put(DATE, message.getDate());
        mContentValues.put(STARTTIME, message.getStarttime());
        mContentValues.put(ENDTIME, message.getEndtime());
        mContentValues.put(ISCOMMENT, message.getIscomment());
        mContentValues.put(ISCREATEBYDOCTOR, message.getIscreatebydoctor());
        mContentValues.put(SERVICESTATUS, message.getServicestatus());
        // lasttime is the last column written. lastmessage and unreadcount are not set, so a row
        // inserted here holds NULL in both.
        mContentValues.put(LASTTIME, message.getLasttime());

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, rather than
		// throwing.
		return db.insert(TABLE_NAME, null, mContentValues);
	}

	/**
	 * 插入数据
	 *
	 * @param messages
	 */
	public synchronized long inserts(List<Message> messages) {
		// Only the last insert's result is returned, so an earlier -1 is not visible to the
		// caller. An empty list returns 0, and a null list throws NullPointerException at the
		// loop.
		long ins = 0;
		for (Message message : messages) {
			ins = insert(message);
		}
		return ins;
	}

    /**
     * Matches rows by service detail id plus the current login's user id, which is also the id
     * written. A message with no row for the current login matches nothing and returns false.
     */
    public synchronized boolean updateMessage(Message message) {
        boolean isSuccess;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(SESSIONID, message.getSessionid());
        mContentValues.put(USERID, UserManager.getInstance().getUser().getUserid());
        mContentValues.put(RID, message.getRid());
        mContentValues.put(SERVICEDETAILID, message.getServicedetailid());
        mContentValues.put(CATALOGCODE, message.getCatalogcode());
        mContentValues.put(DOCTORID, message.getDoctorid());
        mContentValues.put(DOCTORUSERID, message.getDoctoruserid());
        mContentValues.put(DOCTORNAME, message.getDoctorname());
        mContentValues.put(DOCTORPHOTO, message.getDoctorphoto());
        mContentValues.put(TITLE, message.getTitle());
        mContentValues.put(PATIENTID, message.getPatientid());
        mContentValues.put(PATIENTNAME, message.getPatientname());
        mContentValues.put(DATE, message.getDate());
        mContentValues.put(STARTTIME, message.getStarttime());
        mContentValues.put(ENDTIME, message.getEndtime());
        mContentValues.put(ISCOMMENT, message.getIscomment());
        mContentValues.put(ISCREATEBYDOCTOR, message.getIscreatebydoctor());
        mContentValues.put(SERVICESTATUS, message.getServicestatus());
        mContentValues.put(LASTTIME, message.getLasttime());

        // update returns the number of rows changed. Every row matching both keys is overwritten,
        // so several rows for one service detail id all receive the same values.
        isSuccess= 0 < db.update(TABLE_NAME, mContentValues, SERVICEDETAILID + "=? AND " + USERID + "=?",
                new String[] { String.valueOf(message.getServicedetailid()), String.valueOf(UserManager.getInstance().getUser().getUserid()) });
        return isSuccess;
    }

    public synchronized boolean updateMessages(List<Message> messages) {
        // As with inserts, the result is that of the last message only: for [a, b] where a matches
        // a row and b does not, false is returned. Null or empty input returns false without
        // touching the database.
        boolean upState = false;
        if (null != messages && messages.size() > 0) {

            for (Message message : messages) {
                upState = updateMessage(message);
            }

        }
        return upState;
    }
    /**
     * Upserts each message after checking queryIsExist. The return value tracks inserts only,
     * because updates leave it unchanged. A list whose messages all exist returns false, while
     * [existing, new] returns true if the insert succeeds. Null or empty input returns false.
     */
    public synchronized boolean updateAndInsert(List<Message> messages) {
        boolean upState = false;
        if (null != messages && messages.size() > 0) {

            for (Message message : messages) {
                if(queryIsExist(message)){
                    updateMessage(message);
                }else {
                    // insert gives -1 on failure. A later successful insert sets the flag back to
                    // true, so only the last insert decides it.
                    if (insert(message) >= 0) {
                        upState = true;
                    } else {
                        upState = false;
                    }
                }

            }

        }
        return upState;
    }
    public synchronized boolean queryIsExist(Message message){
        Cursor mCursor = null;
        boolean isExist = false;
        // Only sessionid is projected because just the row count is used. The filter uses the same
        // two keys as updateMessage, so true means that update will change at least one row.
        mCursor = db.query(TABLE_NAME,
                new String[] { SESSIONID },
                USERID + "=? AND " + SERVICEDETAILID + "=?",
                new String[] { String.valueOf(UserManager.getInstance().getUser().getUserid()), String.valueOf(message.getServicedetailid()) },
                null, null, null);

        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                isExist=true;
            }else {
                isExist=false;
            }

            if (mCursor != null) {
                mCursor.close();
            }
        }
        return isExist;

    }


	/**
	 * 查询所有数据
	 *
	 * @return
	 */
	public synchronized List<Message> queryAll() {
		Cursor mCursor = null;
		List<Message> messages = null;
		try {
			// Rows come back newest first by lasttime, which is a varchar column. The order
			// therefore comes from text comparison and is only chronological if the stored time
			// format sorts lexically.
			mCursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + USERID + " =? ORDER BY " + LASTTIME + " DESC ",
					new String[] { String.valueOf(UserManager.getInstance().getUser().getUserid()) });
            // The list is created only after the query returns. If rawQuery throws, the method
            // returns null; if reading a row throws, the rows read so far are returned.
            messages = new ArrayList<>();
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					// lastmessage and unreadcount are not copied into the Message.
					Message message=new Message();
					message.setId(mCursor.getInt(mCursor.getColumnIndex(ID)));
                    message.setSessionid(mCursor.getString(mCursor.getColumnIndex(SESSIONID)));
                    message.setUserid(mCursor.getString(mCursor.getColumnIndex(USERID)));
                    message.setRid(mCursor.getString(mCursor.getColumnIndex(RID)));
                    message.setServicedetailid(mCursor.getString(mCursor.getColumnIndex(SERVICEDETAILID)));
					message.setCatalogcode(mCursor.getString(mCursor.getColumnIndex(CATALOGCODE)));
					message.setDoctorid(mCursor.getString(mCursor.getColumnIndex(DOCTORID)));
                    message.setDoctoruserid(mCursor.getString(mCursor.getColumnIndex(DOCTORUSERID)));
					message.setDoctorname(mCursor.getString(mCursor.getColumnIndex(DOCTORNAME)));
					message.setDoctorphoto(mCursor.getString(mCursor.getColumnIndex(DOCTORPHOTO)));
					message.setDate(mCursor.getString(mCursor.getColumnIndex(DATE)));
					message.setTitle(mCursor.getString(mCursor.getColumnIndex(TITLE)));
                    message.setStarttime(mCursor.getString(mCursor.getColumnIndex(STARTTIME)));
                    message.setEndtime(mCursor.getString(mCursor.getColumnIndex(ENDTIME)));
					message.setIscomment(mCursor.getString(mCursor.getColumnIndex(ISCOMMENT)));
                    message.setIscreatebydoctor(mCursor.getString(mCursor.getColumnIndex(ISCREATEBYDOCTOR)));
					message.setServicestatus(mCursor.getString(mCursor.getColumnIndex(SERVICESTATUS)));
                    message.setPatientid(mCursor.getString(mCursor.getColumnIndex(PATIENTID)));
                    message.setPatientname(mCursor.getString(mCursor.getColumnIndex(PATIENTNAME)));
                    message.setLasttime(mCursor.getString(mCursor.getColumnIndex(LASTTIME)));
					messages.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				// Closed in finally so the cursor is released whether the loop ends normally or by
				// exception.
				mCursor.close();
			}
		}
		return messages;
	}


	/**
	 * 查询所有数据
	 *
	 * @return
	 */
	public synchronized List<Message> queryAll(String status) {
		Cursor mCursor = null;
		List<Message> messages = null;
		try {
			// Same query, ordering and mapping as queryAll(), with the same null result if the
			// query throws.
			mCursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + USERID + " =? ORDER BY " + LASTTIME + " DESC ",
					new String[] { String.valueOf(UserManager.getInstance().getUser().getUserid()) });
            messages = new ArrayList<>();
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					Message message=new Message();
					message.setId(mCursor.getInt(mCursor.getColumnIndex(ID)));
                    message.setSessionid(mCursor.getString(mCursor.getColumnIndex(SESSIONID)));
                    message.setUserid(mCursor.getString(mCursor.getColumnIndex(USERID)));
                    message.setRid(mCursor.getString(mCursor.getColumnIndex(RID)));
                    message.setServicedetailid(mCursor.getString(mCursor.getColumnIndex(SERVICEDETAILID)));
					message.setCatalogcode(mCursor.getString(mCursor.getColumnIndex(CATALOGCODE)));
					message.setDoctorid(mCursor.getString(mCursor.getColumnIndex(DOCTORID)));
					message.setDoctoruserid(mCursor.getString(mCursor.getColumnIndex(DOCTORUSERID)));
					message.setDoctorname(mCursor.getString(mCursor.getColumnIndex(DOCTORNAME)));
					message.setDoctorphoto(mCursor.getString(mCursor.getColumnIndex(DOCTORPHOTO)));
					message.setDate(mCursor.getString(mCursor.getColumnIndex(DATE)));
					message.setTitle(mCursor.getString(mCursor.getColumnIndex(TITLE)));
                    message.setStarttime(mCursor.getString(mCursor.getColumnIndex(STARTTIME)));
                    message.setEndtime(mCursor.getString(mCursor.getColumnIndex(ENDTIME)));
					message.setIscomment(mCursor.getString(mCursor.getColumnIndex(ISCOMMENT)));
                    message.setIscreatebydoctor(mCursor.getString(mCursor.getColumnIndex(ISCREATEBYDOCTOR)));
					message.setServicestatus(mCursor.getString(mCursor.getColumnIndex(SERVICESTATUS)));
                    message.setPatientid(mCursor.getString(mCursor.getColumnIndex(PATIENTID)));
                    message.setPatientname(mCursor.getString(mCursor.getColumnIndex(PATIENTNAME)));
                    message.setLasttime(mCursor.getString(mCursor.getColumnIndex(LASTTIME)));
					messages.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return messages;
	}

	
}
