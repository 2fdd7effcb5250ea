/*
 * Loads images into Fresco DraweeViews from storage paths or plain URLs. The display overloads
 * fill in nulls for omitted resize options and listener, and they all lead to
 * displayImage(FrescoImageRequest, boolean). That method builds a controller around an
 * ImageRequest and sets it on the view. The request URI comes from getOssUrl, which adds a
 * server-side size suffix through createThumbImageUrl and wraps the path in the bucket's schema,
 * unless the bucket is NONE. Client ResizeOptions go to Fresco separately and only limit the
 * decoded bitmap size.
 */
package com.norrivia.android.library.fresco;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco图片显示工具.
 */

public class FrescoImageLoader {
    public static void displayImagePrivate(DraweeView draweeView, String urlOfOss) {
        displayImagePrivate(draweeView, urlOfOss, null);
    }

    public static void displayImagePrivate(DraweeView draweeView, String urlOfOss,
                                        ResizeOptions options) {
        displayImagePrivate(draweeView, urlOfOss, options, null);
    }

    /**
     * The client size limits decoding on the device, and the server size becomes a width and
     * height suffix on the requested path; either may be null.
     */
    public static void displayImagePrivate(DraweeView draweeView, String urlOfOss,
                                           ResizeOptions sizeForClient,
                                           ResizeOptions sizeForServer) {
        displayImage(draweeView, urlOfOss, BucketType.PRIVATE, sizeForClient, sizeForServer);
    }

    /**
     * 这个，是oss公共图片 读取地址路径
     * @param draweeView
     * @param urlOfOss
     */
    public static void displayImagePublic(DraweeView draweeView, String urlOfOss) {
        displayImagePublic(draweeView, urlOfOss, null);
    }

    public static void displayImagePublic(DraweeView draweeView, String urlOfOss,
                                          ResizeOptions options) {
        displayImagePublic(draweeView, urlOfOss, options, null);
    }


    public static void displayImagePublic(DraweeView draweeView, String urlOfOss,
                                          ResizeOptions sizeForClient, ResizeOptions sizeForServer) {
        displayImage(draweeView, urlOfOss, BucketType.PUBLIC, sizeForClient, sizeForServer);
    }


    /**
     * Same as displayImagePublic, but the server suffix ends in .png instead of .jpg; without a
     * server size the URL is identical.
     */
    public static void displayImagePngPublic(DraweeView draweeView, String urlOfOss,
                                          ResizeOptions sizeForClient, ResizeOptions sizeForServer) {
        displayPngImage(draweeView, urlOfOss, BucketType.PUBLIC, sizeForClient, sizeForServer);
    }

    public static void displayImageNone(DraweeView draweeView, String url) {
        displayImageNone(draweeView, url, null);
    }

    /**
     * NONE leaves the URL untouched, so no server size is taken here.
     */
    public static void displayImageNone(DraweeView draweeView, String url,
                                        ResizeOptions sizeForClient) {
        displayImage(draweeView, url, BucketType.NONE, sizeForClient, null);
    }

    public static void displayImage(DraweeView draweeView, String urlOfOss, BucketType bucketType,
                                    ResizeOptions sizeForClient, ResizeOptions sizeForServer) {
        displayImage(draweeView, urlOfOss, bucketType, sizeForClient, sizeForServer, null);
    }

    public static void displayPngImage(DraweeView draweeView, String urlOfOss, BucketType bucketType,
                                    ResizeOptions sizeForClient, ResizeOptions sizeForServer) {
        displayPngImage(draweeView, urlOfOss, bucketType, sizeForClient, sizeForServer, null);
    }

    public static void displayImage(DraweeView draweeView, String urlOfOss, BucketType bucketType,
                                    ResizeOptions sizeForClient, ResizeOptions sizeForServer,
                                    ControllerListener<ImageInfo> controllerListener) {
        FrescoImageRequest request = new FrescoImageRequest.Builder(draweeView, urlOfOss, bucketType)
                .setResizeOptionsForClient(sizeForClient)
                .setResizeOptionsForServer(sizeForServer)
                .setControllerListener(controllerListener)
                .build();
        displayImage(request);
    }

