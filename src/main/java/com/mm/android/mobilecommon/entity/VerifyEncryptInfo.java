/*
 * Holds an access token and a validity flag, each with a getter and setter.
 */
package com.mm.android.mobilecommon.entity;

public class VerifyEncryptInfo extends DataInfo {
    private String accessToken;
    /**
     * Defaults to false, so a new instance reports isValid() as false until setValid(true) is
     * called.
     */
    private boolean valid;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
