/*
 * Holds the settings-side requests: caching the splash advertisement and reporting an entry count.
 * getAd fetches the ad list and writes the first ad's photo, link and display time into
 * preferences under the SPLASHACTIVITY_AD keys, then downloads the photo into app storage.
 * netHospitalCount posts a fixed set of counting fields tagged with the package's channel id, and
 * hands the result back on the main thread.
 */
package com.peldenia.pt.api;

import android.content.Context;

import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.norrivia.utils.MD5Util;
import com.peldenia.api.ResonseObserver;
import com.peldenia.http.FileUtils;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.entities.set.AdEntity;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.PrefUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置模块的业务实现
 */

public class SetDao {
    /**
     * Fire-and-forget: the result is only written to preferences. Nothing is returned to the
     * caller.
     */
    public static void getAd(final Context context) {
        // With no network available the stored ad values stay as they were.
        if (!NetworkUtil.isNetWorkAvailable(context))
            return;
        Type type = new TypeToken<List<AdEntity>>() {
        }.getType();
        Observable<List<AdEntity>> observable = ApiProvides.getNorriviaApi().padv(
                Request.getParams("pdvertisementphotolist"))
                .map(new MapParseResult<List<AdEntity>>(type));
        // The Observable has no subscribeOn or observeOn applied here, so threading is left to how
        // padv and the parser behave.
        observable.subscribe(new ResonseObserver<List<AdEntity>>() {
            @Override
            public void onCompleted() {
                // do nothing.
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the shared error handling in ResonseObserver still
                // applies before the message is logged.
                super.onError(e);
                LogDebug.e("advertisementphotolist:" + e.getMessage());
            }

            @Override
            public void onNext(List<AdEntity> adEntityList) {
                // Only the first ad in the list is used. Any further entries are ignored.
                if (adEntityList != null && adEntityList.size() > 0) {
                    PrefUtils.putString(context, "SPLASHACTIVITY_AD", adEntityList.get(0).getPhoto());
                    PrefUtils.putString(context, "SPLASHACTIVITY_AD_URL", adEntityList.get(0).getUrl());
                    // The local file name is the MD5 of the photo URL, so the same URL always maps
                    // to the same file in getFilesDir().
                    File destFile = new File(context.getFilesDir(), MD5Util.MD5(adEntityList.get(0).getPhoto()));
                    FileUtils.downLoadImage(destFile.getAbsolutePath(), adEntityList.get(0).getPhoto());
                    long timeLong = 3000;
                    try {
                        // settime is read as a number, e.g. "5000" gives 5000. A missing or
                        // non-numeric value such as "abc" leaves the 3000 default.
                        timeLong = Long.parseLong(adEntityList.get(0).getSettime());
                    } catch (Exception e) {
                        // do nothing.
                    }
                    PrefUtils.putLong(context, "SPLASHACTIVITY_AD_SLEEP_TIME", timeLong);
                } else {
                    // An empty or null list clears the stored photo and link and sets the sleep
                    // time to 0. This keeps a stale ad from lingering after the server drops it.
                    PrefUtils.putString(context, "SPLASHACTIVITY_AD", "");
                    PrefUtils.putString(context, "SPLASHACTIVITY_AD_URL", "");
                    PrefUtils.putLong(context, "SPLASHACTIVITY_AD_SLEEP_TIME", 0L);
                    LogDebug.d("no Ad image~");
                }
            }
        });
    }


    public static Observable<EmptyEntity> netHospitalCount() {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> param = new HashMap<>();
        // The channel id is looked up from the installed package with MCPTool. The two literal
        // arguments are passed through to MCPTool as given.
        param.put("channel", MCPTool.getChannelId(PTApplication.getInstance(), "12345678", "DEFUALT_"));
        param.put("type", "load");
        param.put("opt", "loadHome");
        param.put("tag", "1");
        param.put("origin", "");
        // The remaining fields are fixed values, so every call reports the same event apart from
        // the channel.
        param.put("desc", "互联网医院入口");
        param.put("extend", "{}");
        return ApiProvides.getNorriviaApi().count(Request.getParams("count", param)).map(new MapParseResult<EmptyEntity>(type)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