    // 以png格式显示图片
    public static void displayPngImage(DraweeView draweeView, String urlOfOss, BucketType bucketType,
                                       ResizeOptions sizeForClient, ResizeOptions sizeForServer,
                                       ControllerListener<ImageInfo> controllerListener) {
        FrescoImageRequest request = new FrescoImageRequest.Builder(draweeView, urlOfOss, bucketType)
                .setResizeOptionsForClient(sizeForClient)
                .setResizeOptionsForServer(sizeForServer)
                .setControllerListener(controllerListener)
                .build();
        displayImage(request, true);
    }

    //todo 是否需要判断是否是已经下载到本地的
    public static void displayImage(FrescoImageRequest request) {
        displayImage(request, false);
    }

    /**
     * setOldController hands the view's current controller to the builder so Fresco can reuse it
     * rather than allocate a new one; the listener may be null.
     */
    public static void displayImage(FrescoImageRequest request, boolean isPng) {
        final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        final DraweeController controller = builder.setImageRequest(createImageRequest(request,isPng))
                .setOldController(request.mDraweeView.getController())
                .setControllerListener(request.mControllerListener)
                .build();
        request.mDraweeView.setController(controller);

    }

    /**
     * isPng only changes the server suffix; a non-null client ResizeOptions makes Fresco
     * downsample the decoded image.
     */
    public static ImageRequest createImageRequest(FrescoImageRequest request, boolean isPng) {
        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(getOssUrl(request.mUrl, request.mResizeOptionsForServer, request.mBucketTye,isPng)))
                .setResizeOptions(request.mResizeOptionsForClient);
        return builder.build();
    }


    /**
     * Same URL rules as the request-based version, always with a .jpg server suffix; here the
     * server options parameter comes before the client one.
     */
    public static ImageRequest createImageRequest(String urlOfOss, BucketType bucketTye,
                                                  ResizeOptions resizeOptionsForServer,
                                                  ResizeOptions resizeOptionsForClient) {

        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(getOssUrl(urlOfOss, resizeOptionsForServer, bucketTye,false)))
                .setResizeOptions(resizeOptionsForClient);
        return builder.build();
    }

    public static ImageRequest createImageRequest(String urlOfOss, BucketType bucketTye,
                                                  ResizeOptions resizeOptionsForServer,
                                                  ResizeOptions resizeOptionsForClient, boolean isPng) {

        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(getOssUrl(urlOfOss, resizeOptionsForServer, bucketTye,isPng)))
                .setResizeOptions(resizeOptionsForClient);
        return builder.build();
    }


    private static String getOssUrl(String url, ResizeOptions sizeForServer, BucketType bucketType, boolean isPng) {
        String rv = TextUtils.isEmpty(url) ? "" : url;
        if (!TextUtils.isEmpty(rv) && bucketType != BucketType.NONE) {
            if (rv.contains("old/")) { //old目录下的东西就是公共的
                bucketType = BucketType.PUBLIC;
            }
            rv = String.format(bucketType.getSchema(), createThumbImageUrl(rv, sizeForServer, isPng));
        }
        return rv;
    }

    /**
     * Appends width, height and a fixed quality of 80 to the path as suffix parameters, or returns
     * the path as given when there is no server size or the path is empty. The extension in the
     * suffix follows only isPng, not the original file's extension.
     */
    private static String createThumbImageUrl(@NonNull String originalUrl, ResizeOptions sizeForServer, boolean isPng) {
        String rv = TextUtils.isEmpty(originalUrl) ? "" : originalUrl;
        if (!TextUtils.isEmpty(rv) && sizeForServer != null) {
            String builder = "%s@%sw_%sh_80q.jpg";
            if (isPng) {
                builder = "%s@%sw_%sh_80q.png";
            }
            return String.format(builder, rv, sizeForServer.width, sizeForServer.height);
        }
        return rv;
    }

}
