/*
 * Declares getters for an account's ids, names, token, email and phone. None of them takes an
 * argument or declares an exception.
 */
package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;

public interface AccountInfoProvider extends ProviderContract {
    long getAccountId();
    long getUserId();
    String getUsername();
    String getAccountName();
    String getAccountToken();
    String getAccountEmail();
    String getAccountPhone();
}
