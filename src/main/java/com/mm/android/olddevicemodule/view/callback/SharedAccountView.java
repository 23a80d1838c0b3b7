/*
 * Declares a sharing screen: it shows a SharedAccount list, opens add-share for a deviceSn string
 * with an ArrayList of accounts, sets a share result Intent, and shows loading, cancel
 * confirmation, messages and error codes.
 */
package com.mm.android.olddevicemodule.view.callback;

import android.content.Intent;

import com.mm.android.olddevicemodule.entity.SharedAccount;

import java.util.ArrayList;
import java.util.List;

public interface SharedAccountView {
    void dismissLoading();

    void setShareResult(Intent intent);

    void close();

    /**
     * setAccountList accepts any List, but openAddShare requires an ArrayList.
     */
    void setAccountList(List<SharedAccount> accounts);

    void openAddShare(String deviceSn, ArrayList<SharedAccount> accounts);

    void showCancelConfirm(String message);

    void showMessage(String message);

    void showErrorCode(int resId, int code);

    void showLoadingMessage(String message);
}
