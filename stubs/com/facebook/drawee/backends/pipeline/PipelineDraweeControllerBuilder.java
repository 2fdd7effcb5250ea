// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// builds controllers that fetch their ImageRequest through the ImagePipeline and set the
// decoded bitmap (or, when that fails, the failure image) on the view, on the main thread.
package com.facebook.drawee.backends.pipeline;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

public class PipelineDraweeControllerBuilder extends AbstractDraweeControllerBuilder<
        PipelineDraweeControllerBuilder, ImageRequest, CloseableReference<CloseableImage>, ImageInfo> {

    private static final AtomicInteger ids = new AtomicInteger();

    private final ImagePipeline pipeline;

    PipelineDraweeControllerBuilder(ImagePipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public DraweeController build() {
        return new Controller(pipeline, imageRequest, controllerListener, "controller_" + ids.incrementAndGet());
    }

    private static class Controller implements DraweeController {

        private final ImagePipeline pipeline;
        private final ImageRequest request;
        private final ControllerListener<? super ImageInfo> listener;
        private final String id;

        Controller(ImagePipeline pipeline, ImageRequest request, ControllerListener<? super ImageInfo> listener, String id) {
            this.pipeline = pipeline;
            this.request = request;
            this.listener = listener;
            this.id = id;
        }

        @Override
        public void onAttach(final DraweeView<?> view) {
            if (request == null) {
                return;
            }
            if (listener != null) {
                // The caller context is always null here; Fresco passes the one set on the
                // builder.
                listener.onSubmit(id, null);
            }
            pipeline.fetchDecodedImage(request, null).subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    CloseableReference<CloseableImage> ref = dataSource.getResult();
                    CloseableImage image = ref == null ? null : ref.get();
                    if (image == null || view.getController() != Controller.this) {
                        return;
                    }
                    view.setLoadedImage(image.getBitmap());
                    if (listener != null) {
                        // The animatable is always null here because images are decoded as still
                        // bitmaps; Fresco passes one for an animated image.
                        listener.onFinalImageSet(id, image, null);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (view.getController() != Controller.this) {
                        return;
                    }
                    view.setLoadedImage(null);
                    if (listener != null) {
                        listener.onFailure(id, dataSource.getFailureCause());
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }
}
