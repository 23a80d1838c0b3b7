package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

public class WifiInfo extends DataInfo {
    private String auth;
    private String intensity;
    private String sSID;

    public String getAuth() {
        return auth;
    }

    public String getIntensity() {
        return intensity;
    }

    public String getSSID() {
        return sSID;
    }
    private String bSSID;
    private String status;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBSSID(String bSSID) {
        this.bSSID = bSSID;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
