/*
 * Lazily builds and caches the BaseApi client through the Norrivia provider, using the API base
 * URL from com.norrivia.app.ConfigApp.
 */
package com.peldenia.api;

import com.norrivia.Norrivia;
import com.norrivia.app.ConfigApp;

public class BaseApiProvides {

    private static BaseApi mApi;

    public static BaseApi getApi() {
        if (mApi == null) {
            synchronized (Norrivia.class) {
                BaseApi baseApi = Norrivia.getInstance().providesNorriviaApi(ConfigApp.getInstance().getUrl_api(), BaseApi.class);
                // If the provider returns null, mApi stays null, getApi returns null, and the next
                // call tries again.
                if (baseApi != null) {
                    mApi = baseApi;
                }
            }
        }
        return mApi;
    }
}
