/*
 * A share entry whose account, account type and functions are all held as strings, with plain
 * getters and setters.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ShareInfo extends DataInfo {
    private String account;
    private String accountType;
    private String functions;

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getFunctions() {
        return functions;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }
}
