/*
 * Lazily builds the ConsultationApi service from the configured API URL and caches it. A null
 * result from the factory leaves the cache empty, so the next call tries again.
 */
package com.norrivia.consulation.api;

import com.norrivia.Norrivia;
import com.norrivia.app.ConfigApp;

public class ConsultationProvides {
    private static ConsultationApi mApi;
    public static ConsultationApi getApi(){
        if (mApi == null) {
            synchronized (Norrivia.class) {
                ConsultationApi api = Norrivia.getInstance().
                        providesNorriviaApi(ConfigApp.getInstance().getUrl_api(), ConsultationApi.class);
                if (api != null) {
                    mApi = api;
                }
            }
        }
        return mApi;
    }
}
