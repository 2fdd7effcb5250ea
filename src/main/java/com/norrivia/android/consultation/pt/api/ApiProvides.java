/*
 * Builds the Api service lazily against the URL from ConfigApp and keeps it in a static field, so
 * later calls return the same proxy.
 */
package com.norrivia.android.consultation.pt.api;

import com.norrivia.Norrivia;
import com.norrivia.app.ConfigApp;

public class ApiProvides {
    private static Api mApi;

    public static Api getApi() {
        if (mApi == null) {
            synchronized (Norrivia.class) {
                Api api = Norrivia.getInstance().
                        providesNorriviaApi(ConfigApp.getInstance().getUrl_api(), Api.class);
                if (api != null) {
                    mApi = api;
                }
            }
        }
        return mApi;
    }
}
