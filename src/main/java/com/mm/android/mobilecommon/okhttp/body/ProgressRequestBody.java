package com.mm.android.mobilecommon.okhttp.body;

import java.io.IOException;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener progressListener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // These counters live in the wrapper, so each write of the body counts from 0.
            long totalBytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // Read once on the first write and cached. A value of 0 is read again on each
                // write.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }

                totalBytesWritten += byteCount;
                if (progressListener != null) {
                    // The last flag is true only when the running total equals contentLength
                    // exactly.
                    progressListener.onProgress(totalBytesWritten, contentLength, totalBytesWritten == contentLength);
                }
            }
        };
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each sink passed in is wrapped anew, so a body written again (a retry or redirect) goes
        // to that request's sink, and its totals start from 0.
        this.sink = Okio.buffer(wrapSink(sink));
        //写入
        requestBody.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }
}
