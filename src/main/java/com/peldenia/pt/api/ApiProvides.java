/*
 * Lazily creates and caches one client per API interface (NorriviaApi, LiveApi, BaseApi), each
 * built by Norrivia from the server base URL in Config and reused by every later call.
 */
package com.peldenia.pt.api;

import com.norrivia.Norrivia;
import com.norrivia.live.api.LiveApi;
import com.peldenia.api.BaseApi;
import com.peldenia.pt.commons.Config;

public class ApiProvides {

    private static NorriviaApi instance;
    private static LiveApi liveApi;
    private static BaseApi baseApi;
    public static NorriviaApi getNorriviaApi(){

        if (instance==null){
            // All three getters lock on Norrivia.class, so creating one client blocks creating the
            // others; the second null check stops a thread that waited on the lock from building a
            // duplicate.
            synchronized (Norrivia.class){
                if (instance == null){
                    instance = Norrivia.getInstance().providesNorriviaApi(Config.getServerBaseUrl(),NorriviaApi.class);
                }
            }
        }
        return instance;
    }

    public static LiveApi getLiveApi(){
        if(liveApi==null) {
            synchronized (Norrivia.class) {
                if (liveApi == null) {
                    liveApi = Norrivia.getInstance().providesNorriviaApi(Config.getServerBaseUrl(),LiveApi.class);
                }
            }
        }
        return liveApi;
    }
    public static BaseApi getBaseApi(){

        if (baseApi==null){
            synchronized (Norrivia.class){
                if (baseApi == null){
                    baseApi = Norrivia.getInstance().providesNorriviaApi(Config.getServerBaseUrl(),BaseApi.class);
                }
            }
        }
        return baseApi;
    }
}
