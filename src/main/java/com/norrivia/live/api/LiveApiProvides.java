/*
 * Lazily builds one LiveApi from Norrivia's provider and caches it statically. The base URL is
 * read only at first creation, so later URL changes go unused.
 */
package com.norrivia.live.api;

import com.norrivia.Norrivia;
import com.norrivia.app.ConfigApp;

public class LiveApiProvides {
    private static LiveApi liveApi;

    public static LiveApi getApi() {
        if (liveApi == null) {
            synchronized (Norrivia.class) {
                if (liveApi == null) {
                    liveApi = Norrivia.getInstance().providesNorriviaApi(ConfigApp.getInstance().getUrl_api(), LiveApi.class);
                }
            }
        }
        return liveApi;
    }
}
