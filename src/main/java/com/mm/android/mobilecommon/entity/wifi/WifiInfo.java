package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * One network entry: SSID, BSSID, auth text, status text and an int intensity. The text form of
 * setIntensity stores 0 for anything parseInt rejects.
 */
public class WifiInfo extends DataInfo {
    private String auth;
    private int intensity;
    private String sSID;

    public String getAuth() {
        return auth;
    }

    public int getIntensity() {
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

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setIntensity(String intensity) {
        try {
            // parseInt trims nothing, so " 50" with a leading space gives 0, while "50" gives 50.
            this.intensity = Integer.parseInt(intensity);
        } catch (NumberFormatException e) {
            this.intensity = 0;
        }
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
