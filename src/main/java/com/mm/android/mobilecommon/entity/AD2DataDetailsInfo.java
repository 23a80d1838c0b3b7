/*
 * Holds the details of one measurement point as plain strings: device id, range limits, mode,
 * precision, space, type and unit. Each value is set separately. Nothing is parsed or checked, so
 * maxRange and minRange are kept exactly as given.
 */
package com.mm.android.mobilecommon.entity;

public class AD2DataDetailsInfo extends DataInfo {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    private String maxRange;
    private String minRange;
    private String mode;
    private String precision;
    private String space;
    private String type;
    private String unit;

    public void setMaxRange(String maxRange) {
        this.maxRange = maxRange;
    }

    public void setMinRange(String minRange) {
        this.minRange = minRange;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
