package com.mm.android.mobilecommon.entity;

/**
 * A time period of a plan: the day (a Period name) and the begin and end times ("T000000").
 */
public class TimeSlice extends DataInfo implements Cloneable {
    private String beginTime;
    private String endTime;
    private String period;

    public TimeSlice() {
    }

    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * A copy with the same period and times.
     */
    @Override
    public TimeSlice clone() {
        return new TimeSlice(period, beginTime, endTime);
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
