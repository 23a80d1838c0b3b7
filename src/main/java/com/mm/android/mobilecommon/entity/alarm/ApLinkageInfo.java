/*
 * Holds an alarm id as a long, the device and channel ids, name, title and time, a picture and a
 * thumbnail URL, and a token. Every field has a plain getter and setter that store and return the
 * value as given, with no checks.
 */
package com.mm.android.mobilecommon.entity.alarm;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * A camera clip linked to an accessory alarm.
 */
public class ApLinkageInfo extends DataInfo {
    /**
     * A long defaulting to 0, the same type as ApAlarmInfo's alarmId.
     */
    private long alarmId;
    /**
     * The device and channel ids are separate strings. Nothing here checks that both are set.
     */
    private String deviceId;
    private String channelId;
    private String name;
    private String title;
    private String time;
    /**
     * There are two separate URL fields, picUrl and thumbUrl, each set on its own.
     */
    private String picUrl;
    private String thumbUrl;
    /**
     * Kept as given text and returned unchanged by getToken.
     */
    private String token;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
