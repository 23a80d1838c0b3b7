/*
 * Holds a calendar date paired with an integer count, both set and read through plain accessors,
 * with no logic linking the two.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import java.util.Calendar;

class DateSection {
    private Calendar date;
    private int count;

    public Calendar getDate() {
        return date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }
}
