// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// uri schemes.
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {

    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String LOCAL_FILE_SCHEME = "file";

    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return HTTP_SCHEME.equals(scheme) || HTTPS_SCHEME.equals(scheme);
    }
}
