package com.mm.android.mobilecommon.entity.wifi;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Current Wi-Fi connection: SSID, a link flag, intensity as an int and signal strength as text.
 * Intensity can be set from an int or from text.
 */
public class CurWifiInfo extends DataInfo {
    /**
     * 0 both when unset and when the text form failed to parse.
     */
    private int intensity;
    private String sSID;
    private boolean linkEnable;

    public int getIntensity() {
        return intensity;
    }

    public String getSSID() {
        return sSID;
    }

    public boolean isLinkEnable() {
        return linkEnable;
    }
    private String sigStrength;

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setIntensity(String intensity) {
        try {
            // parseInt accepts a leading sign, so "-67" gives -67; "-67x", an empty string or null
            // give 0, the same as a reading of 0.
            this.intensity = Integer.parseInt(intensity);
        } catch (NumberFormatException e) {
            this.intensity = 0;
        }
    }

    public void setIntensity(int intensity) {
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
