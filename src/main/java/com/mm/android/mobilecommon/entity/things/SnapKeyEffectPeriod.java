package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Read-only period entry of begin time, end time and period, all held as text; with no setters,
 * each stays null unless set by other means.
 */
public class SnapKeyEffectPeriod extends DataInfo {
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
}
