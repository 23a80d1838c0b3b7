/*
 * Holds a long alarm id, a linkage flag and a time as text, each with a getter and setter.
 */
package com.mm.android.mobilecommon.entity.alarm;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * One alarm of an accessory (ap), as listed by the platform.
 */
public class ApAlarmInfo extends DataInfo {
    /**
     * A long that is 0 until setAlarmId is called.
     */
    private long alarmId;
    private boolean hasLinkage;
    private String time;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Named hasLinkage() instead of isHasLinkage(), so the getter does not mirror setHasLinkage's
     * name.
     */
    public boolean hasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
