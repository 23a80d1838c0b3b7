package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Client name and a timestamp, both text and filled through setters; no getters are declared here.
 */
public class UniClientLoginInfo extends DataInfo {
    private String clientName;
    private String timestamp;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
