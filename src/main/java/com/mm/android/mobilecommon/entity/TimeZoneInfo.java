package com.mm.android.mobilecommon.entity;

public class TimeZoneInfo extends DataInfo {
    private String areaIndex;
    private String beginSunTime;
    private String beginWeekSunTime;
    private String endSunTime;
    private String endWeekSunTime;
    private String mode;
    private String timeZone;

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setBeginSunTime(String beginSunTime) {
        this.beginSunTime = beginSunTime;
    }

    public void setBeginWeekSunTime(String beginWeekSunTime) {
        this.beginWeekSunTime = beginWeekSunTime;
    }

    public void setEndSunTime(String endSunTime) {
        this.endSunTime = endSunTime;
    }

    public void setEndWeekSunTime(String endWeekSunTime) {
        this.endWeekSunTime = endWeekSunTime;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
