package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

public class CurWifiInfo extends DataInfo {
    private String intensity;
    private String sSID;
    private boolean linkEnable;

    public String getIntensity() {
        return intensity;
    }

    public String getSSID() {
        return sSID;
    }

    public boolean isLinkEnable() {
        return linkEnable;
    }
    private String sigStrength;

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }
}
