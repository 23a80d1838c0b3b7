/*
 * Declares reading, returning and saving a name with its own save-error path, plus loading,
 * closing and an isFinishing query.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface LoadingView {
    void stopLoading();

    String getName();

    void close();

    boolean isFinishing();

    void showErrorCode(int resId, int code);

    void returnName(String name);

    void showSaveError(int code);

    void saveName();

    void showLoadingMessage(String message);
}
