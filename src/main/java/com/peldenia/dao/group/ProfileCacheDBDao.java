/*
 * Stores user-id-to-head-URL pairs in the profile_cache table through one shared instance that
 * wraps a BaseDaoImpl for ProfileCache. addProfile writes a row and getProfileByUid reads the URL
 * back by id. deleteAll empties the table. Every SQLException is printed and swallowed, so callers
 * see null or 0 and never an exception.
 */
package com.peldenia.dao.group;

import android.content.Context;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.peldenia.db.helper.BaseDao;
import com.peldenia.db.helper.BaseDaoImpl;
import com.peldenia.entities.ProfileCache;

import java.sql.SQLException;
import java.util.List;

public class ProfileCacheDBDao {

    private BaseDao<ProfileCache, Integer> mProfileCacheDao;
    /**
     * Built from the context passed to the first getInstance call; contexts passed in later calls
     * are ignored.
     */
    private static ProfileCacheDBDao instance;

    private ProfileCacheDBDao(Context context) {
        mProfileCacheDao = new BaseDaoImpl<ProfileCache, Integer>(context,ProfileCache.class);
    }

    /**
     * The method is already synchronized, so the inner null checks and class lock add nothing to
     * it; only the first caller's context is kept.
     */
    public static synchronized ProfileCacheDBDao getInstance(final Context context){
        if(instance == null){
            synchronized (ProfileCacheDBDao.class){
                if(instance == null)
                    instance = new ProfileCacheDBDao(context);
            }
        }
        return instance;
    }

    /**保存患者信息*/
    public void addProfile(String uid, String head){
        // Goes through mProfileCacheDao.update, and any SQLException is only printed, so the
        // caller cannot tell whether the row was stored.
        ProfileCache profileCache = new ProfileCache(uid,head);
        try{
            mProfileCacheDao.update(profileCache);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public String getProfileByUid(String id){

        List<ProfileCache> patients = null;
        try {
            QueryBuilder<ProfileCache ,Integer> studentIntegerQueryBuilder = mProfileCacheDao.getDao().queryBuilder();
            Where where = studentIntegerQueryBuilder.where();
            where.eq("id",id);
            PreparedQuery<ProfileCache> preparedQuery = studentIntegerQueryBuilder.prepare();
            patients = mProfileCacheDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A failed query leaves patients null and no match gives an empty list; both return null,
        // as does any count other than one.
        if(patients != null && patients.size() == 1){
            ProfileCache pat = patients.get(0);
            return pat.head;
        }else{
            return null;
        }
    }

    /**
     * Returns null when the query throws, which deleteAll checks before deleting.
     */
    private List<ProfileCache> queryAll(){
        List<ProfileCache> profiles = null;
        try {
            profiles = mProfileCacheDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return profiles;
    }

    public int deleteAll(){
        try {
            // queryAll runs twice: once for the null check and once to fetch the rows handed to
            // delete. The returned count comes from Dao.delete, and 0 is returned on error.
            if(queryAll() != null) {
                return mProfileCacheDao.getDao().delete(queryAll());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
