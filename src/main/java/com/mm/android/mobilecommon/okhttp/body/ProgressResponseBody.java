package com.mm.android.mobilecommon.okhttp.body;

import java.io.IOException;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import okhttp3.ad;

import okio.c;
import okio.e;
import okio.h;
import okio.o;
import okio.w;

public class ProgressResponseBody extends ad {
    private final ad body;
    private final ProgressListener progressListener;
    private e bufferedSource;

    public ProgressResponseBody(ad body, ProgressListener progressListener) {
        this.body = body;
        this.progressListener = progressListener;
    }

    /**
     * The end marker -1 adds nothing to the total. The done flag is true only on the read that
     * returns -1, so the final callback repeats the full total.
     */
    private w wrapSource(w source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long a(c sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, body.b(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }


    @Override
    public okhttp3.w a() {
        return body.a();
    }

    @Override
    public long b() {
        return body.b();
    }

    @Override
    public e c() {
        // Wrapped once and cached, so every read shares one running total.
        if (bufferedSource == null) {
            bufferedSource = o.a(wrapSource(body.c()));
        }
        return bufferedSource;
    }
}
