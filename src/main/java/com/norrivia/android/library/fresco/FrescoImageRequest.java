/*
 * An immutable bundle of the target view, image path, bucket, two optional resize sizes and an
 * optional listener. It is built through Builder and read directly by FrescoImageLoader in the
 * same package through its package-private fields.
 */
package com.norrivia.android.library.fresco;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoImageRequest {

    final DraweeView mDraweeView;
    final String mUrl;
    final BucketType mBucketTye;
    final ResizeOptions mResizeOptionsForServer;
    final ResizeOptions mResizeOptionsForClient;
    final ControllerListener<ImageInfo> mControllerListener;

    /**
     * Protected, so instances come from Builder or subclasses; the server option is passed before
     * the client option.
     */
    protected FrescoImageRequest(DraweeView view, String url, BucketType bucketType, ResizeOptions serverOption, ResizeOptions clientOptions, ControllerListener<ImageInfo> controllerListener) {
        mDraweeView = view;
        mUrl = url;
        mBucketTye = bucketType;
        mResizeOptionsForServer = serverOption;
        mResizeOptionsForClient = clientOptions;
        mControllerListener = controllerListener;
    }

    public static class Builder {

        private final DraweeView mDraweeView;
        private final String mUrl;
        private final BucketType mBucketTye;
        private ResizeOptions mResizeOptionsForServer;
        private ResizeOptions mResizeOptionsForClient;
        private ControllerListener<ImageInfo> mControllerListener;

        /**
         * View, path and bucket are required up front; both resize options and the listener
         * default to null, which FrescoImageLoader reads as no resize and no listener.
         */
        public Builder(DraweeView view, String url, BucketType bucketType) {
            mDraweeView = view;
            mUrl = url;
            mBucketTye = bucketType;
        }

        public Builder setResizeOptionsForServer(ResizeOptions options) {
            mResizeOptionsForServer = options;
            return this;
        }

        public Builder setResizeOptionsForClient(ResizeOptions options) {
            mResizeOptionsForClient = options;
            return this;
        }

        public Builder setControllerListener(ControllerListener<ImageInfo> controllerListener) {
            mControllerListener = controllerListener;
            return this;
        }

        /**
         * Each call creates a new request from the current values, so one Builder can produce
         * several requests.
         */
        public FrescoImageRequest build() {
            return new FrescoImageRequest(mDraweeView, mUrl, mBucketTye, mResizeOptionsForServer, mResizeOptionsForClient, mControllerListener);
        }
    }

}
