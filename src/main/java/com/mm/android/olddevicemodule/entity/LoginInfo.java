/*
 * Holder for a host, username and password, all null until they are set.
 */
package com.mm.android.olddevicemodule.entity;

public class LoginInfo {
    public String host;
    public String username;
    public String password;
}
