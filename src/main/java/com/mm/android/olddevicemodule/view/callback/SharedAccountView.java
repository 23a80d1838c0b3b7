package com.mm.android.olddevicemodule.view.callback;

import android.content.Intent;

import com.mm.android.olddevicemodule.entity.SharedAccount;

import java.util.ArrayList;
import java.util.List;

public interface SharedAccountView {
    void finishView();

    void handleIntent(Intent intent);

    void reset();

    /**
     * setAccountList accepts any List, but setAccountsFor requires an ArrayList.
     */
    void setAccountList(List<SharedAccount> accounts);

    void setAccountsFor(String name, ArrayList<SharedAccount> accounts);

    void setName(String name);

    void setPath(String path);

    void setRange(int start, int end);

    void showError(String message);
}
