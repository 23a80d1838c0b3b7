/*
 * Holds the cloud storage state of a single device channel: the ids as text, an expiry time as a
 * long and a status as an int. All four fields have getters and setters that store values as
 * given.
 */
package com.mm.android.mobilecommon.entity;

public class CloudStorageInfo extends DataInfo {
    private String channelId;
    private String deviceId;
    /**
     * Stays 0 until setExpireTime is called, because a long field defaults to 0.
     */
    private long expireTime;
    /**
     * Stays 0 until setStatus is called. The class itself attaches no meaning to any value.
     */
    private int status;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getStatus() {
        return status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
