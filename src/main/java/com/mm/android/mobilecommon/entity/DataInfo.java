package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Common base of the data beans: the device list and adapters hold devices, channels and
 * accessories as DataInfo, and beans travel in Intents and the preference store as Serializable.
 * uuid identifies the item in lists and caches.
 */
public class DataInfo implements Serializable {

    protected String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
