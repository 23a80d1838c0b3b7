/*
 * Carries a SIM card's settings as plain string fields: the number, APN, a user name and password,
 * and an auth mode. Each field has a getter and setter, with no checks or conversion.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class SIMInfo extends DataInfo {

    private String number;
    private String apn;
    private String userName;
    private String userPW;
    /**
     * Held as free text rather than a fixed set of values, so any string is accepted.
     */
    private String authMode;

    public String getApn() {
        return apn;
    }

    public String getAuthMode() {
        return authMode;
    }

    public String getNumber() {
        return number;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPW() {
        return userPW;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPW(String userPW) {
        this.userPW = userPW;
    }
}
