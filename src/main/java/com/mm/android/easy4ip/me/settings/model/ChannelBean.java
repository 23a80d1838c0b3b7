package com.mm.android.easy4ip.me.settings.model;

/**
 * The channel a cloud-storage purchase was made for, as the plan page reports it ({"deviceID":
 * ..., "channelID": ...}).
 */
public class ChannelBean {
    private String deviceID;
    private String channelID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }
}
