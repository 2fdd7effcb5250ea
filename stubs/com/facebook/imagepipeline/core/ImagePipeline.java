// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// fetches an image's bytes (http(s), file, res, asset and content uris) on worker threads and
// decodes them with BitmapFactory, down to the request's ResizeOptions.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePipeline {

    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final ExecutorService fetchExecutor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ImagePipeline");
        t.setDaemon(true);
        return t;
    });

    public ImagePipeline(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * callerContext is ignored here, while Fresco hands it to its request listeners; nothing is
     * cached either, so each call fetches and decodes the bytes again, where Fresco keeps memory
     * and disk caches.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        return submit(() -> {
            byte[] bytes = fetch(request.getSourceUri());
            Bitmap bitmap = decode(bytes, request.getResizeOptions());
            if (bitmap == null) {
                throw new IOException("not an image: " + request.getSourceUri());
            }
            return new CloseableReference<>(new CloseableImage(bitmap));
        });
    }

    public DataSource<CloseableReference<PooledByteBuffer>> fetchEncodedImage(final ImageRequest request, Object callerContext) {
        return submit(() -> {
            final byte[] bytes = fetch(request.getSourceUri());
            return new CloseableReference<PooledByteBuffer>(new PooledByteBuffer() {
                @Override
                public int size() {
                    return bytes.length;
                }

                @Override
                public byte read(int offset) {
                    return bytes[offset];
                }
            });
        });
    }

    private <T> DataSource<T> submit(final Callable<T> job) {
        final Result<T> result = new Result<>();
        fetchExecutor.execute(() -> {
            try {
                result.finish(job.call(), null);
            } catch (Throwable t) {
                result.finish(null, t);
            }
        });
        return result;
    }

    private byte[] fetch(Uri uri) throws IOException {
        if (uri == null || uri.getScheme() == null) {
            throw new IOException("no image uri: " + uri);
        }
        String scheme = uri.getScheme();
        InputStream in;
        if (UriUtil.isNetworkUri(uri)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + conn.getResponseCode() + " " + uri);
            }
            in = conn.getInputStream();
        } else if (UriUtil.LOCAL_FILE_SCHEME.equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else if ("res".equals(scheme)) {
            in = context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("asset".equals(scheme)) {
            in = context.getAssets().open(uri.getPath().substring(1));
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Decoding goes through BitmapFactory alone, so an animated GIF or WebP keeps only its first
     * frame, while Fresco can decode the animation with its animated-image modules.
     */
    private static Bitmap decode(byte[] bytes, ResizeOptions resize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null && resize.width > 0 && resize.height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= resize.width && options.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** A fetch's result: subscribers are told once it is there. */
    private static class Result<T> implements DataSource<T> {

        private final List<Object[]> subscribers = new ArrayList<>();
        private boolean finished;
        private T result;
        private Throwable failure;

        /**
         * Called once per job, so subscribers only ever get the final outcome; Fresco's data
         * sources can also report progress and intermediate results, and can be closed to cancel
         * the job.
         */
        synchronized void finish(T value, Throwable cause) {
            result = value;
            failure = cause;
            finished = true;
            for (Object[] s : subscribers) {
                notify(s);
            }
            subscribers.clear();
        }

        @Override
        public synchronized void subscribe(DataSubscriber<T> subscriber, Executor executor) {
            Object[] s = {subscriber, executor};
            if (finished) {
                notify(s);
            } else {
                subscribers.add(s);
            }
        }

        @SuppressWarnings("unchecked")
        private void notify(Object[] s) {
            final DataSubscriber<T> subscriber = (DataSubscriber<T>) s[0];
            ((Executor) s[1]).execute(() -> {
                if (failure == null) {
                    subscriber.onNewResult(Result.this);
                } else {
                    subscriber.onFailure(Result.this);
                }
            });
        }

        @Override
        public synchronized T getResult() {
            return result;
        }

        @Override
        public synchronized boolean isFinished() {
            return finished;
        }

        @Override
        public synchronized Throwable getFailureCause() {
            return failure;
        }
    }
}
