package com.mm.android.mobilecommon.entity;

public class AD2DataDetailsInfo extends DataInfo {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
