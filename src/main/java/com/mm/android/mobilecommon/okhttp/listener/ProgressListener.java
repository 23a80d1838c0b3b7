package com.mm.android.mobilecommon.okhttp.listener;

/**
 * Progress of a request or response body: bytes so far, total bytes (-1 if unknown), and done.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
