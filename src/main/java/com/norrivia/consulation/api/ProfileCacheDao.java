/*
 * Supplies IProfileCacheDao with head-photo lookups through a shared instance created on the first
 * call to get(). getheadphoto sends the user id to the "getheadphoto" action on the tool endpoint
 * and parses the reply into a HeadPhotoResEntity.
 */
package com.norrivia.consulation.api;

import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.imkit.api.IProfileCacheDao;
import com.norrivia.imkit.entities.HeadPhotoResEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ProfileCacheDao extends IProfileCacheDao{
    private static ProfileCacheDao profileCacheDao;

    /**
     * Returns the same instance on every later call once one has been stored.
     */
    public static ProfileCacheDao get() {
        if (profileCacheDao == null) {
            synchronized (ProfileCacheDao.class) {
                ProfileCacheDao dao = new ProfileCacheDao();
                if (dao != null) {
                    profileCacheDao = dao;
                }
            }
        }
        return profileCacheDao;
    }

    @Override
    protected Observable<HeadPhotoResEntity> getheadphoto(String uid){
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return  ConsultationProvides.getApi().tool(Request.getParams("getheadphoto", params))
                .map(new MapParseResult<HeadPhotoResEntity>(HeadPhotoResEntity.class));
    }
}
