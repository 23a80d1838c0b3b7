/*
 * Holds one device record as plain mutable fields: address, model, type, name and serial number as
 * strings, plus a timestamp and an expiry time as longs, each reached through a getter and setter
 * pair. No setter checks or converts its argument, so null strings and any long values are stored
 * exactly as given and returned unchanged by the matching getter.
 */
package com.mm.android.deviceaddmodule.entity;

public class DeviceInfoEntity {
    private long timestamp;

    private String address;

    private String model;

    private String type;

    private String name;

    private long expireTime;

    private String sn;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }
}
