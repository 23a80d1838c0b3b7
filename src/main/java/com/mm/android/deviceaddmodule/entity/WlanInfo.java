package com.mm.android.deviceaddmodule.entity;

import java.io.Serializable;

/**
 * A Wi-Fi network the device can see, as listed during Wi-Fi configuration.
 */
public class WlanInfo implements Serializable {
    private String wlanSSID;
    private int wlanQuality;
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public String getWlanSSID() {
        return wlanSSID;
    }

    public void setWlanSSID(String wlanSSID) {
        this.wlanSSID = wlanSSID;
    }

    public int getWlanQuality() {
        return wlanQuality;
    }

    public void setWlanQuality(int wlanQuality) {
        this.wlanQuality = wlanQuality;
    }

    public int getWlanAuthMode() {
        return wlanAuthMode;
    }

    public void setWlanAuthMode(int wlanAuthMode) {
        this.wlanAuthMode = wlanAuthMode;
    }

    public int getWlanEncrAlgr() {
        return wlanEncrAlgr;
    }

    public void setWlanEncrAlgr(int wlanEncrAlgr) {
        this.wlanEncrAlgr = wlanEncrAlgr;
    }

}
