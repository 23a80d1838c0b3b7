/*
 * Identifies a live device channel by serial and channel id, with an optional free-form extra
 * string. Of the methods AbstractPlayItem supplies, only getUrl is overridden.
 */
package com.lorreno.videoview.playcontrol;

public class DeviceSource extends com.lorreno.videoview.playcontrol.AbstractPlayItem {


    private String deviceSn;
    private int channelId;
    private String extraInfo;

    /**
     * Leaves extraInfo null; setExtraInfo can fill it later and returns this for chaining.
     */
    public DeviceSource(String deviceSn, int channelId) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    public DeviceSource(String deviceSn, String extra, int channelId) {
        this.extraInfo = extra;
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    public DeviceSource setExtraInfo(String extra){
        this.extraInfo = extra;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * The URL reported for this source is the device serial itself.
     */
    @Override
    public String getUrl() {
        return getDeviceSn();
    }
}
