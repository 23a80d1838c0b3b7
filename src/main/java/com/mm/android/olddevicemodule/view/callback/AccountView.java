/*
 * Declares what a caller needs from an account screen: reading the account string, closing, hiding
 * input, showing messages, error codes, loading and confirm prompts, enabling save and receiving
 * SharedAccount lists.
 */
package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.olddevicemodule.entity.SharedAccount;

import java.util.ArrayList;

public interface AccountView {
    String getAccount();

    void close();

    void hideInput();

    void showMessage(String message);

    void returnAccounts(ArrayList<SharedAccount> accounts);

    void setSaveEnabled(boolean enabled);

    void showErrorCode(int resId, int code);

    void showLoadingMessage(String message);

    void showConfirmDialog(String message);

    void stopLoading();
}
