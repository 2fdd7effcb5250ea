// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// builds an ImageRequest. The whole image is decoded at once, so progressive rendering changes nothing.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {

    private final Uri sourceUri;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    /**
     * A null source builds here; Fresco's build throws.
     */
    public ImageRequest build() {
        return new ImageRequest(sourceUri, resizeOptions);
    }
}
