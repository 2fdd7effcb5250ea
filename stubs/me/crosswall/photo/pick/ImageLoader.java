// Stand-in for the photo picker (me.crosswall.photo.pick, not served by any registry): how an app
// loads a picture file into a thumbnail view.
package me.crosswall.photo.pick;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public interface ImageLoader {

    void load(Context context, String path, int placeholder, SimpleDraweeView imageView, int width, int height);

    void clearMemoryCache();
}
