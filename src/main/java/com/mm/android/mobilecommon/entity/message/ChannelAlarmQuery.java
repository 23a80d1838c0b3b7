package com.mm.android.mobilecommon.entity.message;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

public class ChannelAlarmQuery extends DataInfo {
    private String apIds;
    private String channelIds;
    private String deviceId;
    private List<String> apIdList;
    private List<String> channelIdList;

    public String getApIds() {
        return apIds;
    }

    public String getChannelIds() {
        return channelIds;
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
