/*
 * Holds a plain year/month/day value that the calendar views use as a key and hit result, plus a
 * colour that is read when the day is drawn as selected. A colour of 0 is drawn as gray by those
 * views.
 */
package com.mm.android.mobilecommon.widget.calendar.day;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One day (month counted from 0) and the colour it is marked with when selected.
 */
public class CalendarDay implements Serializable {
    private int year;
    private int month;
    private int day;
    private int color;

    public CalendarDay() {
        this(Calendar.getInstance());
    }

    public CalendarDay(Calendar calendar) {
        // Calendar.MONTH is already zero-based, so it is stored without change.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight at the start of that day. The
        // views compare it against other calendars built the same way.
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private boolean isDaysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on March 1 isYesterday matches the last day
        // of February.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month && c.get(Calendar.DAY_OF_MONTH) == day;
    }

    public boolean isToday() {
        return isDaysAgo(0);
    }

    public boolean isYesterday() {
        return isDaysAgo(1);
    }
}
