package com.mm.android.mobilecommon.okhttp.body;

import java.io.IOException;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import okhttp3.ab;
import okhttp3.w;

import okio.c;
import okio.d;
import okio.g;
import okio.o;
import okio.v;

public class ProgressRequestBody extends ab {
    private final ab requestBody;
    private final ProgressListener progressListener;
    private d sink;

    public ProgressRequestBody(ab requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    private v wrapSink(v sink) {
        return new g(sink) {
            // These counters live in the wrapper, so they persist as long as the cached sink does.
            long totalBytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void a_(c source, long byteCount) throws IOException {
                super.a_(source, byteCount);

                // Read once on the first write and cached. A value of 0 is read again on each
                // write.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.b();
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
    public w a() {
        return requestBody.a();
    }

    @Override
    public void a(d sink) throws IOException {
        // Only the first sink passed in is wrapped and kept. Later calls write through that same
        // wrapper, and its totals keep growing.
        if (this.sink == null) {
            this.sink = o.a(wrapSink(sink));
        }
        //写入
        requestBody.a(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    @Override
    public long b() throws IOException {
        return requestBody.b();
    }
}
