/*
 * Holds one snap key record: the key string, its record id, a status from the nested enum and
 * three long time values. Only the key, the record id and the status have setters here, and the
 * three times, which can only be read, default to 0.
 */
package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ApSnapKeyInfo extends DataInfo {
    /**
     * status keeps the enum value itself, not its name as a string as DHAp and DHChannel do.
     */
    public enum SnapKeyStatus {
        Expired,
        Unused,
        Used;
    }
    private long expiredTime;
    private String snapKey;
    private long snapKeyRecordId;
    private SnapKeyStatus status;
    private long unUsedTime;
    private long usedTime;

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getSnapKey() {
        return snapKey;
    }

    public long getSnapKeyRecordId() {
        return snapKeyRecordId;
    }

    public SnapKeyStatus getStatus() {
        return status;
    }

    public long getUnUsedTime() {
        return unUsedTime;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setSnapKey(String snapKey) {
        this.snapKey = snapKey;
    }

    public void setSnapKeyRecordId(long snapKeyRecordId) {
        this.snapKeyRecordId = snapKeyRecordId;
    }

    public void setStatus(SnapKeyStatus status) {
        this.status = status;
    }
}
