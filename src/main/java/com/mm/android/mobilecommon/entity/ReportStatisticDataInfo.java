/*
 * Bundles one report's statistics: period counts in a NumberStatListInfo, a list of time and count
 * points, and the report id, name, strategy type and update time as text. Every field has a setter
 * only.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;
public class ReportStatisticDataInfo extends DataInfo {
    /**
     * Stored by reference, so later changes to the passed object show here.
     */
    private NumberStatListInfo numberStatListInfo;
    /**
     * Each entry pairs a time with a count. The list order is kept as given.
     */
    private List<TimeNumberInfo> timeNumberInfoList;

    public void setNumberStatListInfo(NumberStatListInfo numberStatListInfo) {
        this.numberStatListInfo = numberStatListInfo;
    }

    public void setTimeNumberInfoList(List<TimeNumberInfo> timeNumberInfoList) {
        this.timeNumberInfoList = timeNumberInfoList;
    }
    /**
     * The id, name, strategy type and update time are all text and are not checked.
     */
    private String reportId;
    private String reportName;
    private String strategyType;
    private String updateTime;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
