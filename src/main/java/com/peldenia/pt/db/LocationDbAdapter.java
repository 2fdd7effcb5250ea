/*
 * Looks up an area by exact name in a location database managed by LocationDbBaseHelper.
 * getCurrentCityByName copies the first match's id, name and parent id into a CurrentCity. Each
 * lookup calls createDatabase and open first and closes the helper when it finishes, so callers do
 * not manage the connection.
 */
package com.peldenia.pt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.peldenia.pt.entities.doctor.CurrentCity;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 查询数据库中的地区信息
 */
public class LocationDbAdapter {

    protected static final String TAG = "LocationDbAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private LocationDbBaseHelper mDbHelper;

    public LocationDbAdapter(Context context) {
        mContext = context;
        mDbHelper = new LocationDbBaseHelper(mContext);
    }

    public LocationDbAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // The IOException becomes an Error, which the SQLException catch in
            // getCurrentCityByName does not intercept, so it ends the lookup.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * mDb ends up holding the handle returned by getReadableDatabase after the helper's
     * openDataBase and close calls.
     */
    public LocationDbAdapter open() throws SQLException {
        mDbHelper.openDataBase();
        mDbHelper.close();
        mDb = mDbHelper.getReadableDatabase();
        return this;
    }


    public void close() {
        mDbHelper.close();
    }


    /**
     * Returns null for an empty name, when mDb is unavailable, or when no row matches. Only the
     * first matching row is used.
     */
    public CurrentCity getCurrentCityByName(String name) {
        CurrentCity currentCity = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                createDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                open();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (mDb != null) {

                String sql = "select * from md_area where name = ?";

                Cursor cursor = mDb.rawQuery(sql, new String[]{name});

                // Maps row_id to cid and parent_id to pid, both read as strings.
                if (cursor != null && cursor.moveToFirst()) {

                    String cid = cursor.getString(cursor.getColumnIndex("row_id"));
                    String city = cursor.getString(cursor.getColumnIndex("name"));
                    String pid = cursor.getString(cursor.getColumnIndex("parent_id"));
                    currentCity = new CurrentCity();
                    currentCity.setCity(city);
                    currentCity.setCid(cid);
                    currentCity.setPid(pid);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The helper is closed only on the path where mDb was non-null, after the cursor
                // is closed.
                close();
            }
        }
        return currentCity;
    }
}
