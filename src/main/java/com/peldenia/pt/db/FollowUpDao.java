/*
 * Keeps a local SQLite copy of follow-up records keyed by rid and tagged with the owning userid,
 * and syncs it against lists passed in by callers. Every instance method uses the database handle
 * that openDatabase sets, so openDatabase must be called first and closeDatabase afterwards. The
 * sync methods chain queryIsExist, updateFollowup and insert for each incoming record.
 * updateAndInsertAll also calls queryAll and deleteByRids to remove local rows whose rid is absent
 * from the incoming list. Read state is a string column: rows inserted by the sync methods start
 * as "0", and updateReadStatus sets a user's rows to "1".
 */
package com.peldenia.pt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.peldenia.pt.db.helper.DbHelper;
import com.peldenia.pt.entity.user.Followup;
import com.peldenia.pt.ui.login.UserManager;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * 随访数据表
 */
public class FollowUpDao {

    public static final String TAG = FollowUpDao.class.getSimpleName();

    /**
     * Column names shared by createTable, the ContentValues writers and the cursor readers, so a
     * rename here changes every query together.
     */
    private static final String TABLE_NAME = "followup";
    private static final String FOLLOWUP_ID = "_id";
    private static final String FOLLOWUP_USERID = "userid";//关联用户数据表
    private static final String FOLLOWUP_RID = "rid";
    private static final String FOLLOWUP_DOCTORID = "doctorid";
    private static final String FOLLOWUP_DOCTORUSERID = "doctoruserid";
    private static final String FOLLOWUP_DOCTORNAME = "doctorname";
    private static final String FOLLOWUP_HOSPNAME = "hospname";
    private static final String FOLLOWUP_DEPT = "dept";
    private static final String FOLLOWUP_TITLE = "title";
    private static final String FOLLOWUP_PATIENTID = "patientid";
    private static final String FOLLOWUP_PATIENTNAME = "patientname";
    private static final String FOLLOWUP_HEADPHOTO = "headphoto";
    private static final String FOLLOWUP_FOLLOWUPNAME = "followupname";
    private static final String FOLLOWUP_STATUS = "status";
    private static final String FOLLOWUP_ISREAD = "isread";


    /**
     * Null until openDatabase runs, so any query or write before that call throws
     * NullPointerException.
     */
    private SQLiteDatabase db;
    private DbHelper mDbHelper;
    private Context mContext;

    public FollowUpDao(Context context) {
        this.mContext = context;
        mDbHelper = DbHelper.getInstance(context);
    }

