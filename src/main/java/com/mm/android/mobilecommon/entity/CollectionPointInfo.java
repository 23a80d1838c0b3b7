package com.mm.android.mobilecommon.entity;

public class CollectionPointInfo extends DataInfo {
    private String deviceSnCode;
    private String name;
    private String picUrl;

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
