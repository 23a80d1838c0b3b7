package com.mm.android.playmodule.liveplaybackmix.entity;

import java.io.Serializable;

/**
 * One PTZ favourite ("collection point") as the favourite list shows it: its name, which also
 * identifies it to the device, its snapshot and the device it belongs to.
 */
public class FavAdapterItemBean implements Serializable {

    private String name;
    private String picUrl;
    private String deviceSnCode;

    public FavAdapterItemBean(String name, String picUrl, String deviceSnCode) {
        this.name = name;
        this.picUrl = picUrl;
        this.deviceSnCode = deviceSnCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }
}
