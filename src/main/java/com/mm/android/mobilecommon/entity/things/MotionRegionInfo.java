package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class MotionRegionInfo extends DataInfo {
    private String column;
    private String region;
    private String row;

    public String getColumn() {
        return column;
    }

    public String getRegion() {
        return region;
    }

    public String getRow() {
        return row;
    }
}
