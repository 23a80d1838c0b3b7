/*
 * A time window: begin and end times as text, plus a Period, stored and returned unchanged.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class EffectPeriod extends DataInfo {
    private String beginTime;
    private String endTime;
    /**
     * Null until setPeriod is called.
     */
    private Period period;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Period getPeriod() {
        return period;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
