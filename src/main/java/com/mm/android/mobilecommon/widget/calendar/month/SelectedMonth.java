/*
 * Holds a year and zero-based month, with a marking colour where 0 is drawn as gray, and compares
 * them against the current month.
 */
package com.mm.android.mobilecommon.widget.calendar.month;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A selected month (counted from 0) and its marking colour.
 */
public class SelectedMonth implements Serializable {
    private int year;
    private int month;
    private int color;

    public SelectedMonth() {
    }

    public SelectedMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private boolean isMonthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the year over, so in January isLastMonth matches December of the
        // previous year.
        c.add(Calendar.MONTH, -months);
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month;
    }

    public boolean isThisMonth() {
        return isMonthsAgo(0);
    }

    public boolean isLastMonth() {
        return isMonthsAgo(1);
    }
}
