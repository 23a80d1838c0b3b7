/*
 * A key stored in a device: its id, its name, its kind (card, fingerprint or password), and flags
 * for manager rights and hijack alarm.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DevKeyInfo extends DataInfo {
    /**
     * Only these three kinds exist; type is null until setType is called.
     */
    public enum DevKeyType {
        card,
        fingerPrint,
        password;
    }
    private String name;
    /**
     * False by default, like manager.
     */
    private boolean hijackAlarm;
    private boolean manager;

    public String getName() {
        return name;
    }

    public boolean isHijackAlarm() {
        return hijackAlarm;
    }

    public boolean isManager() {
        return manager;
    }
    private String keyId;
    private DevKeyType type;

    public String getKeyId() {
        return keyId;
    }

    public DevKeyType getType() {
        return type;
    }

    public void setHijackAlarm(boolean hijackAlarm) {
        this.hijackAlarm = hijackAlarm;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DevKeyType type) {
        this.type = type;
    }
}
