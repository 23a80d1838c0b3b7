/*
 * Generic callback contract whose result hook is given a DataCallback of the same type parameter.
 */
package com.mm.android.olddevicemodule.model;

public interface ResultCallback<T> {
    void loadSharedAccounts();
    void onResult(DataCallback<T> data);
    void onFinish();
}
