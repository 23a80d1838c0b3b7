/*
 * Holds a named picture taken at a saved point, optionally tagged with a device serial. The fields
 * are set only through the constructors and read through the getters, so an instance cannot change
 * after it is built.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A PTZ collection point (saved position) of a device: its name and picture.
 */
public class CollectionPointInfo extends DataInfo {
    /**
     * Stays null when the two-argument constructor is used. Callers of getDeviceSnCode must handle
     * null in that case.
     */
    private String deviceSnCode;
    private String name;
    private String picUrl;

    /**
     * No no-argument constructor is declared, so every instance must be given a name and a picture
     * URL.
     */
    public CollectionPointInfo(String name, String picUrl) {
        this.name = name;
        this.picUrl = picUrl;
    }

    public CollectionPointInfo(String name, String picUrl, String deviceSnCode) {
        this.name = name;
        this.picUrl = picUrl;
        this.deviceSnCode = deviceSnCode;
    }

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
