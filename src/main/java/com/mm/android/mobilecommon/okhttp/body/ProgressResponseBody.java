/*
 * Wraps a ResponseBody so that each read of its content reports the running byte count, the
 * declared length and an end flag to a ProgressListener. The content type and length come straight
 * from the wrapped body. source() builds the counting wrapper once and returns the same one on
 * later calls, so the count covers the whole body.
 */
package com.mm.android.mobilecommon.okhttp.body;

import java.io.IOException;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener progressListener) {
        this.body = body;
        this.progressListener = progressListener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // For a 1000-byte body read as 600 bytes, then 400 bytes, then end of stream, the
                // listener gets (600,1000,false), (1000,1000,false) and (1000,1000,true); the
                // final -1 adds nothing to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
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
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }
}
