/*
 * Generic BaseDao over "base_db.db" for the entity class given at construction; the helper's Dao
 * is fetched once and reused.
 */
package com.peldenia.db.helper;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述</b><br> 不专属与某个表的Dao<br><br>
 */
public class BaseDaoImpl<T,Integer> extends BaseDao<T,Integer> {

    private Class<T> chat_Class;
    /**
     * Holds at most the one chat_Class entry. The Integer type parameter shadows
     * java.lang.Integer.
     */
    private Map<Class<T>,Dao<T,Integer>> mDaoMap = new HashMap<>();

    public BaseDaoImpl(Context context,Class<T> clazz){
        super(context,"base_db.db");
        chat_Class = clazz;
    }

    @Override
    public Dao<T, Integer> getDao() throws SQLException {
        Dao<T, Integer> dao = mDaoMap.get(chat_Class);
        if (dao == null) {
            dao = (Dao<T, Integer>) mDatabaseHelper.getDao(chat_Class);
            mDaoMap.put(chat_Class, dao);
        }
        return dao;
    }
}
