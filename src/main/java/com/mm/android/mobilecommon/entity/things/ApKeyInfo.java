/*
 * A key of an accessory: its id, name and the KeyType enum from DHDevice, stored and returned
 * unchanged.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.device.DHDevice.KeyType;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ApKeyInfo extends DataInfo {
    private String keyId;
    private String name;
    /**
     * Null until setType is called.
     */
    private KeyType type;

    public String getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
    }

    public KeyType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setType(KeyType type) {
        this.type = type;
    }
}
