/*
 * Base for ORMLite data-access objects. Each instance obtains an open helper for its database file
 * name, and the subclass's getDao supplies the typed Dao that update and query use. Helpers are
 * cached per file name, so every DAO for one file shares one helper and its connection. Tables are
 * not created in onCreate; they are created when getDao is called on the helper for an entity
 * class.
 */
package com.peldenia.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述</b><br> ORMLite 的 Dao 基类，一个数据库文件一个 DatabaseHelper，实体的表在第一次取 Dao 时创建<br><br>
 */
public abstract class BaseDao<T, U> {

    protected DatabaseHelper mDatabaseHelper;

    protected BaseDao(Context context, String dbName) {
        mDatabaseHelper = DatabaseHelper.getHelper(context, dbName);
    }

    public abstract Dao<T, U> getDao() throws SQLException;

    /**
     * 按主键保存：没有时插入，已有时更新
     */
    public void update(T t) throws SQLException {
        // createOrUpdate decides between insert and update by the entity's id.
        getDao().createOrUpdate(t);
    }

    public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
        return getDao().query(preparedQuery);
    }

    protected static class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        /**
         * Keyed by database file name and read or written only inside the synchronized getHelper.
         */
        private static final Map<String, DatabaseHelper> sHelpers = new HashMap<>();

        private DatabaseHelper(Context context, String dbName) {
            super(context, dbName, null, DATABASE_VERSION);
        }

        static synchronized DatabaseHelper getHelper(Context context, String dbName) {
            DatabaseHelper helper = sHelpers.get(dbName);
            if (helper == null) {
                // The application context is stored, so the cached helper does not keep an
                // activity alive.
                helper = new DatabaseHelper(context.getApplicationContext(), dbName);
                sHelpers.put(dbName, helper);
            }
            return helper;
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // 表在 getDao 时按实体创建
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }

        @Override
        public synchronized <D extends Dao<E, ?>, E> D getDao(Class<E> clazz) throws SQLException {
            // Runs on every call, not only the first, so the table is created on demand before the
            // Dao is returned.
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
            return super.getDao(clazz);
        }
    }
}