    /**
     * Returns this so a call can be chained, as in new FollowUpDao(ctx).openDatabase().insert(f).
     */
    public FollowUpDao openDatabase() {
        db = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper rather than the db field, and the field keeps its old reference, so
     * openDatabase must be called again before further use.
     */
    public void closeDatabase() {
        mDbHelper.close();
    }

    /**
     * 创建随访表
     *
     * @param db
     */
    public static void createTable(SQLiteDatabase db) {
        // Takes the database as a parameter and touches no instance state, so it can run on a
        // handle that is still being created. IF NOT EXISTS makes repeated calls harmless.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (\n")
                .append(FOLLOWUP_ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n")
                .append(FOLLOWUP_USERID).append(" varchar(16) ,\n")
                .append(FOLLOWUP_RID).append(" varchar(16) ,\n")
                .append(FOLLOWUP_DOCTORID).append(" varchar(16) ,\n")
                .append(FOLLOWUP_DOCTORUSERID).append(" varchar(16) ,\n")
                .append(FOLLOWUP_DOCTORNAME).append(" varchar(32) ,\n")
                .append(FOLLOWUP_HOSPNAME).append(" varchar(128) ,\n")
                .append(FOLLOWUP_DEPT).append(" varchar(32) ,\n")
                .append(FOLLOWUP_TITLE).append(" varchar(32) ,\n")
                .append(FOLLOWUP_PATIENTID).append(" varchar(16) ,\n")
                .append(FOLLOWUP_PATIENTNAME).append(" varchar(128) ,\n")
                .append(FOLLOWUP_HEADPHOTO).append(" varchar(128) ,\n")
                .append(FOLLOWUP_FOLLOWUPNAME).append(" varchar(128) ,\n")
                .append(FOLLOWUP_STATUS).append(" varchar(4) ,\n")
                .append(FOLLOWUP_ISREAD).append(" varchar(4) \n")
                .append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Writes every column, including isread exactly as the object holds it, and returns the new
     * row id or -1 if SQLiteDatabase.insert fails.
     */
    public long insert(Followup followup) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(FOLLOWUP_USERID, followup.getUserid());
        mContentValues.put(FOLLOWUP_RID, followup.getRid());
        mContentValues.put(FOLLOWUP_DOCTORID, followup.getDoctorid());
        mContentValues.put(FOLLOWUP_DOCTORUSERID, followup.getDoctoruserid());
        mContentValues.put(FOLLOWUP_DOCTORNAME, followup.getDoctorname());
        mContentValues.put(FOLLOWUP_HOSPNAME, followup.getHospname());
        mContentValues.put(FOLLOWUP_DEPT, followup.getDept());
        mContentValues.put(FOLLOWUP_TITLE, followup.getTitle());
        mContentValues.put(FOLLOWUP_PATIENTID, followup.getPatientid());
        mContentValues.put(FOLLOWUP_PATIENTNAME, followup.getPatientname());
        mContentValues.put(FOLLOWUP_HEADPHOTO, followup.getHeadphoto());
        mContentValues.put(FOLLOWUP_FOLLOWUPNAME, followup.getFollowupname());
        mContentValues.put(FOLLOWUP_STATUS, followup.getStatus());
        mContentValues.put(FOLLOWUP_ISREAD, followup.getIsread());
        return db.insert(TABLE_NAME, null, mContentValues);
    }

    /**
     * Inserts only when no row has this rid, using the string overload of queryIsExist. A null
     * object is ignored, and the method gives no signal of whether it inserted.
     */
    public void insert1(Followup followup) {

        if (followup != null) {
            boolean isExist = queryIsExist(followup.getRid());
            if (!isExist) {
                insert(followup);
            }
        }
    }

    /**
     * 批量更新
     * <p/>
     * 已存在的记录更新，不存在的以未读状态插入
     *
     * @param followups
     * @return
     */
    public boolean updateAndInsert(List<Followup> followups) {
        // Becomes true only when the last record that needed an insert succeeded. If every record
        // already exists, it stays false.
        boolean upState = false;
        if (followups != null && followups.size() > 0) {
            for (Followup followup : followups) {
                try {
                    // If there is no logged-in user, the NullPointerException is caught and the
                    // record keeps whatever userid it already had.
                    String userid = UserManager.getInstance().getUser().getUserid();
                    followup.setUserid(userid);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The existence check matches rid across all users, not only the current userid.
                if (queryIsExist(followup)) {
                    updateFollowup(followup);
                } else {
                    // New records always start unread, whatever the incoming object says. Updated
                    // records keep their stored read flag because updateFollowup does not write
                    // isread.
                    followup.setIsread("0");
                    if (insert(followup) >= 0) upState = true;
                    else upState = false;
                }
            }
        }
        return upState;
    }

    /**
     * 批量更新
     * <p/>
     * 1.查询本地记录
     * 2.遍历服务器集合 更新or插入
     * 3.本地rid与服务器rid取交集 本地rid中不在交集内的
     * 为服务器上已经删掉的 直接删除相应数据
     *
     * @param followups
     * @return
     */
    public boolean updateAndInsertAll(List<Followup> followups) throws ConcurrentModificationException {
        // Same return rule as updateAndInsert: the outcome of the last insert, or false when
        // nothing needed inserting.
        boolean upState = false;
        String userid = null;
        List<Followup> followupList = null;
        List<String> rid1 = new ArrayList<>();
        List<String> rid2 = new ArrayList<>();
        List<String> rid3 = new ArrayList<>();
        try {
            // If there is no logged-in user, userid stays null and followupList stays null, so no
            // local rows become deletion candidates.
            userid = UserManager.getInstance().getUser().getUserid();
            followupList = queryAll(userid);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // rid1 collects every incoming rid, whether the record was updated or inserted.
        if (followups != null && followups.size() > 0) {
            for (Followup followup : followups) {
                rid1.add(followup.getRid());
                followup.setUserid(userid);
                if (queryIsExist(followup)) {
                    updateFollowup(followup);
                } else {
                    followup.setIsread("0");
                    if (insert(followup) >= 0) upState = true;
                    else upState = false;
                }
            }
        }
        // rid2 holds the rids stored locally for this user before the loop above ran, because
        // followupList was read first.
        if (followupList != null && followupList.size() > 0) {
            for (Followup followup : followupList) {
                rid2.add(followup.getRid());
                Log.d(TAG, "本地rid：" + followup.getRid());
            }
            // The copy is needed because retainAll below changes rid2 in place, and the difference
            // is computed against the original local set.
            rid3.addAll(rid2);//remove前备份
            Log.d(TAG, "rid3：" + rid3.size());

        }
        if (rid2 != null) {
            // Worked example: local {a,b,c} and incoming {b,d} leave rid2 as {b}. If the incoming
            // list is null or empty, rid1 is empty and rid2 becomes empty.
            rid2.retainAll(rid1);
            Log.d(TAG, "交集：" + rid2.size());
        }
        if (rid3 != null) {
            // Continuing the example, rid3 = {a,b,c} minus {b} = {a,c}, so a and c are deleted.
            // With an empty incoming list, rid3 keeps every local rid and all of the user's rows
            // are removed.
            rid3.removeAll(rid2);
            Log.d(TAG, "差集：" + rid3.size());
        }
        // The deletion matches rid only, so rows with the same rid under other userids are removed
        // too.
        deleteByRids(rid3);

        return upState;
    }

    /**
     * 批量插入
     *
     * @param followups
     * @return
     */
    public long inserts(List<Followup> followups) {
        // Returns the row id of the last insert only, or 0 for an empty list. A failed insert in
        // the middle is not reported.
        long ins = 0;
        for (Followup followup : followups) {
            ins = insert(followup);
        }
        return ins;
    }

    /**
     * 根据rid删除
     *
     * @param rid
     * @return
     */
    public boolean deleteByRid(String rid) {
        // Deletes every row with this rid regardless of userid. A null rid becomes the string
        // "null" through String.valueOf.
        return db.delete(TABLE_NAME, FOLLOWUP_RID + "=?", new String[]{String.valueOf(rid)}) > 0;
    }

    /**
     * The result reflects only the last rid in the list, and an empty list returns false.
     */
    public boolean deleteByRids(List<String> rids) {
        boolean isdelete = false;
        for (String rid : rids) {
            Log.d(TAG, "rid=" + rid);
            isdelete = deleteByRid(rid);
        }
        return isdelete;
    }

    /**
     * 根据对象的rid删除
     *
     * @param followup
     * @return
     */
    public boolean deleteByRid(Followup followup) {
        return db.delete(TABLE_NAME, FOLLOWUP_RID + "=?", new String[]{String.valueOf(followup.getRid())}) > 0;
    }

    /**
     * Like deleteByRids, the return value is the outcome for the last element only.
     */
    public boolean deleteByRid(List<Followup> followups) {
        boolean isdelete = false;
        for (Followup followup : followups) {
            isdelete = deleteByRid(followup);
        }
        return isdelete;
    }

    /**
     * 删除表中所有数据
     */
    public void deleteAll() {
        // Clears rows for all users. The AUTOINCREMENT counter is not reset, so later ids continue
        // from the previous maximum.
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }


    /**
     * 更新对象
     *
     * @param followup
     * @return
     */
    public boolean updateFollowup(Followup followup) {
        // isread is deliberately not written, so a refresh from updateAndInsert or
        // updateAndInsertAll never turns a read record back to unread.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(FOLLOWUP_USERID, followup.getUserid());
        mContentValues.put(FOLLOWUP_RID, followup.getRid());
        mContentValues.put(FOLLOWUP_DOCTORID, followup.getDoctorid());
        mContentValues.put(FOLLOWUP_DOCTORUSERID, followup.getDoctoruserid());
        mContentValues.put(FOLLOWUP_DOCTORNAME, followup.getDoctorname());
        mContentValues.put(FOLLOWUP_HOSPNAME, followup.getHospname());
        mContentValues.put(FOLLOWUP_DEPT, followup.getDept());
        mContentValues.put(FOLLOWUP_TITLE, followup.getTitle());
        mContentValues.put(FOLLOWUP_PATIENTID, followup.getPatientid());
        mContentValues.put(FOLLOWUP_PATIENTNAME, followup.getPatientname());
        mContentValues.put(FOLLOWUP_HEADPHOTO, followup.getHeadphoto());
        mContentValues.put(FOLLOWUP_FOLLOWUPNAME, followup.getFollowupname());
        mContentValues.put(FOLLOWUP_STATUS, followup.getStatus());
        // Matches by rid only. It returns false when no row has that rid, and the method does not
        // insert in that case.
        return db.update(TABLE_NAME, mContentValues, FOLLOWUP_RID + "=?", new String[]{String.valueOf(followup.getRid())}) > 0;
    }

    /**
     * 更新数据为已读
     *
     * @param userid
     * @return
     */
    public boolean updateReadStatus(String userid) {
        //更新数据库isread为已读状态
        boolean isUpdate = true;
        try {
            // Marks every row of the user as read in one statement. The method returns true even
            // when no row matched, and false only when SQLException is thrown.
            db.execSQL("update followup set isread = '1' WHERE userid =?", new Object[]{String.valueOf(userid)});
        } catch (SQLException e) {
            e.printStackTrace();
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * 获取特定userid的未读数量
     *
     * @param userid
     * @return
     */
    public int getUnreadCount(String userid) {
        // Stays 0 when the query throws or the cursor has no row.
        int count = 0;
        String selection = FOLLOWUP_ISREAD + "=? and " + FOLLOWUP_USERID + "=?";
        // Unread rows are those whose isread equals the string "0", as set by the sync methods.
        // Rows written by insert with any other value are not counted.
        String[] selectionArgs = new String[]{String.valueOf(0), userid};
        Cursor cursor = null;
        try {
            // COUNT(*) returns a single row, so column 0 of the first row is the total.
            cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
        if (null != cursor) {
            try {
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 批量更新
     *
     * @param followups
     * @return
     */
    public boolean updateFollowups(List<Followup> followups) {
        // Returns the update result of the last element only, and false for an empty list.
        boolean list = false;
        for (Followup followup : followups) {
            list = updateFollowup(followup);
        }
        return list;
    }

    /**
     * 查询所有
     * 某个用户的所有记录
     *
     * @param userid
     * @return
     */
    public List<Followup> queryAll(String userid) {
        List<Followup> followups = null;
        String sql = "select * from followup WHERE userid =?";
        // A null userid is bound as the literal string "null" and so matches no normal user.
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(userid)});
        // The list is created before reading, so callers receive an empty list, never null, when
        // there are no rows or reading fails partway.
        followups = new ArrayList<>();
        if (mCursor != null) {
            try {
                while (mCursor.moveToNext()) {
                    Followup followup = new Followup();
                    followup.setUserid(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_USERID)));//userid
                    followup.setRid(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_RID)));//rid
                    followup.setDoctorid(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_DOCTORID)));//doctorid
                    followup.setDoctoruserid(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_DOCTORUSERID)));//doctoruserid
                    followup.setDoctorname(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_DOCTORNAME)));//doctorname
                    followup.setHospname(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_HOSPNAME)));//hospname
                    followup.setDept(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_DEPT)));//dept
                    followup.setTitle(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_TITLE)));//title
                    followup.setPatientid(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_PATIENTID)));//patientid
                    followup.setHeadphoto(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_HEADPHOTO)));//headphoto
                    followup.setPatientname(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_PATIENTNAME)));//patientname
                    followup.setFollowupname(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_FOLLOWUPNAME)));//followupname
                    followup.setStatus(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_STATUS)));//status
                    followup.setIsread(mCursor.getString(mCursor.getColumnIndex(FOLLOWUP_ISREAD)));//isread
                    followups.add(followup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }
        return followups;
    }

    public boolean queryIsExist(Followup followup) {
        boolean isExist = false;
        // Only the row count matters, so only the rid column is fetched.
        Cursor mCursor = db.query(TABLE_NAME, new String[]{FOLLOWUP_RID}, FOLLOWUP_RID + "=?", new String[]{String.valueOf(followup.getRid())}, null, null, null);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                isExist = true;
            } else {
                isExist = false;
            }

            if (mCursor != null) {
                mCursor.close();
            }
        }
        return isExist;
    }

    public boolean queryIsExist(String value) {
        boolean isExist = false;
        // A null or empty value is looked up as rid = '' rather than being skipped.
        String rid = "";
        if (!TextUtils.isEmpty(value)) {
            // Doubling single quotes keeps the value inside the SQL string literal that is built
            // below without a bound argument.
            rid = value.replaceAll("'", "''");
        }
        Cursor mCursor = db.query(TABLE_NAME, new String[]{"rid"}, "rid='" + rid + "'", null, null, null, null);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                isExist = true;
            } else {
                isExist = false;
            }

            if (mCursor != null) {
                mCursor.close();
            }
        }
        return isExist;
    }
}
