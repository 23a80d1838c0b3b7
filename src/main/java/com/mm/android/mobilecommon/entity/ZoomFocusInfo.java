/*
 * Holds only a device id, set through its one setter.
 */
package com.mm.android.mobilecommon.entity;

public class ZoomFocusInfo extends DataInfo {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
