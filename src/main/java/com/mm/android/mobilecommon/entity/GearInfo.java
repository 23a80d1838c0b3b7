/*
 * Holds a gear value and a type string; getValue snaps any stored integer to one of the four
 * GearLevel steps.
 */
package com.mm.android.mobilecommon.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 档位 信息
 */
public class GearInfo extends DataInfo {

    @GearLevel
    private int value;

    private String type;

    public String getType() {
        return type;
    }

    public int getValue() {
        // Rounds up to the next step and writes the result back into the field, so the stored
        // value changes on the first read. For example, 30 becomes 50, 75 stays 75, 80 becomes
        // 100, and 0 or any negative number becomes 25.
        if (value <= GearLevel.VALUE_25) {
            value = GearLevel.VALUE_25;
        } else if (value > GearLevel.VALUE_25 && value <= GearLevel.VALUE_50) {
            value = GearLevel.VALUE_50;
        } else if (value > GearLevel.VALUE_50 && value <= GearLevel.VALUE_75) {
            value = GearLevel.VALUE_75;
        } else if(value > GearLevel.VALUE_75){
            value = GearLevel.VALUE_100;
        }
        return value;

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Source-only annotation that marks the four steps as the allowed values for lint checks. It
     * has no effect at run time, so setValue still accepts any int.
     */
    @IntDef({GearLevel.VALUE_25, GearLevel.VALUE_50, GearLevel.VALUE_75, GearLevel.VALUE_100})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GearLevel {
        int VALUE_25 = 25;
        int VALUE_50 = 50;
        int VALUE_75 = 75;
        int VALUE_100 = 100;
    }
}
