/*
 * Holds one alarm message: its source (device, child id and child type), what to show (title,
 * body, description, remark, thumbnail and picture URLs) and its context (record id, region,
 * server time, token). Most members just store and return values. Two setters convert their input:
 * setHasLinkage keeps both the nullable Boolean and a primitive flag that hasLinkage reads, and
 * setRecordId accepts either text or a number.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.List;

public class UniAlarmMessageInfo extends UniMessageInfo {
    private String alarmMessageType;
    private String alertBody;
    private String alertLaunchImage;
    private String childId;
    private String childType;
    private String description;
    private String deviceId;
    private String name;
    private List<String> picurlArray;
    private int queryFlag;
    private long recordId;
    private String region;
    private String remark;
    private long serverTime;
    private String thumbUrl;
    private String title;
    private String token;
    private boolean linkage;
    private boolean hasAlert;
    private boolean stopSosAlarm;
    /**
     * Keeps the value exactly as given, so it may be null; linkage is the two-state copy of it.
     */
    private Boolean hasLinkage;

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public String getAlertBody() {
        return alertBody;
    }

    public String getAlertLaunchImage() {
        return alertLaunchImage;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildType() {
        return childType;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads the primitive copy, which only setHasLinkage writes, so it is false until that setter
     * is called with TRUE.
     */
    public boolean hasLinkage() {
        return linkage;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public boolean isStopSosAlarm() {
        return stopSosAlarm;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setHasLinkage(Boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
        // Boolean.TRUE.equals treats null and FALSE alike, so setHasLinkage(null) makes
        // hasLinkage() return false without unboxing a null.
        this.linkage = Boolean.TRUE.equals(hasLinkage);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStopSosAlarm(boolean stopSosAlarm) {
        this.stopSosAlarm = stopSosAlarm;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }
    /**
     * Text form of a time, kept apart from serverTime; setting one does not update the other.
     */
    private String timeStr;

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setRecordId(String recordId) {
        // parseLong throws NumberFormatException for null, for text such as "12a" and for values
        // beyond the long range, so each of these gives 0, while "42" gives 42.
        try {
            this.recordId = Long.parseLong(recordId);
        } catch (NumberFormatException e) {
            this.recordId = 0;
        }
    }

    /**
     * Stores the number without any check, so a negative id passes through unchanged.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
