/*
 * Finds a user's head-image URL for an AsyncCircleImageView in three stages: the static headMap,
 * then the ProfileCacheDBDao table, then the getheadphoto request. The request runs on an IO
 * thread, and its result is handled on the main thread. A network result goes into headMap, and a
 * non-empty one is also saved to the database, so later lookups stop at an earlier stage.
 * putUserHeadById fills both caches directly. clear empties only the database, so headMap keeps
 * its entries for as long as the class is loaded.
 */
package com.peldenia.dao.group;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.http.Response;
import com.peldenia.api.BaseApiProvides;
import com.peldenia.api.ResonseObserver;
import com.peldenia.entities.HeadPhotoResEntity;
import com.peldenia.image.AsyncCircleImageView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**profile缓存管理
 * 获取用户头像的方式: 内存缓存 -> 数据库 -> 网络接口
 * */
public class ProfileCacheDao {

    /**
     * Keyed by user id and shared by all callers. Entries are added on the main thread by onNext
     * and by putUserHeadById's caller.
     */
    private static Map<String,String> headMap = new  HashMap<>();

    /**
     * @param iv_head 头像view
     * @param user_id 用户id
     * @param default_head_icon_res_id 默认头像资源ID
     * */
    public static void setUserHeadById(final Context context,final AsyncCircleImageView iv_head,final String user_id, final int default_head_icon_res_id){
        String url = headMap.get(user_id);
        // An empty or null cached URL counts as a miss, so such a user falls through to the
        // database and network again.
        if (!TextUtils.isEmpty(url)) {
            iv_head.loadImageFromURL(url);
        } else {
            // A database hit loads the image but is not copied into headMap, so the next call for
            // this user reads the database again.
            url = ProfileCacheDBDao.getInstance(context).getProfileByUid(user_id);
            if(!TextUtils.isEmpty(url)){
                iv_head.loadImageFromURL(url);
            } else {
                // subscribeOn(io) keeps the network call off the UI thread, and
                // observeOn(mainThread) lets onNext and onError touch iv_head safely.
                getheadphoto(user_id).subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new ResonseObserver<HeadPhotoResEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(HeadPhotoResEntity headPhotoResEntity) {
                                String url = headPhotoResEntity.getHeadPhoto();
                                headMap.put(user_id,url);
                                if (!TextUtils.isEmpty(url)) {
                                    ProfileCacheDBDao.getInstance(context).addProfile(user_id, url);
                                    iv_head.loadImageFromURL(url);
                                } else {
                                    // No URL came back, so the default icon is shown and nothing
                                    // is written to the database.
                                    iv_head.setImageResource(default_head_icon_res_id);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base observer's own error handling runs first, then the view
                                // falls back to the default icon.
                                super.onError(e);
                                iv_head.setImageResource(default_head_icon_res_id);
                            }
                });
            }
        }
    }

    /**
     * 单独的方法设置头像
     * */
    public static void putUserHeadById(final Context context,final String user_id, String head_url){
        // If any argument is null or empty, the call does nothing.
        if(context != null && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(head_url)){
            headMap.put(user_id, head_url);
            ProfileCacheDBDao.getInstance(context).addProfile(user_id, head_url);
        }
    }

    /**
     * Builds a "getheadphoto" request with the id under "uid" and maps the response to
     * HeadPhotoResEntity. Nothing is sent until the caller subscribes.
     */
    private static Observable<HeadPhotoResEntity> getheadphoto(String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userid);
        Observable<Response> stringObservable = BaseApiProvides.getApi().tool(Request.getParams("getheadphoto", params));
        return stringObservable.map(new MapParseResult<HeadPhotoResEntity>(HeadPhotoResEntity.class));
    }

    /**清除DB映射*/
    public static void clear(Context context){
        // headMap is left untouched, so setUserHeadById can still return URLs for users cleared
        // here.
        ProfileCacheDBDao.getInstance(context).deleteAll();
    }
}
