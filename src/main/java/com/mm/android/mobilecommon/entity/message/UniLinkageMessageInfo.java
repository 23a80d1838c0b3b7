/*
 * Carries one linkage message: its channel, device, name, token, thumbnail and picture URLs on top
 * of the common message fields. The picture setter takes one comma-separated string and turns it
 * into the list that getPicurlArray returns.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;


public class UniLinkageMessageInfo extends UniMessageInfo {
    private String channelId;
    private String deviceId;
    private String name;
    private ArrayList<String> picurlArray;
    private String thumbUrl;
    private String token;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPicurlArray() {
        return picurlArray;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getToken() {
        return token;
    }
    private String alarmMessageType;
    private String timeStr;

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The platform gives the picture URLs as one comma-separated text.
     */
    public void setPicurlArray(String picurlArray) {
        // A new list is made on each call, so URLs from an earlier call are dropped, and after
        // this setter runs the getter never returns null.
        this.picurlArray = new ArrayList<String>();
        // Null or empty text leaves the list empty rather than null.
        if (picurlArray != null && picurlArray.length() > 0) {
            for (String url : picurlArray.split(",")) {
                // Each piece is trimmed, so "a.jpg, b.jpg" gives ["a.jpg", "b.jpg"]. Inner empty
                // pieces stay as "", so "a,,b" gives three entries.
                this.picurlArray.add(url.trim());
            }
        }
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
