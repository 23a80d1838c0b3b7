package com.mm.android.mobilecommon.entity;

public class SignalStrengthInfo extends DataInfo {
    private String intensity;

    public String getIntensity() {
        return intensity;
    }
    private String accessoryId;

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }
}
