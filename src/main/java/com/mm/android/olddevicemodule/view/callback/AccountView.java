package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.olddevicemodule.entity.SharedAccount;

import java.util.ArrayList;

/**
 * The view for account screens. setProgress takes the current count and the total together.
 */
public interface AccountView {
    String getAccount();

    void clearAccounts();

    void reset();

    void setAccount(String account);

    void setAccounts(ArrayList<SharedAccount> accounts);

    void setLoading(boolean loading);

    void setProgress(int progress, int total);

    void setUserName(String userName);

    void showConfirmDialog(String message);

    void showProgress();
}
