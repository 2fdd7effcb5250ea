// Stand-in for Umeng share 6.x (com.umeng.socialize, not served by any registry): a picture to
// share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
