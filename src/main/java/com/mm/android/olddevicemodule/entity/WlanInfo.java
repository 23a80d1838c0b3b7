/*
 * Holds one entry of a device's Wi-Fi scan, as plain fields with getters and setters that do no
 * conversion or checking. It is Serializable so entries can be handed on as one object.
 */
package com.mm.android.olddevicemodule.entity;

import java.io.Serializable;

/**
 * One Wi-Fi network seen by the device: SSID, signal quality (RSSI + 100), the mapped
 * encryption mode, the raw auth mode / encryption algorithm bytes and the remembered password.
 */
public class WlanInfo implements Serializable {
    /**
     * Fixed so that stored instances stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    private String wlanSSID;
    /**
     * Example: a reading of -60 dBm is stored as -60 + 100 = 40; the setter stores whatever it is
     * given.
     */
    private int wlanQuality;
    /**
     * The already-mapped mode, kept apart from the raw auth mode and algorithm below.
     */
    private int wlanEncry;
    private int wlanAuthMode;
    private int wlanEncrAlgr;
    /**
     * Stored with the other fields, so it is part of any serialized copy.
     */
    private String wlanPassword;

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

    public int getWlanEncry() {
        return wlanEncry;
    }

    public void setWlanEncry(int wlanEncry) {
        this.wlanEncry = wlanEncry;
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

    public String getWlanPassword() {
        return wlanPassword;
    }

    public void setWlanPassword(String wlanPassword) {
        this.wlanPassword = wlanPassword;
    }
}
