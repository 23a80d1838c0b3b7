package com.mm.android.common.baseclass;

/**
 * Receives the result of an asynchronous call.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
