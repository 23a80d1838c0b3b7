/*
 * Two overloads wrap an OkHttp request or response body in the matching progress body, which
 * reports transfer to the listener; the caller sends or reads the wrapper instead of the original.
 */
package com.mm.android.mobilecommon.okhttp.progress;

import com.mm.android.mobilecommon.okhttp.body.ProgressRequestBody;
import com.mm.android.mobilecommon.okhttp.body.ProgressResponseBody;
import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Wraps bodies so that their transfer reports progress.
 */
public class RequestBodies {
    public static RequestBody withProgress(RequestBody body, ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }

    public static ResponseBody withProgress(ResponseBody body, ProgressListener listener) {
        return new ProgressResponseBody(body, listener);
    }
}
