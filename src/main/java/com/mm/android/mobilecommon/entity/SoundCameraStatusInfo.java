/*
 * Holds a device's reported status: its id, a countdown value, and whether the white light and the
 * search light are on. It also holds a local time kept on the client. Every field is set and read
 * through plain accessors, and toString lists each one.
 */
package com.mm.android.mobilecommon.entity;

/**
 * 《流光》和《星语》的状态
 * "deviceId": "1",
 * "countDownTime": 10,
 * "isWhiteLightOn": true,
 * "isSearchLightOn": false
 */

public class SoundCameraStatusInfo extends DataInfo {
    private String deviceId;
    private int countDownTime;
    private boolean isWhiteLightOn;
    private boolean isSearchLightOn;
    /**
     * No code here fills this in, so it reads 0 until setClientLocalTime is called.
     */
    private long clientLocalTime;

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSearchLightOn() {
        return isSearchLightOn;
    }

    public boolean isWhiteLightOn() {
        return isWhiteLightOn;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The two boolean setters drop the is prefix: setSearchLightOn writes isSearchLightOn, and
     * setWhiteLightOn writes isWhiteLightOn.
     */
    public void setSearchLightOn(boolean searchLightOn) {
        isSearchLightOn = searchLightOn;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        isWhiteLightOn = whiteLightOn;
    }

    @Override
    public String toString() {
        return "SoundCameraStatusInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", countDownTime=" + countDownTime +
                ", isWhiteLightOn=" + isWhiteLightOn +
                ", isSearchLightOn=" + isSearchLightOn +
                ", clientLocalTime=" + clientLocalTime +
                '}';
    }
}
