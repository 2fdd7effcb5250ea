/*
 * Wraps an OkHttp request body so that, while it is written, each chunk passing through a counting
 * sink is reported to the listener. Each report carries the running total, the full length and a
 * done flag. The content type and length come unchanged from the wrapped body.
 */
package com.norrivia.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体, 写出时把进度报给 {@link ProgressDetailListener}
 */
public class ProgressResquestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressDetailListener listener;

    public ProgressResquestBody(RequestBody requestBody, ProgressDetailListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing starts; if the wrapped body reports -1 for an
        // unknown length, done is never true.
        final long contentLength = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The count is cumulative within one writeTo call, because a new counting sink is
                // built on every call; for example, chunks of 8192 and 1808 bytes of a 10000-byte
                // body report 8192, then 10000 with done true.
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.update(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        // The Okio buffer holds bytes back; without this flush the tail might never reach the
        // underlying sink or the listener.
        bufferedSink.flush();
    }
}
