package com.mm.android.mobilecommon.entity.message;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * One device of a latest-alarm query: the device and the channels and accessories (aps) whose
 * latest alarm is asked for.
 */
public class ChannelAlarmQuery extends DataInfo {
    private String deviceId;
    private List<String> apIdList = new java.util.ArrayList<>();
    // a device without channels or accessories asks with empty lists (the request adds to them)
    private List<String> channelIdList = new java.util.ArrayList<>();

    public List<String> getApIds() {
        return apIdList;
    }

    public List<String> getChannelIds() {
        return channelIdList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setApIdList(List<String> apIdList) {
        this.apIdList = apIdList;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
