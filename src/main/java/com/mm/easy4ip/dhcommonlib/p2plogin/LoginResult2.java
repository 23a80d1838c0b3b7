/*
 * Carries a login attempt's outcome; login fills only handle, errorCode and deviceSn.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public class LoginResult2 {
    public long handle;
    public int loginState;
    public int netType;
    public int errorCode;
    public String deviceSn;
}
