/*
 * Declares reading, remembering and returning a password, plus messages, loading and closing.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ServerConfigView {
    void close();

    String getPassword();

    void rememberPassword();

    void showMessage(String message);

    void showLoadingMessage(String message);

    void returnPassword(String password);

    void stopLoading();
}
