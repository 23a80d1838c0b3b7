/*
 * Declares a password form whose old, new and confirm passwords are read back as strings, and
 * which shows results, loading, messages and a save confirmation.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface CredentialView {
    String getConfirmPassword();

    String getNewPassword();

    void close();

    void hideInput();

    void stopLoading();

    String getOldPassword();

    void showResult(int errorCode, String message);

    void showLoadingMessage(String message);

    void showMessage(String message);

    void showSaveConfirm(String message);
}
