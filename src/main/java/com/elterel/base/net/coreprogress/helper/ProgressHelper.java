/*
 * Adds download progress to an OkHttp client. A network interceptor replaces each response body
 * with one whose source counts bytes as the caller reads them and reports each read to the
 * listener. Progress therefore advances only as fast as the body is consumed, and on the consuming
 * thread.
 */
package com.elterel.base.net.coreprogress.helper;

import com.elterel.base.net.coreprogress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 进度回调辅助类
 */
public class ProgressHelper {

    /**
     * Returns a copy of the client whose response bodies report the bytes read so far, the
     * content length (-1 if unknown) and whether the body is finished.
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressListener listener) {
        // newBuilder leaves the given client unchanged; only the returned client reports progress.
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        }).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built once and cached, so repeated source() calls keep one
            // running total and open the wrapped body's source only once.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A read of -1 means end of body and adds nothing. For a 1000-byte body
                        // read as 600, then 400, then -1, the calls are (600,1000,false),
                        // (1000,1000,false) and (1000,1000,true).
                        totalRead += read != -1 ? read : 0;
                        listener.onProgress(totalRead, contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
