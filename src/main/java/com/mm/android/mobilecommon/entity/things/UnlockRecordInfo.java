/*
 * Describes one unlock record: local time, name, key kind, a title and a numeric record id. The id
 * can be set from a long or from text.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UnlockRecordInfo extends DataInfo {
    /**
     * Adds snapkey to the card, fingerPrint and password kinds found in SecretKeyInfo.KeyType.
     */
    public enum KeyType {
        card,
        fingerPrint,
        password,
        snapkey;
    }
    private String localTime;
    private String name;
    private long recordId;
    private KeyType type;

    public String getLocalTime() {
        return localTime;
    }

    public String getName() {
        return name;
    }

    public long getRecordId() {
        return recordId;
    }

    public KeyType getType() {
        return type;
    }

    public void setType(KeyType type) {
        this.type = type;
    }
    private String title;

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setRecordId(String recordId) {
        try {
            // parseLong rejects null, decimals and values outside the long range, so "1024" gives
            // 1024 but "12.5" or null leave the id at 0, which reads the same as a real id of 0.
            this.recordId = Long.parseLong(recordId);
        } catch (NumberFormatException e) {
            this.recordId = 0;
        }
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
