/*
 * Declares loading control, channel reloading, closing and showing an error by code.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface LifecycleView {
    void startLoading();

    void reloadChannels();

    void stopLoading();

    void close();

    void showError(int errorCode);
}
