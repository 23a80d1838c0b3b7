/*
 * Holds a device channel and a thumbnail URL, all as text with setters only.
 */
package com.mm.android.mobilecommon.entity;

public class NiceDayDeviceInfo extends DataInfo {
    private String channelId;
    private String deviceId;
    private String thumbUrl;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
