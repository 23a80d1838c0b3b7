/*
 * Holds a region string with a row count and a column count; with only getters, the fields stay at
 * their defaults (null, 0) unless set by other means.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class MotionRegionInfo extends DataInfo {
    private int column;
    private String region;
    private int row;

    public int getColumn() {
        return column;
    }

    public String getRegion() {
        return region;
    }

    public int getRow() {
        return row;
    }
}
