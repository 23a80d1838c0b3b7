package com.mm.android.mobilecommon.entity;

public class TimeSlice extends DataInfo {
    private String beginTime;
    private String endTime;
    private String period;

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
