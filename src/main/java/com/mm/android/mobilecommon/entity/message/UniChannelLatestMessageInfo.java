/*
 * Describes the latest message of one channel, accessory or box child, adding names, thumbnail,
 * picture list, token and unread count to the common message fields. Most members are plain
 * getters and setters. getUuid builds the key that identifies which child the message belongs to
 * from the device id, child id and child type, unless a uuid has already been set.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.List;

public class UniChannelLatestMessageInfo extends UniMessageInfo {
    /**
     * The kinds of child a message can belong to; the childType field is kept as an int, not as
     * this enum.
     */
    public enum ChildType {
        Channel,
        Ap,
        BoxChild;
    }
    private String alarmMessageType;
    private String apType;
    private String childId;
    /**
     * Numeric child type, appended as is as the last part of the uuid key.
     */
    private int childType;
    private String deviceId;
    private String name;
    private String remark;
    private String thumbUrl;
    private String title;
    /**
     * Plain count as given; no range is checked, and it is 0 until set.
     */
    private int unReadCount;
    private boolean hasLinkage;
    /**
     * Stored as passed, so later changes to the caller's list show through here.
     */
    private List<String> picurlArray;
    private String token;

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public String getApType() {
        return apType;
    }

    public String getChildId() {
        return childId;
    }

    public int getChildType() {
        return childType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
    private String timeStr;

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /** The channel or accessory this message belongs to, as the caches key it: "deviceId$childId$childType". */
    @Override
    public String getUuid() {
        // Returns an already set uuid unchanged; otherwise joins the three parts with "$". For
        // example, deviceId "D1", childId "2" and childType 1 give "D1$2$1". A null deviceId or
        // childId becomes the text "null" in the key.
        return uuid != null ? uuid : getDeviceId() + "$" + getChildId() + "$" + childType;
    }
}
