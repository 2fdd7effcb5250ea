package com.torbevio.im.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.database.DatabaseUtilsCompat;
import android.text.TextUtils;

import com.torbevio.im.db.SessionDatabase;

import java.util.HashMap;

/**
 * Serves the single session table through three URIs. Each URI pins the type column
 * (doctor-to-doctor 1, doctor-to-patient 2, group 3), so a caller only reads, writes or deletes
 * rows of that URI's type.
 */
public class SessionProvider extends ContentProvider {

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int SESSION_DOCTOR_TO_DOCTOR_ID = 1;
    private static final int SESSION_DOCTOR_TO_PATIENT_ID = 2;
    private static final int SESSION_GROUP_ID = 3;
    public final static String SESSION_DOCTOR_TO_DOCTOR = "SESSION_DOCTOR_TO_DOCTOR";
    public final static String SESSION_DOCTOR_TO_PATIENT = "SESSION_DOCTOR_TO_PATIENT";
    public final static String SESSION_GROUP = "SESSION_GROUP";

    /**
     * This is not final. The three URIs below are built from it once, when the class loads, and
     * the matcher reads it when each provider is constructed.
     */
    public static String AUTHORITY = "com.torbevio.im.dt";

    public static final Uri SESSION_DOCTOR_TO_DOCTOR_URI = Uri.parse("content://" + AUTHORITY + "/" + SESSION_DOCTOR_TO_DOCTOR);
    public static final Uri SESSION_DOCTOR_TO_PATIENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SESSION_DOCTOR_TO_PATIENT);
    public static final Uri SESSION_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/" + SESSION_GROUP);
    /**
     * Static, so it is shared by every instance. It stays null until onCreate has a context.
     */
    private static SessionDatabase mOpenHelper;
    public static boolean isStart = false;

    /**
     * Lists every column except _id. With strict mode on, a projection naming any other column is
     * rejected, and a null projection returns exactly these columns.
     */
    private final HashMap<String, String> mSessionsProjectionMap;
    private static Context context;

    public SessionProvider() {
        mUriMatcher.addURI(AUTHORITY, SESSION_DOCTOR_TO_DOCTOR, SESSION_DOCTOR_TO_DOCTOR_ID);
        mUriMatcher.addURI(AUTHORITY, SESSION_DOCTOR_TO_PATIENT, SESSION_DOCTOR_TO_PATIENT_ID);
        mUriMatcher.addURI(AUTHORITY, SESSION_GROUP, SESSION_GROUP_ID);
        mSessionsProjectionMap = new HashMap<String, String>();
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_PI, SessionContract.SessionEntry.COLUMN_NAME_PI);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_PN, SessionContract.SessionEntry.COLUMN_NAME_PN);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_RI, SessionContract.SessionEntry.COLUMN_NAME_RI);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_D, SessionContract.SessionEntry.COLUMN_NAME_D);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_C, SessionContract.SessionEntry.COLUMN_NAME_C);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_OI, SessionContract.SessionEntry.COLUMN_NAME_OI);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_TYPE, SessionContract.SessionEntry.COLUMN_NAME_TYPE);
        mSessionsProjectionMap.put(SessionContract.SessionEntry.COLUMN_NAME_JSON, SessionContract.SessionEntry.COLUMN_NAME_JSON);
        // Set whenever an instance is constructed; nothing here resets it.
        isStart = true;
    }

    /**
     * Initializes the content provider when it is created.
     */
    @Override
    public boolean onCreate() {
        // Keeps the last non-null context in the static field, and obtains the helper only once a
        // context is known.
        if (getContext() != null) {
            context = getContext();
        }
        if (context != null) {
            mOpenHelper = SessionDatabase.getInstance(context);
        }
        // Reports success even when no helper could be obtained.
        return true;
    }


    /**
     * Queries the sessions of the type given by the URI.
     *
     * @return A cursor containing the results of the query.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Constructs a new query builder and sets its table name
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(SessionContract.SessionEntry.TABLE_NAME);
        qb.setProjectionMap(mSessionsProjectionMap);
        // Strict mode makes the projection map binding, so unknown column names throw instead of
        // passing through.
        qb.setStrict(true);
        int type;
        switch (mUriMatcher.match(uri)) {
            case SESSION_DOCTOR_TO_DOCTOR_ID:
                type = 1;
                break;
            case SESSION_DOCTOR_TO_PATIENT_ID:
                type = 2;
                break;
            case SESSION_GROUP_ID:
                type = 3;
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("unkonow URI:" + uri);
        }
        // This clause comes before the caller's selection, so its argument must come first. For
        // example, the patient URI with selection "msg_pi=?" and args ["42"] runs (type=?) AND
        // (msg_pi=?) with ["2","42"].
        qb.appendWhere(SessionContract.SessionEntry.COLUMN_NAME_TYPE + "=?");
        selectionArgs = selectionArgs == null ? new String[]{type + ""} : DatabaseUtilsCompat.appendSelectionArgs(new String[]{type + ""}, selectionArgs);
        // If no sort order is specified, sort in date descending order by default
        String orderBy;
        // A null or empty sortOrder falls back to "msg_d  DESC".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = SessionContract.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        // Get the database and run the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Tells the Cursor what URI to watch, so it knows when its source data changes
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    /**
     * Returns the MIME data type of the URI given as a parameter.
     *
     * @param uri The URI whose MIME type is desired.
     * @return The MIME type of the URI.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        // Always returns the directory type, even for URIs the matcher rejects. The item type is
        // never returned.
        return SessionContract.CONTENT_TYPE;
    }

    /**
     * Inserts or replaces a row, tagged with the session type given by the URI.
     *
     * @return The URI of the inserted row, or null if the insertion failed.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // A map to hold the new record's values.
        ContentValues values;
        // If the incoming values map is not null, uses it for the new values.
        if (initialValues != null) {
            // Copies the caller's map so the type put below does not change it.
            values = new ContentValues(initialValues);
        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }
        int type;
        switch (mUriMatcher.match(uri)) {
            case SESSION_DOCTOR_TO_DOCTOR_ID:
                type = 1;
                break;
            case SESSION_DOCTOR_TO_PATIENT_ID:
                type = 2;
                break;
            case SESSION_GROUP_ID:
                type = 3;
                break;
            default:
                throw new IllegalArgumentException("unkonow URI:" + uri);
        }
        // The type from the URI overwrites any type the caller supplied.
        values.put(SessionContract.SessionEntry.COLUMN_NAME_TYPE, type);
        // Opens the database object in "write" mode.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // 这里使用replace 代替insert
        long rowId = db.replace(SessionContract.SessionEntry.TABLE_NAME, null, values);
        // If the insert succeeded, the row ID exists.
        Uri rowUri = null;
        // replace() returns -1 on failure. Only a positive row id produces a row URI and a change
        // notification.
        if (rowId > 0) {
            rowUri = ContentUris.withAppendedId(uri, rowId);
            context.getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        // If the insert didn't succeed, then the rowID is <= 0 and null is returned.
        return rowUri;
    }

    /**
     * Deletes records matching the selection; only doctor-to-doctor sessions can be deleted.
     *
     * @return The number of rows deleted, or 0 for the other session types.
     * @throws IllegalArgumentException if the incoming URI pattern is invalid.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (mUriMatcher.match(uri)) {
            case SESSION_DOCTOR_TO_DOCTOR_ID:
                // "1" is prepended because concatenateWhere puts type=? ahead of the caller's
                // clause, so its argument must be first.
                whereArgs = whereArgs == null ? new String[]{"1"} : DatabaseUtilsCompat.appendSelectionArgs(new String[]{"1"}, whereArgs);
                return db.delete(SessionContract.SessionEntry.TABLE_NAME, DatabaseUtilsCompat.concatenateWhere(SessionContract.SessionEntry.COLUMN_NAME_TYPE + "=?", where), whereArgs);
            // Patient and group URIs leave the table untouched and return 0.
            case SESSION_DOCTOR_TO_PATIENT_ID:
                break;
            case SESSION_GROUP_ID:
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("unkonow URI:" + uri);
        }
        return 0;
    }

    /**
     * Updating is not supported.
     *
     * @return Always 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        //未使用Update方法
        return 0;
    }
}
