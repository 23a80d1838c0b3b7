package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Common base of the data beans: the device list and adapters hold devices, channels and
 * accessories as DataInfo, and beans travel in Intents and the preference store as Serializable.
 * uuid identifies the item in lists and caches.
 */
public class DataInfo implements Serializable {

    protected String uuid;

    /** Extra attributes by name, e.g. a shared channel's share functions. */
    private final Map<String, Object> extandAttributes = new HashMap<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtandAttributeValue(String name, Object value) {
        extandAttributes.put(name, value);
    }

    public Object getExtandAttributeValue(String name) {
        return extandAttributes.get(name);
    }
}
