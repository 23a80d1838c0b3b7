/*
 * Holds a strategy type and its start and end times as text, with setters only. Nothing checks
 * that the start comes before the end.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyDetailInfo extends DataInfo {
    private String endTime;
    private String startTime;
    private String strategyType;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }
}
