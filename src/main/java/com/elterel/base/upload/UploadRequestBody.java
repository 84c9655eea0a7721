/*
 * Upload counterpart of the response progress: writeTo routes the wrapped body's bytes through a
 * counting sink. Each chunk reports its running total against the length read once beforehand.
 */
package com.elterel.base.upload;

import com.elterel.base.net.coreprogress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far while it is sent.
 */
public class UploadRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public UploadRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. A 10000-byte body sent in chunks of 8192 and 1808 reports
        // (8192,10000,false), then (10000,10000,true).
        final long length = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, length, written == length);
            }
        });
        body.writeTo(progressSink);
        // Flushing rather than closing pushes the last buffered bytes into OkHttp's sink and
        // leaves that sink open for OkHttp to finish.
        progressSink.flush();
    }
}
