package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
public class AD2RealtimeDataInfo extends DataInfo {
    public static class Desc implements java.io.Serializable {
    }
    private Desc desc;
    private String deviceId;

    public void setDesc(Desc desc) {
        this.desc = desc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    private byte[] value;

    public void setValue(byte[] value) {
        this.value = value;
    }
}
