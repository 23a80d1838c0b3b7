/*
 * Declares loading control, closing, messages and error codes, and selectMode, which takes a
 * Context together with an integer mode.
 */
package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

public interface FileSaveView {
    void stopLoading();

    void startLoading();

    void close();

    void showMessage(String message);

    void showErrorCode(int resId, int code);

    void selectMode(Context context, int mode);
}
