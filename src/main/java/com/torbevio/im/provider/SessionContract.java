/*
 * Holds the SQLite schema and content MIME types for the session table. SQL_CREATE_SESSION_ENTRIES
 * builds the table with an integer _ID primary key and eight TEXT columns, and
 * SQL_DELETE_SESSION_ENTRIES drops it. SessionProvider uses the column names as its projection map
 * and falls back to DEFAULT_SORT_ORDER when a query gives no order.
 */
package com.torbevio.im.provider;

import android.provider.BaseColumns;

public class SessionContract {
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.peldenia.session";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.peldenia.session";
    /**
     * The provider uses this when a query's sortOrder is empty; because msg_d is a TEXT column,
     * the DESC order follows string comparison of the stored values.
     */
    public static final String DEFAULT_SORT_ORDER = SessionEntry.COLUMN_NAME_D + "  DESC";
    private static final String TEXT_TYPE = " TEXT";
    private static final String TEXT_INTEGER = " INTEGER";
    private static final String COMMA_SEP = ",";

    public static abstract class SessionEntry implements BaseColumns {
        public static final String TABLE_NAME = "SessionContract";
        public static final String COLUMN_NAME_PI = "msg_pi";//发送方id
        public static final String COLUMN_NAME_PN = "msg_pn";//发送方名称
        public static final String COLUMN_NAME_RI = "msg_ri";//接收方id
        public static final String COLUMN_NAME_D = "msg_d";//时间
        public static final String COLUMN_NAME_C = "msg_c";//正文
        public static final String COLUMN_NAME_OI = "msg_oi";
        /**
         * Declared TEXT, so the integer 1, 2 or 3 that SessionProvider.insert puts here is stored
         * as text, which matches the string argument the provider binds for type=? in query and
         * delete.
         */
        public static final String COLUMN_NAME_TYPE = "type";//类型，选项有 1:医生对医生；2:医生对患者 3:群
        public static final String COLUMN_NAME_JSON = "json";//Gson block

    }

    /**
     * IF NOT EXISTS lets this run again on an existing database without failing.
     */
    public static final String SQL_CREATE_SESSION_ENTRIES = "CREATE TABLE IF NOT EXISTS " + SessionEntry.TABLE_NAME
            + " (" + SessionEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP
            + SessionEntry.COLUMN_NAME_PI + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_PN + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_RI + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_D + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_C + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_OI + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP
            + SessionEntry.COLUMN_NAME_JSON + TEXT_TYPE + " )";

    public static final String SQL_DELETE_SESSION_ENTRIES =
            "DROP TABLE IF EXISTS " + SessionEntry.TABLE_NAME;

}
