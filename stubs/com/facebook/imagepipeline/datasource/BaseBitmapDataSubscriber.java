// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// hands the subclass the Bitmap of a decoded image; the bitmap is the subscriber's only during the call.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        try {
            CloseableImage image = ref == null ? null : ref.get();
            onNewResultImpl(image == null ? null : image.getBitmap());
        } finally {
            // Closing here never frees the bitmap, unlike Fresco.
            CloseableReference.closeSafely(ref);
        }
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);
}
