/*
 * Callback that receives either a typed result or a failure message string.
 */
package com.mm.android.olddevicemodule.model;

public interface DataCallback<T> {
    public void onSuccess(T result);

    public void onFailure(String info);
}
