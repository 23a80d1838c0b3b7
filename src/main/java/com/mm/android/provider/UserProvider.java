/*
 * Answers account questions by reading the account provider from ProviderFactory on each call, so
 * it stores nothing itself. The phone is always null, the email is the account user name, and
 * getUserId and getUsername return the same values as getAccountId and getAccountName.
 */
package com.mm.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.session.AccountInfoProvider;

@Route(path = "/commonModule/provider/UserProvider")
public class UserProvider implements AccountInfoProvider {


    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public String getAccountName() {
        return ProviderFactory.getAccountProvider().getUserName();
    }

    @Override
    public String getAccountPhone() {
        return null;
    }

    @Override
    public long getAccountId() {
        return ProviderFactory.getAccountProvider().getUserId();
    }

    @Override
    public String getAccountToken() {
        return ProviderFactory.getAccountProvider().getToken();
    }

    @Override
    public String getAccountEmail() {
        // The same user name that getAccountName returns is given as the email.
        return ProviderFactory.getAccountProvider().getUserName();
    }

    @Override
    public long getUserId() {
        // This alias returns the same id as getAccountId.
        return getAccountId();
    }

    @Override
    public String getUsername() {
        return getAccountName();
    }
}
