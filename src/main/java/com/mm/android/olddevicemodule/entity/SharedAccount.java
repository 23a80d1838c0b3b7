package com.mm.android.olddevicemodule.entity;

import java.io.Serializable;

/**
 * One account a device is shared with: the device serial, the target account name and the
 * target account's user id (used when the share is cancelled).
 */
public class SharedAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceSN;
    private String toAccount;
    private String toUserId;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
