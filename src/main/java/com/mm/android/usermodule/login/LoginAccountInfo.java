package com.mm.android.usermodule.login;

import java.io.Serializable;

/**
 * An account logged in with before, as listed by AccountHistoryAdapter.
 */
public class LoginAccountInfo implements Serializable {
    public String userName;

    public LoginAccountInfo(String userName) {
        this.userName = userName;
    }
}
