/*
 * Mutable pairing of a Calendar date and a repeat count; getDate returns the stored Calendar
 * itself, and date stays null until it is set.
 */
package com.mm.android.playmodule.liveplaybackmix.entity;

import java.util.Calendar;

public class Schedule {
    private Calendar date;
    private int repeatCount;

    public Schedule() {
    }

    public Calendar getDate() {
        return date;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getRepeatCount() {
        return repeatCount;
    }
}
