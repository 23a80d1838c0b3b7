/*
 * Holds counts for eight periods, from day through last year, each as text with a setter only.
 * Nothing here sums or compares them.
 */
package com.mm.android.mobilecommon.entity;

public class NumberStatListInfo extends DataInfo {
    /**
     * Every period value is a string, so an empty or non-numeric value is stored without error.
     */
    private String day;
    private String lastmonth;
    private String lastweek;
    private String lastyear;
    private String month;
    private String week;
    private String year;
    private String yesterday;

    public void setDay(String day) {
        this.day = day;
    }

    public void setLastmonth(String lastmonth) {
        this.lastmonth = lastmonth;
    }

    public void setLastweek(String lastweek) {
        this.lastweek = lastweek;
    }

    public void setLastyear(String lastyear) {
        this.lastyear = lastyear;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }
}
