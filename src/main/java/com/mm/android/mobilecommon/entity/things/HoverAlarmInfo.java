/*
 * A hover alarm setting: an enable flag and an int stay length, stored and returned unchanged.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class HoverAlarmInfo extends DataInfo {
    /**
     * 0 until set, and no range is checked.
     */
    private int stayLong;
    private boolean enable;

    public int getStayLong() {
        return stayLong;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStayLong(int stayLong) {
        this.stayLong = stayLong;
    }
}
