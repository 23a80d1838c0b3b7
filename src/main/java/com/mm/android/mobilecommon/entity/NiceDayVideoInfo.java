/*
 * Describes one recorded clip: device and channel ids, record id, path, length, size, region,
 * encrypt mode, creation time and thumbnail. Every value is text and has a setter only, so this
 * class only stores what it is given.
 */
package com.mm.android.mobilecommon.entity;

public class NiceDayVideoInfo extends DataInfo {
    private String channelId;
    private String deviceId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    /**
     * The time is text and is never parsed here.
     */
    private String createTime;
    private String encryptMode;
    private String recordId;
    /**
     * The length and size are text, so nothing here checks that they are numeric or in any unit.
     */
    private String recordLength;
    private String recordPath;
    private String region;
    /**
     * Text, like recordLength, with no conversion.
     */
    private String size;
    private String thumbUrl;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordLength(String recordLength) {
        this.recordLength = recordLength;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
