/*
 * A video message holding the record it points to, the device serial code, channel index, region,
 * token, title, and picture and thumbnail URLs. Private fields go through setters. mChannelName,
 * mPicUrl and mRecordInfo are public and have no accessors.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class VideoMessageInfo extends UniMessageInfo {
    /**
     * Channel index kept as text; the accessor names use the same spelling.
     */
    private String channeIndex;
    private String deviceSnCode;
    private String picUrl;
    private String recordId;
    private String region;
    private String token;
    public String mChannelName;
    /**
     * A separate field from picUrl: setPicUrl writes only picUrl, and getPicUrl reads only picUrl.
     */
    public String mPicUrl;
    public RecordInfo mRecordInfo;

    public String getChanneIndex() {
        return channeIndex;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRegion() {
        return region;
    }

    public String getToken() {
        return token;
    }

    public void setChanneIndex(String channeIndex) {
        this.channeIndex = channeIndex;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }
    /**
     * thumbUrl, timeStr and title have setters only in this class.
     */
    private String thumbUrl;
    private String timeStr;
    private String title;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
