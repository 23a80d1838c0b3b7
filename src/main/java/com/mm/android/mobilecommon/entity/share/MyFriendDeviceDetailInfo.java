/*
 * Describes one device or channel of a friend. It holds device, channel and accessory ids, a name,
 * a type, an int functions value, and flags for source, online state and sharing. This class has
 * only setters.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

public class MyFriendDeviceDetailInfo extends DataInfo {
    private boolean beFrom;
    private boolean online;
    private boolean share;
    private String type;

    public void setBeFrom(boolean beFrom) {
        this.beFrom = beFrom;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setType(String type) {
        this.type = type;
    }
    private String apId;
    private String channelId;
    private String deviceId;
    /**
     * Held as an int here, while ShareInfo keeps its functions as a string.
     */
    private int functions;
    private String name;

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFunctions(int functions) {
        this.functions = functions;
    }

    public void setName(String name) {
        this.name = name;
    }
}
